/*
 * Serializable arguments for ContactFragment: a maxSize of 1 means single choice, above 1 sets a
 * cap, and 0 means no cap.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

import java.io.Serializable;
import java.util.List;

public class ContactFragmentParam implements Serializable {
    public int maxSize = 0;
    public List<ContactEntity> selectContact;
    public String title;
    public String rightTitle;
}
