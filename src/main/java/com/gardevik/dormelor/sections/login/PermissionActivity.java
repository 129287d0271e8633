/*
 * Either finishes at once when both permissions are already held, or asks for them with a
 * rationale. When the result comes back, it is handed to EasyPermissions and the screen finishes,
 * whatever the user chose.
 */
package com.gardevik.dormelor.sections.login;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Asks for the permissions the app needs in the background (location and contacts) and closes
 * once the user has answered. Opened by the login and main screens when they are missing.
 */
public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    public static final String[] LOCATION_AND_CONTACTS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS};

    /**
     * One request code links the request to its result; the value only has to be unique within
     * this activity.
     */
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns after finish so that no request is started for a screen that is closing.
        if (EasyPermissions.hasPermissions(this, LOCATION_AND_CONTACTS)) {
            finish();
            return;
        }
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_permissions),
                RC_LOCATION_CONTACTS_PERM, LOCATION_AND_CONTACTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into a call to the granted or denied callback. Both are
        // empty, so the finish below is the only effect.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
