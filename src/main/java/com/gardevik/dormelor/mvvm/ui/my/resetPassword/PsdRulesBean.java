/*
 * Plain data holder: a length and two strings, regular and regularDescribe.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

public class PsdRulesBean {
    public int length;
    public String regular;
    public String regularDescribe;
}
