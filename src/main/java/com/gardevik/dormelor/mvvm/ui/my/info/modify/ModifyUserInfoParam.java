/*
 * Serializable screen argument: entity field key, toolbar title, starting value.
 */
package com.gardevik.dormelor.mvvm.ui.my.info.modify;

import java.io.Serializable;

public class ModifyUserInfoParam implements Serializable {

    public String key;
    public String title;
    public String value;


}
