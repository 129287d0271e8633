/*
 * Result carrying a nullable bind flag and a user's code, id and name.
 */
package com.gardevik.dormelor.models.response;

public class CloudBindUserInfo extends BaseResultModel {


    public Boolean isBind;

    public String userCode;
    public String userId;
    public String userName;

}
