/*
 * Settings screen for switching a private cloud on or off, entering its server address and
 * choosing a secure connection. Tapping either row flips its switch and writes the new flag to
 * DormeLorApplication straight away. Turning the private cloud on reveals the address panel,
 * filled from the stored address and secure flag. The address text is saved only in finish(),
 * which also sets or clears the stored login user name from that text. A text watcher and a focus
 * listener share mValidIp to decide when the clear icon shows.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.EaseSwitchButton;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

public class PrivateCloudSetActivity extends V1BaseActivity implements NoCheckSession {
    private LinearLayout mLlPrivateCloutSet;
    private EditText mInputIP;//local server 输入框
    private ImageView mIPClearImg;// local server 清除图标
    private EaseSwitchButton mOpenPrivateCluSwitch;// isOpen private cloud Switch 开关
    private EaseSwitchButton mSbUseSafeConnect;// 是否使用安全连接 开关
    private Toolbar toolbar;
    private IconicsDrawable navigationIcon;
    private RelativeLayout rl_privateclout_set;
    private RelativeLayout rl_usesafepro_set;
    /**
     * True when the address field holds any text. It is recomputed on every edit and decides
     * whether the clear icon is shown while the field has focus.
     */
    private boolean mValidIp = false;
    private final IPTextWatcher mIPTextWatcher = new IPTextWatcher();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.set_private_cloud_activity);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.set_private_clout));
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);
        navigationIcon = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .color(Color.WHITE)
                .actionBar();

        toolbar.setNavigationIcon(navigationIcon);

        rl_privateclout_set = findViewById(R.id.rl_allow_autoupload);
        rl_usesafepro_set = findViewById(R.id.rl_allow_use4g);
        mOpenPrivateCluSwitch = (EaseSwitchButton) findViewById(R.id.set_priclout_switch);
        mSbUseSafeConnect = (EaseSwitchButton) findViewById(R.id.sb_usesafeconnect);
        mInputIP = (EditText) findViewById(R.id.input_password);
        mLlPrivateCloutSet = (LinearLayout) findViewById(R.id.ll_privateclout_set);
        mIPClearImg = (ImageView) findViewById(R.id.login_user_tips_btn);
        // Catches text already in the field when the views are bound, so the clear icon can show
        // on first focus.
        if (!TextUtils.isEmpty(mInputIP.getText())) {
            mValidIp = true;
        }
    }

    @Override
    public void initEvent() {
        mInputIP.addTextChangedListener(mIPTextWatcher);
        mInputIP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is hidden whenever the field loses focus, and on focus it shows
                // only for a non-empty field.
                if (!hasFocus) {
                    mIPClearImg.setVisibility(View.GONE);
                } else {
                    mIPClearImg.setVisibility(mValidIp ? View.VISIBLE : View.GONE);
                }
            }
        });
        mIPClearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which sets mValidIp to false before the
                // icon is hidden here as well.
                mInputIP.setText("");
                mIPClearImg.setVisibility(View.GONE);
            }
        });
        rl_privateclout_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the private cloud on reloads the stored address with the cursor at its
                // end and syncs the secure switch with the stored flag. Turning it off only hides
                // the panel and leaves the stored address as it is.
                if (!mOpenPrivateCluSwitch.isSwitchOpen()) {
                    mOpenPrivateCluSwitch.openSwitch();
                    DormeLorApplication.setEnabledPrivateCloud(true);
                    mLlPrivateCloutSet.setVisibility(View.VISIBLE);

                    mInputIP.setText(DormeLorApplication.getPrivateCloudAddress().trim());
                    mInputIP.setSelection(mInputIP.getText().length());
                    if (DormeLorApplication.getEnabledSecureProtocol()) {
                        mSbUseSafeConnect.openSwitch();
                    } else {
                        mSbUseSafeConnect.closeSwitch();
                    }
                } else {
                    mOpenPrivateCluSwitch.closeSwitch();
                    DormeLorApplication.setEnabledPrivateCloud(false);
                    mLlPrivateCloutSet.setVisibility(View.GONE);
                }
            }
        });
        rl_usesafepro_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The secure-connection flag is saved as soon as the row is tapped, not on finish.
                if (!mSbUseSafeConnect.isSwitchOpen()) {
                    mSbUseSafeConnect.openSwitch();
                    DormeLorApplication.setEnabledSecureProtocol(true);
                } else {
                    mSbUseSafeConnect.closeSwitch();
                    DormeLorApplication.setEnabledSecureProtocol(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Rebuilds the screen from stored settings. The address and secure switch are filled in
        // only when the private cloud is enabled, and the panel keeps its layout visibility
        // otherwise.
        boolean enabledPrivateCloud = DormeLorApplication.getEnabledPrivateCloud();
        if (enabledPrivateCloud) {
            mOpenPrivateCluSwitch.openSwitch();
        } else {
            mOpenPrivateCluSwitch.closeSwitch();
        }
        if (enabledPrivateCloud) {
            mLlPrivateCloutSet.setVisibility(View.VISIBLE);
            mInputIP.setText(DormeLorApplication.getPrivateCloudAddress().trim());
            mInputIP.setSelection(mInputIP.getText().length());
            if (DormeLorApplication.getEnabledSecureProtocol()) {
                mSbUseSafeConnect.openSwitch();
            } else {
                mSbUseSafeConnect.closeSwitch();
            }
        }

    }

    private void checkIpContent(String s) {
        // Any text, even spaces, counts as valid here. There is no format check.
        if (TextUtils.isEmpty(s)) {
            mValidIp = false;
        } else {
            mValidIp = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            // The toolbar's back arrow goes through finish(), so the address is saved there as
            // well.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void finish() {
        // With the private cloud enabled, the trimmed field text becomes the stored address. The
        // login user name is set to a fixed resource string when the text is "debug" in any letter
        // case, for example "DEBUG", and is cleared otherwise. With the private cloud disabled,
        // the name is cleared and the stored address is left unchanged.
        if (DormeLorApplication.getEnabledPrivateCloud()) {
            String trimAddress = mInputIP.getText().toString().trim();
            if ((trimAddress.length() == 5) && trimAddress.toLowerCase().equals("debug")) {
                DormeLorApplication.setLoginUserName(
                        DormeLorApplication.getContext().getResources().getString(R.string.me10ec0dac58128128a293b911e8e75d8));
            } else {
                DormeLorApplication.setLoginUserName("");
            }
            DormeLorApplication.setPrivateCloudAddress(trimAddress);
        } else {
            DormeLorApplication.setLoginUserName("");
        }
        // The keyboard is closed before the activity finishes, and the slide animation is applied
        // after super.finish().
        CloseKeyBoard();
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

    private class IPTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public IPTextWatcher() {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkIpContent(s.toString());
            mIPClearImg.setVisibility(mValidIp ? View.VISIBLE : View.GONE);
        }
    }

    private void CloseKeyBoard() {
        // 输入法关闭
        mInputIP.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputIP.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
