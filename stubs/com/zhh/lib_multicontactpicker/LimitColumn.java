// Stand-in for the multi-contact picker library (com.zhh.lib_multicontactpicker): which contacts the list keeps.
package com.zhh.lib_multicontactpicker;

public enum LimitColumn {
    NONE, EMAIL, PHONE
}
