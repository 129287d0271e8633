/*
 * Query holder whose orgScope starts at 1 and whose orgIds starts as an empty list.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactParam {
    public Integer orgScope = 1;
    public List<String> orgIds = new ArrayList<>();
    public String keyword;


}
