/*
 * Login model with no behaviour of its own beyond BaseModel.
 */
package com.gardevik.dormelor.mvvm.ui.login;

import com.gardevik.base.BaseModel;

public class V2LoginModel extends BaseModel {

    public V2LoginModel() {
        super();
    }

}
