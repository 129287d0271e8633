/*
 * Result whose data field holds a single TextMsgData object.
 */
package com.gardevik.dormelor.models.response;

public class MulityTextPicMsg extends BaseResultModel {

    public TextMsgData data;
}
