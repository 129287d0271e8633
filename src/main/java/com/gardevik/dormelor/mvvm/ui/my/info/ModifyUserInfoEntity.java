/*
 * Plain request body of profile fields, sent by MyInfoModel.modifyUserInfo.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

public class ModifyUserInfoEntity {
    public String fullname;
    public String gender;
    public String birthday;
    public String qq;
    public String company;
}
