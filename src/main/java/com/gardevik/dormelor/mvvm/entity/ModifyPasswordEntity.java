/*
 * A request body for changing a password, holding the account, the old and new passwords and a
 * verification code.
 */
package com.gardevik.dormelor.mvvm.entity;

public class ModifyPasswordEntity {
    public String account;
    public String newPassword;
    public String oldPassword;
    public String verifyCode;


    /**
     * The constructor takes oldPassword before newPassword, which is the reverse of the field
     * order.
     */
    public ModifyPasswordEntity(String account, String oldPassword, String newPassword, String verifyCode) {
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.verifyCode = verifyCode;
    }
}
