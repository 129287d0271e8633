/*
 * Wraps AlertDialog.Builder so the title, message and button setters pass straight to the platform
 * builder, and create builds a dialog the user cannot cancel. The two-argument setPositiveButton
 * then runs a one-second countdown on the positive button. The Builder keeps the created dialog
 * and the running timer, so the countdown needs create first and a dialog that is already showing,
 * because its buttons exist only then. CancelPostionButton stops that timer.
 */
package cn.com.lanrator.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Prompt with a title, a message and two buttons; the positive button can count down and press
 * itself when the time is up.
 */
public class CustomStyleDialog {

    public static class Builder {
        private final AlertDialog.Builder mBuilder;
        private AlertDialog mDialog;
        private CountDownTimer mTimer;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            mDialog = mBuilder.create();
            // The back key and taps outside do not dismiss the dialog, so it closes only through a
            // button or the countdown.
            mDialog.setCancelable(false);
            return mDialog;
        }

        /** Shows "text (n)" on the shown dialog's positive button and presses it after n seconds. */
        public void setPositiveButton(final String text, int seconds) {
            // Before create has run, the dialog is null and the call does nothing.
            if (mDialog == null) {
                return;
            }
            final Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // getButton returns null until the dialog has been shown, so the countdown has to
            // start after show.
            if (button == null) {
                return;
            }
            // Any countdown already running is stopped first, so only one timer drives the button.
            CancelPostionButton();
            mTimer = new CountDownTimer(seconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining time is rounded up, e.g. with 5 seconds a tick at 4200 ms left
                    // shows "(5)", so the label never reads "(0)" before onFinish.
                    button.setText(text + " (" + (millisUntilFinished + 999) / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    button.setText(text);
                    // The click is simulated only while the dialog is still showing, so a dialog
                    // dismissed in the meantime does not fire its positive listener.
                    if (mDialog.isShowing()) {
                        button.performClick();
                    }
                }
            }.start();
        }

        /** Stops the countdown of the positive button. */
        public void CancelPostionButton() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }
}
