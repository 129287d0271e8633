/*
 * A serializable pair of type and identity strings; NO_TYPE is one shared instance with both
 * fields null.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import java.io.Serializable;

public class ResetTypeEntity implements Serializable {
    public String type;
    public String identity;

    public static final ResetTypeEntity NO_TYPE = new ResetTypeEntity();
}
