/*
 * Empty model for the "my" screen; all behaviour comes from BaseModel.
 */
package com.gardevik.dormelor.mvvm.ui.my;

import com.gardevik.base.BaseModel;

public class MyModel extends BaseModel {
}
