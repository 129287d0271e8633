/*
 * Carries a password, user id and verify key set once in the constructor; with no getters, only
 * reflection reads them.
 */
package com.gardevik.dormelor.mvvm.entity;

public class ResetPasswordEntity {
    private String password;
    private String userId;
    private String verifyKey;

    public ResetPasswordEntity(String password, String userId, String verifyKey) {
        this.password = password;
        this.userId = userId;
        this.verifyKey = verifyKey;
    }

}
