/*
 * Common result shape: a nullable success flag plus error message, status and error code, with
 * shared CANCEL and SUCCESS instances. isSuccess falls back to the error message when no flag was
 * set, and isCancel compares identity with CANCEL.
 */
package com.gardevik.dormelor.models.response;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseResultModel implements Serializable {
    public static BaseResultModel CANCEL = new BaseResultModel(false);
    public static BaseResultModel SUCCESS = new BaseResultModel(true);
    public Boolean success;
    public String errorMsg;
    public String status;
    public String errorCode;

    public BaseResultModel() {
    }

    public BaseResultModel(Boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        // 仅在错误的时候，尝试去获取错误消息
        if (success == null || !success) {
            if (TextUtils.isEmpty(errorMsg)) {
            }
        }
        return errorMsg;
    }

    /**
     * When success is null, it is set once from whether errorMsg is empty and cached; for example,
     * a null flag with errorMsg "timeout" becomes false, and later calls return that value even if
     * errorMsg changes.
     */
    public boolean isSuccess() {
        // 当未指定是否成功的时候，根据是否存在错误消息来判断
        return success != null ? success : (success = TextUtils.isEmpty(getErrorMsg()));
    }

    /** 判断当前消息是否取消消息 */
    public boolean isCancel() {
        // Identity check only: a fresh BaseResultModel(false) is not a cancel; only the shared
        // CANCEL object is.
        return this == CANCEL;
    }

    /**
     * 根据错误消息创建一个失败的返回对象
     * @param errorMsg 初始化一个失败的返回对象
     */
    public static BaseResultModel createFailInstance(String errorMsg) {
        BaseResultModel result = new BaseResultModel(false);
        result.errorMsg = errorMsg;
        return result;
    }
}
