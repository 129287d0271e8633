// Stand-in for the multi-contact picker library (com.zhh.lib_multicontactpicker): one picked contact.
package com.zhh.lib_multicontactpicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactResult implements Serializable {
    private final String displayName;
    private final List<RxContacts.PhoneNumber> phoneNumbers = new ArrayList<>();
    private final List<String> emails = new ArrayList<>();
    private long birthday;

    public ContactResult(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<RxContacts.PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<String> getEmails() {
        return emails;
    }

    public long getBirthday() {
        return birthday;
    }
}
