/*
 * Reads the path from the intent, shows its file name and hands the path to the SimpleAudioPlayer
 * in the layout; playback pauses whenever the activity leaves the foreground.
 */
package com.lordelin.recordlib;

import android.os.Bundle;
import android.widget.TextView;

import com.gardevik.localehelper.LocaleAwareActivity;
import com.lordelin.recordlib.widget.SimpleAudioPlayer;

import java.io.File;

/**
 * Plays a recorded audio file (the "uri" extra, a local path) under the title in "titleName".
 */
public class WavePlayActivity extends LocaleAwareActivity {

    private SimpleAudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__record_activity_wave_play);
        String path = getIntent().getStringExtra("uri");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("titleName"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        player = findViewById(R.id.audio_player);
        // new File throws on a null path, so the uri extra must be present.
        player.setName(new File(path).getName());
        player.setUrl(path);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }
}
