// Stand-in for the multi-contact picker library (com.zhh.lib_multicontactpicker): builds the picker's intent.
package com.zhh.lib_multicontactpicker;

import android.app.Activity;
import android.content.Intent;

/** The look settings are kept in the intent; the stand-in's list shows the contacts plainly. */
public class MultiContactPicker {

    public static class Builder {
        private final Intent intent;

        public Builder(Activity activity) {
            intent = new Intent(activity, MultiContactPickerActivity.class);
        }

        public Builder theme(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        /**
         * This stub drops the argument of this and each other look setter except theme, while the
         * library's builder passes them on to style the picker screen.
         */
        public Builder hideScrollbar(boolean hide) {
            return this;
        }

        public Builder showTrack(boolean show) {
            return this;
        }

        public Builder searchIconColor(int color) {
            return this;
        }

        /** 0 picks many contacts, 1 one. */
        public Builder setChoiceMode(int mode) {
            intent.putExtra("choiceMode", mode);
            return this;
        }

        public Builder bubbleColor(int color) {
            return this;
        }

        public Builder handleColor(int color) {
            return this;
        }

        public Builder bubbleTextColor(int color) {
            return this;
        }

        public Builder setLoadingType(int type) {
            return this;
        }

        public Builder limitToColumn(LimitColumn column) {
            intent.putExtra("limitColumn", column);
            return this;
        }

        public Builder setActivityAnimations(int enterIn, int enterOut, int exitIn, int exitOut) {
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
