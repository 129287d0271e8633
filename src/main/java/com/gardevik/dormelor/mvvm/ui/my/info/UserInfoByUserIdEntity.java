/*
 * Holds one user record in public fields. Every field uses a boxed or reference type, so an absent
 * value stays null instead of becoming 0 or false. ERROR is a single shared instance created with
 * every field null.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

public class UserInfoByUserIdEntity {

    public Long id;

    public Long accountCloudId;

    public String adminUserToken;


    public String name;

    public String notifyNumber;

    public String cloudMemberId;
    public String account;
    public String initPassword;
    public String originalPassword;
    public String accountGlobalId;
    public String passwordEmail;
    public Integer accountType;
    public String tenantId;
    public Boolean isTenantNew;
    public Integer status;
    public Integer tenantUserType;
    public Integer userOrder;
    public Boolean isNewUser;
    public String mobileNumber;
    public Integer gender;
    public String email;
    public Boolean admin;
    public String remark;

    public static UserInfoByUserIdEntity ERROR = new UserInfoByUserIdEntity();
}
