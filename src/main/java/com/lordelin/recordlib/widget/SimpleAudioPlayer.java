/*
 * Plays one local audio file through ExoPlayer and shows its name, progress, played and total
 * time, a play/pause button and an extra line of text. setUrl builds a file-backed media source,
 * swaps in a fresh listener and prepares the player. The controls stay disabled until STATE_READY,
 * when onPlayPrepare sets the seek bar maximum to the duration in milliseconds. While the player
 * is playing, a one-thread scheduled executor posts a progress update to the main thread every 50
 * ms, skipped while the user drags the seek bar. Player callbacks reach the views only through
 * mainHandler, and detaching stops the updater and releases the player.
 */
package com.lordelin.recordlib.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardevik.utils.TimeUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.lordelin.recordlib.R;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SimpleAudioPlayer extends FrameLayout {

    private static final String TAG = "SimpleAudioPlayer";
    TextView mTvAudioName;
    SeekBar mSbAudioProgress;
    TextView mTvTimePlayed;
    TextView mTvTimeTotal;
    TextView tvWords;
    ImageView mIvPlayBtn;
    View mRootView;
    private String url;
    /**
     * True while the user's finger is on the seek bar, so timer updates don't move the thumb under
     * it.
     */
    private boolean isSeeking = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Exists only while playing; stopUpdateAudioTime shuts it down and nulls it, so the next start
     * builds a new one.
     */
    ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor;
    ExoPlayer mExoPlayer;
    private AudioManager mAudioManager;
    private Player.Listener mPlayerListener;
    public SimpleAudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SimpleAudioPlayer(Context context) {
        this(context,null);
    }

    public SimpleAudioPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mRootView = inflate(context, R.layout.__record_simple_audio_player, this);
        mTvAudioName = mRootView.findViewById(R.id.tv_audio_name);
        mSbAudioProgress = mRootView.findViewById(R.id.sb_audio_progress);
        mTvTimePlayed = mRootView.findViewById(R.id.tv_time_played);
        mTvTimeTotal = mRootView.findViewById(R.id.tv_time_total);
        mIvPlayBtn = mRootView.findViewById(R.id.iv_play);
        tvWords = mRootView.findViewById(R.id.tv_words);

        // If building the player throws, mExoPlayer stays null and the seek bar, play button and
        // pause checks turn those controls into no-ops.
        try {
            mExoPlayer = new ExoPlayer.Builder(context)
                    .build();
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }catch (Exception e){
            e.printStackTrace();
        }


        mSbAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, matching the maximum taken from getDuration, so it
                // goes straight to seekTo; releasing the thumb always resumes playback.
                if(mExoPlayer != null ){
                    mExoPlayer.seekTo(seekBar.getProgress());
                    mIvPlayBtn.setImageResource(R.drawable.__record_svg_pause);
                    play();
                }
                isSeeking = false;
            }
        });

        mIvPlayBtn.setOnClickListener(v->{
            // A null player falls through to pause, which checks for null itself.
            if(mExoPlayer != null && !mExoPlayer.isPlaying()){
                play();
            }else{
                pause();
            }
        });

    }
    /**
     * Controls are disabled here and enabled again by onPlayPrepare once the player is ready, or
     * by onPlayEnd if setup throws.
     */
    public void setUrl(String url) {
        // 设置音频播放地址
        this.url = url;
        mIvPlayBtn.setEnabled(false);
        mSbAudioProgress.setEnabled(false);
        try {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            // The URI is read through a file data source, so it is opened as a local file.
            FileDataSource.Factory dataSourceFactory = new FileDataSource.Factory();
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(url)
                    .build();

            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource
                    .Factory(dataSourceFactory)
                    .createMediaSource(mediaItem);

            mExoPlayer.setMediaSource(mediaSource);
            // Removing the previous listener keeps one listener on the player, so a second setUrl
            // doesn't fire every callback twice.
            if(mPlayerListener != null){
                mExoPlayer.removeListener(mPlayerListener);
            }
            mPlayerListener = new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Log.e(TAG, "onPlaybackStateChanged: " +playbackState );
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                    // STATE_READY enables the controls with the known duration; STATE_ENDED shows
                    // the finished display and stops the updater.
                    if(playbackState == Player.STATE_READY){
                        onPlayPrepare();
                    }else if(playbackState == Player.STATE_ENDED){
                        onPlayEnd();
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    // Both controls stay disabled and progress stops until the ready or ended
                    // handler enables them again.
                    mainHandler.post(()->{
                        mSbAudioProgress.setEnabled(false);
                        mIvPlayBtn.setEnabled(false);
                        stopUpdateAudioTime();
                    });
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    // The icon follows the real playing state, and the progress timer runs only
                    // while playing.
                    mainHandler.post(()->{
                        mIvPlayBtn.setImageResource(isPlaying ? R.drawable.__record_svg_pause : R.drawable.__record_svg_play);
                        if(isPlaying){
                            updateAudioTime();
                        }else{
                            stopUpdateAudioTime();
                        }
                    });
                }
            };
            mExoPlayer.addListener(mPlayerListener);
            mExoPlayer.prepare();
        }catch (Exception e){
            onPlayEnd();
        }
    }

    private void onPlayPrepare() {
        mainHandler.post(()->{
            // getDuration is in milliseconds and becomes the seek bar maximum; Math.max keeps a
            // negative unknown duration from showing as negative time.
            int total = (int) mExoPlayer.getDuration();
            mSbAudioProgress.setMax(total);
            mTvTimeTotal.setText(TimeUtils.timeToString(Math.max(0,total),"mm:ss"));
            mIvPlayBtn.setEnabled(true);
            mSbAudioProgress.setEnabled(true);
        });

    }

    public void setName(String name) {
        // 设置音频展示名称
        mTvAudioName.setText(name);
    }

    public void play() {
        // 音频开始播放
        if(mExoPlayer != null){
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            // Once playback has ended, play alone would not restart it, so it seeks back to 0
            // first.
            if(mExoPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED){
                mExoPlayer.seekTo(0);
                mExoPlayer.play();
            }else{
                mExoPlayer.play();
            }
        }

    }

    public void pause() {
        // 音频暂停播放
        if(mExoPlayer != null)
        mExoPlayer.pause();
    }

    private void updateAudioTime(){
        // Starts a timer only if none is running, so repeated isPlaying callbacks don't stack
        // timers.
        if(mScheduledThreadPoolExecutor == null || mScheduledThreadPoolExecutor.isShutdown()){
            mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            // The executor thread only schedules; the update itself runs on the main thread, first
            // at 0 ms and then every 50 ms.
            mScheduledThreadPoolExecutor.scheduleAtFixedRate(()->mainHandler.post(()->{
                if(isSeeking)return;
                if(mExoPlayer != null
                ){
                    long played = mExoPlayer.getCurrentPosition();
                    mSbAudioProgress.setProgress((int) played);
                    mTvTimePlayed.setText(TimeUtils.timeToString(Math.max(0,played),"mm:ss"));
                }
            }),0,50, TimeUnit.MILLISECONDS);


        }
    }
    private void stopUpdateAudioTime(){
        if(mScheduledThreadPoolExecutor != null){
            if(!mScheduledThreadPoolExecutor.isShutdown()){
                mScheduledThreadPoolExecutor.shutdownNow();
            }
            mScheduledThreadPoolExecutor = null;
        }
    }
    /**
     * After release mExoPlayer is null, so later play, pause and seek calls do nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdateAudioTime();
        if(mExoPlayer != null){
            mExoPlayer.stop();
            mExoPlayer.release();
            mExoPlayer = null;
        }
        if(mAudioManager != null){
            mAudioManager = null;
        }
    }

    /**
     * Shows the full duration as both played and total time and resets the button to play; also
     * the fallback when setUrl throws.
     */
    private void onPlayEnd() {
        // 音频播放结束
        mainHandler.post(()->{
            mSbAudioProgress.setEnabled(true);
            int total = mExoPlayer != null ? (int)mExoPlayer.getDuration() : 0;
            mSbAudioProgress.setMax(total);
            mTvTimeTotal.setText(TimeUtils.timeToString(Math.max(0,total),"mm:ss"));
            mTvTimePlayed.setText(TimeUtils.timeToString(Math.max(0,total),"mm:ss"));
            mIvPlayBtn.setImageResource(R.drawable.__record_svg_play);
            mIvPlayBtn.setEnabled(true);
        });
        // Runs on the calling thread rather than being posted, so the timer stops at once.
        stopUpdateAudioTime();
    }

    public void setTvWords(String words){
        tvWords.setText(words);
    }
}
