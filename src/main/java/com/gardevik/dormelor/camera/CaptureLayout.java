/*
 * Turns touches on a round capture button into picture and recording callbacks, and lays out the
 * rest of a camera bottom bar as text views stacked in one FrameLayout. A press posts the
 * longPress runnable after 500 ms unless only pictures are allowed. If it fires, startRecording
 * begins a recording and posts recordLimit. Release or cancel goes through endRecording, which
 * reports the recording as too short or ended. A release before the long press takes a picture
 * unless only recording is allowed. Album, confirm and skip only forward clicks to listeners that
 * may be unset, so every callback is null-checked.
 */
package com.gardevik.dormelor.camera;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;

/**
 * The bottom bar of the old camera screen: the album button on the left, the capture button in the
 * middle (a tap takes a picture, holding it records up to the set duration; it shows how many were
 * taken), a tip line above it, and on the right the confirm button (shown once something was taken)
 * or, where allowed, skip.
 */
public class CaptureLayout extends FrameLayout {
    /** Shorter recordings are reported as too short. */
    private static final long MIN_RECORD_MS = 1500;

    public boolean isContinue;
    /**
     * Bar height in pixels (120 dp times density, so 240 at density 2), also used as the minimum
     * height.
     */
    public int layout_height;

    private final TextView album;
    private final TextView capture;
    private final TextView confirm;
    private final TextView skip;
    private final TextView tip;
    private CaptureLisenter captureLisenter;
    private TypeLisenter typeLisenter;
    private ReturnLisenter returnLisenter;
    /**
     * Recording limit in ms, read when a recording starts, so setDuration only affects recordings
     * started later.
     */
    private int duration = 10 * 1000;
    private int buttonState = JCameraView.BUTTON_STATE_BOTH;
    /**
     * True from startRecording until endRecording, so a recording is reported once even when both
     * the limit and the release try to end it.
     */
    private boolean recording;
    /**
     * Stays true after a recording, even one the limit already ended, so the release that follows
     * does not also take a picture.
     */
    private boolean longPressed;
    private long pressedAt;
    /**
     * Both runnables are kept as fields so removeCallbacks can cancel the exact instance that was
     * posted.
     */
    private final Runnable longPress = this::startRecording;
    private final Runnable recordLimit = () -> endRecording(false);

    public CaptureLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        layout_height = (int) (120 * density);
        setMinimumHeight(layout_height);
        int button = (int) (72 * density);

        tip = text(context, "", Gravity.TOP | Gravity.CENTER_HORIZONTAL, LayoutParams.WRAP_CONTENT);
        album = text(context, context.getString(R.string.camera_album), Gravity.CENTER_VERTICAL | Gravity.START, LayoutParams.WRAP_CONTENT);
        // The capture view is a square button-wide square; its text is the count shown by
        // setTextOnCaptureButton.
        capture = text(context, "", Gravity.CENTER, button);
        capture.setBackgroundResource(R.drawable.camera_capture_button);
        capture.setTextColor(Color.BLACK);
        confirm = text(context, context.getString(R.string.confirm), Gravity.CENTER_VERTICAL | Gravity.END, LayoutParams.WRAP_CONTENT);
        // Confirm and skip share the end slot; confirm starts hidden until setTextConfirmVisible,
        // skip starts gone until setAllowSkip.
        confirm.setVisibility(INVISIBLE);
        skip = text(context, context.getString(R.string.skip), Gravity.CENTER_VERTICAL | Gravity.END, LayoutParams.WRAP_CONTENT);
        skip.setVisibility(GONE);

