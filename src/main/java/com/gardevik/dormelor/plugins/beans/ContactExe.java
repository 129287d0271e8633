/*
 * Lets the web layer pick device contacts and returns them as JSON with name, birthday, phone
 * numbers and email addresses. The pickContact action first launches a permission helper activity
 * for READ_CONTACTS. Once the permission is held, it opens either the system single-contact picker
 * or a multi-contact picker library. A single pick returns a contact URI, which getPhoneContacts
 * resolves to an id and expands through separate queries for name, phones, emails and birthday. A
 * multi pick returns ContactResult objects, which parsePhoneContacts converts directly, so both
 * paths produce objects with the same keys.
 */
package com.gardevik.dormelor.plugins.beans;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.TimeUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.utils.activityHelper.PermissionHelperActivity;
import com.zhh.lib_multicontactpicker.ContactResult;
import com.zhh.lib_multicontactpicker.LimitColumn;
import com.zhh.lib_multicontactpicker.MultiContactPicker;
import com.zhh.lib_multicontactpicker.RxContacts.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactExe extends PluginExe {

    private static final String TAG = "ContactExe";

    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "pickContact":
                final String[] permissions = {Manifest.permission.READ_CONTACTS};
                JSONObject paramsObject = args.optJSONObject(0);
                boolean isMulti = paramsObject != null && paramsObject.optBoolean("isMulti", false);
                // The helper's result code is ignored, and the permission is checked again
                // directly, so the picker opens whenever the permission is held after the helper
                // returns. The cast requires the host to be a FragmentActivity.
                ActivityResultHelper.init((FragmentActivity) cordova.getActivity()).startActivityForResult(PermissionHelperActivity.getIntent(cordova.getActivity(), permissions), (requestCode, data) -> {
                    if (EasyPermissions.hasPermissions(cordova.getActivity(), permissions)) {
                        // isMulti is false when the first argument is missing or is not an object.
                        if (isMulti) {
                            selectMultiContacts((FragmentActivity) cordova.getActivity(), new ActivityResultHelper.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        @SuppressWarnings("unchecked")
                                        JSONArray jsonArray = parsePhoneContacts((ArrayList<ContactResult>) data.getSerializableExtra("extra_result_selection"));
                                        callbackContext.success(getSuccessJson(jsonArray));
                                    } else {
                                        // A cancelled picker reports error 1303, while a missing
                                        // permission reports 1302 below.
                                        callbackContext.error(getErrorJson(1303, AssetsUtil.getString(R.string.m04dec6c60579327bef9bb0fe35921b82)));
                                    }
                                }
                            });
                        } else {
                            selectContact((FragmentActivity) cordova.getActivity(), new ActivityResultHelper.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        // getPhoneContacts returns null when the URI yields no
                                        // contact id, and that null is what getSuccessJson
                                        // receives.
                                        JSONObject phoneContacts = getPhoneContacts(cordova.getActivity(), data.getData());
                                        callbackContext.success(getSuccessJson(phoneContacts));
                                    } else {
                                        callbackContext.error(getErrorJson(1303, AssetsUtil.getString(R.string.m04dec6c60579327bef9bb0fe35921b82)));
                                    }
                                }
                            });
                        }
                    } else {
                        callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.mc3bceb5ccd2cb2d4bb784bf07187bd37)));
                    }
                });
                break;
            // Other actions are ignored, and their callback is not answered.
            default:
                break;
        }
    }

    /**
     * Launches the system picker over all contacts; the result intent's data is the chosen
     * contact's URI.
     */
    public static void selectContact(FragmentActivity activity, ActivityResultHelper.Callback callback) {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        ActivityResultHelper.init(activity).startActivityForResult(intent, callback);
    }

    public static void selectMultiContacts(FragmentActivity activity, ActivityResultHelper.Callback callback) {
        // Builds the multi-select picker intent with the app theme and colors and fade animations
        // for opening and closing; the choice mode, loading type and column limit are passed as
        // they stand.
        Intent intent = new MultiContactPicker.Builder(activity)
                .theme(R.style.AppTheme)
                .hideScrollbar(false)
                .showTrack(false)
                .searchIconColor(AssetsUtil.getColor(R.color.v2_text_default_color))
                .setChoiceMode(0)
                .bubbleColor(AssetsUtil.getColor(R.color.v2_blue_select))
                .handleColor(AssetsUtil.getColor(R.color.v2_blue_select))
                .bubbleTextColor(Color.WHITE)
                .setLoadingType(0)
                .limitToColumn(LimitColumn.NONE)
                .setActivityAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .getIntent();
        ActivityResultHelper.init(activity).startActivityForResult(intent, callback);
    }

    /**
     * Resolves the picked URI to a contact _ID from its first row, then gathers the details by
     * that id. Returns null when the URI yields no row or an empty id. JSONObject.put removes the
     * key when the value is null, so a missing name or birthday leaves that key out.
     */
    static JSONObject getPhoneContacts(Context context, Uri uri) {
        JSONObject result = new JSONObject();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String contactId = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            }
            // Closed as soon as the id is read, since each detail helper runs its own query.
            cursor.close();
        }

        if (!TextUtils.isEmpty(contactId)) {
            String contactName = getName(resolver, contactId);
            JSONArray phoneList = getPhones(context, contactId);
            JSONArray emailList = getEmails(context, contactId);
            Long birthday = getBirthday(context, contactId);
            try {
                result.put("name", contactName);
                result.put("birthday", birthday);
                result.put("phoneNumbers", phoneList);
                result.put("emailAddresses", emailList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return result;
    }

    /**
     * Converts multi-picker results into the same shape as getPhoneContacts. The differences are
     * that email entries carry no label, and birthday is a primitive long, so that key is always
     * present.
     */
    static JSONArray parsePhoneContacts(ArrayList<ContactResult> result) {
        JSONArray contactList = new JSONArray();
        for (ContactResult cursor : result) {
            //取联系人名字
            String name = cursor.getDisplayName();
            //取联系人手机号码
            List<PhoneNumber> phoneList = cursor.getPhoneNumbers();
            JSONArray array = new JSONArray();
            // Each phone becomes {label, phoneNumber}. A JSONException only skips the failing
            // field, and the object is still added.
            for (PhoneNumber phone : phoneList) {
                JSONObject object = new JSONObject();
                try {
                    object.put("label", phone.getTypeLabel());
                    object.put("phoneNumber", phone.getNumber());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            List<String> emails = cursor.getEmails();
            JSONArray emailArray = new JSONArray();
            for (String email : emails) {
                JSONObject emailObj = new JSONObject();
                try {
                    emailObj.put("emailAddress", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emailArray.put(emailObj);
            }
            long birthday = cursor.getBirthday();
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", name);
                obj.put("birthday", birthday);
                obj.put("phoneNumbers", array);
                obj.put("emailAddresses", emailArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contactList.put(obj);
        }
        return contactList;
    }

    /**
     * Reads the StructuredName data rows for the contact, ordered by given name, and returns the
     * display name from the first row, or null when there is none.
     */
    private static String getName(ContentResolver cr, String contactId) {
        Cursor cursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                "mimetype = ? AND contact_id = ?",
                new String[]{StructuredName.CONTENT_ITEM_TYPE, contactId},
                StructuredName.GIVEN_NAME);

        String displayName = null;
        if (cursor != null && cursor.moveToNext()) {
            String familyName = cursor.getString(cursor
                    .getColumnIndex(StructuredName.FAMILY_NAME));
            String givenName = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME));

            displayName = cursor.getString(cursor
                    .getColumnIndex(StructuredName.DISPLAY_NAME));

        }
        cursor.close();
        return displayName;
    }

    /**
     * Lists the contact's phone numbers as {label, phoneNumber} objects, one per phone row; the
     * contact id is placed directly into the selection string.
     */
    private static JSONArray getPhones(Context context, String contactId) {

        ContentResolver cr = context.getContentResolver();
        JSONArray list = new JSONArray();

        Cursor phones = cr.query(
                Phone.CONTENT_URI,
                null,
                Phone.CONTACT_ID + "=" + contactId,
                null, null);

        while (phones != null && phones.moveToNext()) {
            JSONObject obj = new JSONObject();
            int numIdx = phones.getColumnIndex(Phone.NUMBER);
            int typeIdx = phones.getColumnIndex(Phone.TYPE);
            int labelIdx = phones.getColumnIndex(Phone.LABEL);
            String number = phones.getString(numIdx);
            String label;
            int type = phones.getInt(typeIdx);
            // Type 0 is the custom type, whose text is stored in the LABEL column. Other types,
            // such as mobile, get the platform's localized type name from getTypeLabel, with ""
            // passed as the custom label.
            if (type == 0) {
                label = phones.getString(labelIdx);
            } else {
                label = (String) Phone.getTypeLabel(
                        context.getResources(), type, "");
            }
            try {
                obj.put("label", label);
                obj.put("phoneNumber", number);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.put(obj);
        }
        phones.close();

        return list;
    }

    /**
     * Works like getPhones for email rows and produces {label, emailAddress} objects; Email.DATA
     * holds the address.
     */
    private static JSONArray getEmails(Context context, String contactId) {

        ContentResolver cr = context.getContentResolver();
        JSONArray list = new JSONArray();

        Cursor cursor = cr.query(
                Email.CONTENT_URI,
                null,
                Email.CONTACT_ID + " = " + contactId,
                null, null);

        while (cursor != null && cursor.moveToNext()) {
            JSONObject obj = new JSONObject();
            int dataIdx = cursor.getColumnIndex(Email.DATA);
            int typeIdx = cursor.getColumnIndex(Email.TYPE);
            int labelIdx = cursor.getColumnIndex(Email.LABEL);

            String email = cursor.getString(dataIdx);
            String label;
            int type = cursor.getInt(typeIdx);
            // As with phones, type 0 means custom and uses the stored LABEL text.
            if (type == 0) {
                label = cursor.getString(labelIdx);
            } else {
                label = (String) Email.getTypeLabel(
                        context.getResources(), type, "");
            }
            try {
                obj.put("label", label);
                obj.put("emailAddress", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            list.put(obj);
        }
        cursor.close();

        return list;

    }

    /**
     * Finds the contact's birthday event row, matching on the birthday event type and the Event
     * mime type, and converts its DATA1 text with TimeUtils.stringToTime. Returns null when no
     * birthday row exists or its text is empty.
     */
    private static Long getBirthday(Context context, String contactId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Event.DATA1,
                        ContactsContract.CommonDataKinds.Event.DATA2,
                        ContactsContract.CommonDataKinds.Event.MIMETYPE},    //The columns to return
                ContactsContract.CommonDataKinds.Event.DATA2 +
                        "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " and " + ContactsContract.CommonDataKinds.Event.MIMETYPE +
                        " = '" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' and " + ContactsContract.Data.CONTACT_ID + " = "
                        + contactId,
                null, //The values for the WHERE clause
                null);        //Sort order.
        String birthday = null;
        if (cursor != null && cursor.moveToNext()) {
            int birthdayColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA1);

            birthday = cursor.getString(birthdayColumn);
        }
        cursor.close();
        // The empty check keeps stringToTime from being called without a date, and the null return
        // makes getPhoneContacts leave out the birthday key.
        return !TextUtils.isEmpty(birthday) ? TimeUtils.stringToTime(birthday) : null;
    }
}
