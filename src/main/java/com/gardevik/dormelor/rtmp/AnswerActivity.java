/*
 * Shows an incoming-call screen: call details come from the launching intent, the remote user's
 * name is displayed and a ringtone loops until the screen is destroyed. Answering and hanging up
 * both finish with RESULT_OK and return the same call identifiers, differing only in the result
 * extra. The static INSTANCE points at the live screen so other code can close it through
 * remoteUserHangUp.
 */
package com.gardevik.dormelor.rtmp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;

import me.jessyan.autosize.internal.CancelAdapt;

public class AnswerActivity extends AppCompatActivity implements CancelAdapt {

    String remoteUserName;
    String remoteUserId;
    String remoteTenantId;
    private String remoteProjectId;

    TextView txtRemoteUserName;
    View answerButton;
    View hangupButton;
    MediaPlayer mediaPlayer;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no answer screen exists.
     */
    public static AnswerActivity INSTANCE;
    String roomType;
    String refId;
    String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        INSTANCE = this;
        // Order matters: the intent extras must be read and the views looked up before showData
        // displays the name, and before initListener attaches click handlers to the buttons.
        initData();
        initView();
        initListener();
        showData();
        playSound();
    }

    private void playSound() {
        mediaPlayer = MediaPlayer.create(this, R.raw.basic_ring);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    private void showData() {
        txtRemoteUserName.setText(remoteUserName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the looping ringtone whenever the screen is destroyed, which covers
        // both buttons and remoteUserHangUp since each ends in finish.
        mediaPlayer.stop();
        mediaPlayer.release();
        INSTANCE = null;
    }

    private void initData() {
        remoteUserId = getIntent().getStringExtra("remoteUserId");
        remoteUserName = getIntent().getStringExtra("remoteUserName");
        remoteTenantId = getIntent().getStringExtra("remoteTenantId");
        remoteProjectId = getIntent().getStringExtra("remoteProjectId");
        roomType = getIntent().getStringExtra("roomType");
        refId = getIntent().getStringExtra("refId");
        roomId = getIntent().getStringExtra("roomId");
    }

    private void initListener() {
        answerButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("remoteUserId", remoteUserId);
            intent.putExtra("remoteTenantId", remoteTenantId);
            intent.putExtra("remoteProjectId", remoteProjectId);
            intent.putExtra("roomType", roomType);
            intent.putExtra("refId", refId);
            intent.putExtra("roomId", roomId);
            // The caller tells answer from hang-up only by this extra, because both buttons set
            // RESULT_OK; the remote user name is not sent back.
            intent.putExtra("result", "ok");
            setResult(RESULT_OK, intent);
            finish();
        });

        hangupButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("remoteUserId", remoteUserId);
            intent.putExtra("remoteTenantId", remoteTenantId);
            intent.putExtra("remoteProjectId", remoteProjectId);
            intent.putExtra("roomType", roomType);
            intent.putExtra("refId", refId);
            intent.putExtra("roomId", roomId);
            intent.putExtra("result", "cancel");
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void initView() {
        answerButton = findViewById(R.id.button3);
        hangupButton = findViewById(R.id.button7);
        txtRemoteUserName = findViewById(R.id.txtRemoteUserName);
    }

    /**
     * Finishes without calling setResult, so the caller receives Android's default RESULT_CANCELED
     * with no data rather than an ok or cancel extra.
     */
    public void remoteUserHangUp() {
        RtmpToastUtils.showLongOnCenter("对方已取消");
        finish();
    }
}
