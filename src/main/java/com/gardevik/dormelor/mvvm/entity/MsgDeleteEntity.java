/*
 * A request body naming the messages to delete by product code, message type and a list of ids.
 * The package-private fields can be set only through the constructor or from within this package.
 */
package com.gardevik.dormelor.mvvm.entity;

import java.util.List;

public class MsgDeleteEntity {
    String productCode;
    String messageTypeId;
    List<String> ids;

    public MsgDeleteEntity(String productCode, String messageTypeId, List<String> ids) {
        this.productCode = productCode;
        this.messageTypeId = messageTypeId;
        this.ids = ids;
    }
}
