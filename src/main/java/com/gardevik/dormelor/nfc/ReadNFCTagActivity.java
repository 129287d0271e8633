/*
 * Lets the user hold an NFC tag to the device and hands the tag's card id back to whoever started
 * this screen for a result. NfcUtils foreground dispatch is switched on in onResume and off in
 * onPause, so tags reach onNewIntent only while the screen is visible. The first non-empty id is
 * returned as the "cardId" extra with RESULT_OK, and then the screen closes.
 */
package com.gardevik.dormelor.nfc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.R;

/**
 * com.gardevik.dormelor.nfc.ReadNFCTagActivity
 * 读取使用NFC标签
 *
 */
public class ReadNFCTagActivity extends BascActivity {
    public static final int REQUEST_CODE = 0x231;
    private ImageView mLeftButton;
    private Context mContext;
    private TextView mShowSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_nfc);
        mContext = this;
        initView();
        // Runs after initView because it is given mShowSummary, which stays null until
        // findViewById has filled it.
        NfcUtils.NfcCheck(mContext, mShowSummary);
    }

    private void initView() {
        mLeftButton = (ImageView) findViewById(R.id.content_left_button);
        mShowSummary = (TextView) findViewById(R.id.tv_summary);
        mShowSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfcUtils.goToSet(mContext);
            }
        });
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets no card id back.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only TECH_DISCOVERED intents are read; any other action is ignored and the screen stays
        // open.
        if ("android.nfc.action.TECH_DISCOVERED".equals(intent.getAction())) {
            String cardId = NfcUtils.getCardId(intent);
            // An empty or null id keeps the screen open, so the user can try another tag.
            if (!TextUtils.isEmpty(cardId)) {
                Intent it = new Intent();
                it.putExtra("cardId", cardId);
                setResult(RESULT_OK, it);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开启前台调度系统
        NfcUtils.enable(this, mShowSummary);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭前台调度系统
        NfcUtils.disable(this);
    }
}
