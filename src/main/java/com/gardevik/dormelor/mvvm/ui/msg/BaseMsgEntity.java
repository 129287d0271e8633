package com.gardevik.dormelor.mvvm.ui.msg;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class BaseMsgEntity implements Serializable {
    public String productCode; //应用
    public String productName; //应用
    public String messageTypeId; //消息类型ID
    public String messageTypeName; //消息类型名称
    public String appCode;
    public String getCategoryTitle() {
        if (TextUtils.isEmpty(messageTypeName)){
            return productName;
        }
        return messageTypeName;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseMsgEntity that = (BaseMsgEntity) o;
        return Objects.equals(productCode, that.productCode) && Objects.equals(productName, that.productName) && Objects.equals(messageTypeId, that.messageTypeId) && Objects.equals(messageTypeName, that.messageTypeName) && Objects.equals(appCode, that.appCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productCode, productName, messageTypeId, messageTypeName, appCode);
    }
}