        album.setOnClickListener(v -> {
            if (returnLisenter != null) {
                returnLisenter.onReturn();
            }
        });
        confirm.setOnClickListener(v -> {
            if (typeLisenter != null) {
                typeLisenter.confirm();
            }
        });
        skip.setOnClickListener(v -> {
            if (typeLisenter != null) {
                typeLisenter.skip();
            }
        });
        capture.setOnTouchListener(this::onCaptureTouch);
    }

    /**
     * Builds a white, shadowed, centred label with 16 dp side and 8 dp top/bottom padding, then
     * adds it with width and height both set to size; later calls draw above earlier ones.
     */
    private TextView text(Context context, String text, int gravity, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(2, 0, 0, Color.BLACK);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    /**
     * Returns true for every action, because a view that declines ACTION_DOWN gets none of the
     * later events of the gesture.
     */
    private boolean onCaptureTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedAt = SystemClock.uptimeMillis();
                longPressed = false;
                // In capture-only mode no long press is scheduled, so holding the button still
                // ends in a picture on release.
                if (buttonState != JCameraView.BUTTON_STATE_ONLY_CAPTURE) {
                    postDelayed(longPress, 500);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Cancelling the pending long press is what makes a release within 500 ms a tap: a
                // 300 ms press leaves recording and longPressed false, so takePictures is called.
                removeCallbacks(longPress);
                if (recording) {
                    endRecording(true);
                } else if (!longPressed && buttonState != JCameraView.BUTTON_STATE_ONLY_RECORDER && captureLisenter != null) {
                    captureLisenter.takePictures();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                // A cancelled gesture ends any recording as if it were released, and never takes a
                // picture.
                endRecording(true);
                return true;
            default:
                return true;
        }
    }

    private void startRecording() {
        recording = true;
        longPressed = true;
        // Restarting the clock here makes the reported time the recording length, not the press
        // length: released 3000 ms after the press gives 2500.
        pressedAt = SystemClock.uptimeMillis();
        if (captureLisenter != null) {
            captureLisenter.recordStart();
        }
        // When the limit fires, endRecording(false) reports recordEnd whatever the length.
        postDelayed(recordLimit, duration);
    }

    private void endRecording(boolean released) {
        // Both the release and the limit can call this, so the second call returns without
        // reporting again.
        if (!recording) {
            return;
        }
        recording = false;
        // Removes the limit so it cannot fire after a manual end.
        removeCallbacks(recordLimit);
        long time = SystemClock.uptimeMillis() - pressedAt;
        if (captureLisenter != null) {
            // Only a release can report too short: releasing at 1500 ms after the press gives time
            // 1000, below 1500, so recordShort(1000) is called.
            if (released && time < MIN_RECORD_MS) {
                captureLisenter.recordShort(time);
            } else {
                captureLisenter.recordEnd(time);
            }
        }
    }

    public void setCaptureLisenter(CaptureLisenter captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    public void setTypeLisenter(TypeLisenter typeLisenter) {
        this.typeLisenter = typeLisenter;
    }

    public void setReturnLisenter(ReturnLisenter returnLisenter) {
        this.returnLisenter = returnLisenter;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** JCameraView.BUTTON_STATE_ONLY_CAPTURE, _ONLY_RECORDER or _BOTH. */
    public void setButtonFeatures(int state) {
        this.buttonState = state;
    }

    public void isRecord(boolean record) {
        capture.setSelected(record);
    }

    /**
     * Shows the tip, then fades it out over 500 ms after 2 s. Resetting alpha first makes new text
     * visible again after an earlier fade.
     */
    public void setTextWithAnimation(String text) {
        tip.setText(text);
        tip.setAlpha(1f);
        tip.animate().alpha(0f).setStartDelay(2000).setDuration(500).start();
    }

    /** The number taken so far on the capture button (nothing for none). */
    public void setTextOnCaptureButton(int count) {
        // A count of zero or below clears the text.
        capture.setText(count > 0 ? String.valueOf(count) : "");
    }

    public void setTextConfirmVisible(int visibility) {
        confirm.setVisibility(visibility);
    }

    public void hideAlbumBtnMethod(boolean hide) {
        album.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setContinueModle(boolean isContinue) {
        this.isContinue = isContinue;
    }

    public void setAllowSkip(boolean allowSkip) {
        skip.setVisibility(allowSkip ? VISIBLE : GONE);
    }
}
