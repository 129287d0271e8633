/*
 * Response shape with a numeric code, a message and a DataDTO holding the user's id, reset phone
 * and email.
 */
package com.gardevik.dormelor.mvvm.entity;

public class PwdResetMethodEntity {

    public Integer code;
    public DataDTO data;
    public String message;

    public static class DataDTO {
        /**
         * 用户id
         */
        public String id;
        /**
         * 用户手机号
         */
        public String passwordMobile;
        /**
         * 用户邮箱
         */
        public String email;
    }
}
