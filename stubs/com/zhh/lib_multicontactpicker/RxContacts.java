// Stand-in for the multi-contact picker library (com.zhh.lib_multicontactpicker): the phone's contacts, read from
// the contacts provider.
package com.zhh.lib_multicontactpicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxContacts {

    public static class PhoneNumber implements Serializable {
        private final String typeLabel;
        private final String number;

        public PhoneNumber(String typeLabel, String number) {
            this.typeLabel = typeLabel;
            this.number = number;
        }

        public String getTypeLabel() {
            return typeLabel;
        }

        public String getNumber() {
            return number;
        }
    }

    /** Every contact with its phone numbers and e-mail addresses, by display name. */
    static List<ContactResult> fetch(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Map<String, ContactResult> contacts = new LinkedHashMap<>();
        try (Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME)) {
            while (c != null && c.moveToNext()) {
                contacts.put(c.getString(0), new ContactResult(c.getString(1)));
            }
        }
        try (Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                ContactResult contact = contacts.get(c.getString(0));
                if (contact != null) {
                    CharSequence label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                            context.getResources(), c.getInt(1), c.getString(2));
                    contact.getPhoneNumbers().add(new PhoneNumber(String.valueOf(label), c.getString(3)));
                }
            }
        }
        try (Cursor c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                ContactResult contact = contacts.get(c.getString(0));
                if (contact != null) {
                    contact.getEmails().add(c.getString(1));
                }
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
