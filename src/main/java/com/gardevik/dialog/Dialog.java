/*
 * Shows a DialogFragment whose view, window and callbacks come from a Controller that
 * Dialog.Builder fills. Builder.apply copies the builder's Params into the controller, and show
 * adds the fragment through the stored FragmentManager. onCreateView then reuses the given view or
 * inflates the layout and binds it, and onStart applies the window settings. Clicks on the
 * registered ids go through BindViewHolder to the controller's OnViewClickListener. Cancel and
 * dismiss reach the builder's listeners after the framework has handled them.
 */
package com.gardevik.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.base.Controller;
import com.gardevik.dialog.listener.OnBindViewListener;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.utils.ScreenUtils;

/**
 * The app's dialog, a DialogFragment built by Dialog.Builder: a layout (or a ready view), its size,
 * gravity, dim and animation; ids whose clicks go to the OnViewClickListener; a bind listener that
 * fills the views. Subclasses bind more in bindView.
 */
public class Dialog extends DialogFragment {

    /**
     * This controller keeps its defaults and has no FragmentManager until Builder.apply fills it.
     */
    protected Controller controller = new Controller();
    /**
     * These flags are added to the window in onStart; 0 adds none.
     */
    protected int windowFlags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is not saved with the instance state, so after recreation its fields are
        // back to their defaults. A null FragmentManager is how that case is detected.
        if (savedInstanceState != null && controller.getFragmentManager() == null) {
            // rebuilt by the system without its builder: nothing to show
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = controller.getDialogView();
        // A ready view takes precedence over a layout. With neither, view stays null, bindView
        // returns at once and the fragment has no view.
        if (view == null && controller.getLayoutRes() > 0) {
            view = inflater.inflate(controller.getLayoutRes(), container, false);
        }
        // Binding runs before the view is returned, so click ids and the bind listener are in
        // place before the dialog appears.
        bindView(view);
        return view;
    }

    protected void bindView(View view) {
        if (view == null) {
            return;
        }
        BindViewHolder viewHolder = new BindViewHolder(view, this);
        if (controller.getIds() != null) {
            // addOnClickListener skips any id that is not found in the view.
            for (int id : controller.getIds()) {
                viewHolder.addOnClickListener(id);
            }
        }
        if (controller.getOnBindViewListener() != null) {
            controller.getOnBindViewListener().bindView(viewHolder);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null for a DialogFragment that shows no dialog; then none of the
        // settings below apply.
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(controller.isCancelableOutside());
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The transparent background means only the layout's own background is drawn, not the
        // window's default one.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes of 0 or less fall back to WRAP_CONTENT. Never calling setWidth gives a
        // wrap-content width, while setWidth(800) gives 800 px.
        params.width = controller.getWidth() > 0 ? controller.getWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = controller.getHeight() > 0 ? controller.getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        // The dim amount is 0.2 unless setDimAmount changed it.
        params.dimAmount = controller.getDimAmount();
        params.gravity = controller.getGravity();
        window.setAttributes(params);
        // 0, the default, keeps the window's own animation.
        if (controller.getDialogAnimationRes() > 0) {
            window.setWindowAnimations(controller.getDialogAnimationRes());
        }
        // -1 is the controller's default and leaves the soft input mode unchanged.
        if (controller.getSoftInputMode() != -1) {
            window.setSoftInputMode(controller.getSoftInputMode());
        }
        if (windowFlags != 0) {
            window.addFlags(windowFlags);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The framework handles the cancel first, then the builder's listener is called.
        super.onCancel(dialog);
        if (controller.getOnCancelListener() != null) {
            controller.getOnCancelListener().onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (controller.getOnDismissListener() != null) {
            controller.getOnDismissListener().onDismiss(dialog);
        }
    }

    public OnViewClickListener getOnViewClickListener() {
        return controller.getOnViewClickListener();
    }

    /**
     * Shows the dialog even after the host saved its state.
     */
    public Dialog show() {
        // With a null FragmentManager (a dialog not built by a Builder) or a destroyed one, show
        // does nothing and returns the dialog without showing it.
        FragmentManager fm = controller.getFragmentManager();
        if (fm != null && !fm.isDestroyed()) {
            // The fragment is added under the controller's tag, which is "Dialog" unless setTag
            // changed it.
            fm.beginTransaction().add(this, controller.getTag()).commitAllowingStateLoss();
        }
        return this;
    }

    public static class Builder {
        /**
         * Each setter writes here; nothing reaches a dialog until apply runs.
         */
        protected Controller.Params params;

        public Builder(FragmentManager fragmentManager) {
            params = new Controller.Params();
            params.mFragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            params.mLayoutRes = layoutRes;
            return this;
        }

        public Builder setDialogView(View view) {
            params.mDialogView = view;
            return this;
        }

        public Builder setWidth(int widthPx) {
            params.mWidth = widthPx;
            return this;
        }

        public Builder setHeight(int heightPx) {
            params.mHeight = heightPx;
            return this;
        }

        /**
         * @param screenWidthAspect share of the screen's width
         */
        public Builder setScreenWidthAspect(float screenWidthAspect) {
            // The cast truncates: a 1080 px screen at 0.8 gives 864 px. This setter and setWidth
            // write the same field, so the later call wins.
            params.mWidth = (int) (ScreenUtils.getScreenWidth() * screenWidthAspect);
            return this;
        }

        public Builder setScreenHeightAspect(float screenHeightAspect) {
            // The height works the same way: a 1920 px screen at 0.5 gives 960 px, and this shares
            // a field with setHeight.
            params.mHeight = (int) (ScreenUtils.getScreenHeight() * screenHeightAspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            params.mGravity = gravity;
            return this;
        }

        public Builder setCancelableOutside(boolean cancel) {
            params.mIsCancelableOutside = cancel;
            return this;
        }

        public Builder setDimAmount(float dim) {
            params.mDimAmount = dim;
            return this;
        }

        public Builder setTag(String tag) {
            params.mTag = tag;
            return this;
        }

        public Builder setDialogAnimationRes(@StyleRes int animationRes) {
            params.mDialogAnimationRes = animationRes;
            return this;
        }

        public Builder setSoftInputMode(int softInputMode) {
            params.mSoftInputMode = softInputMode;
            return this;
        }

        public Builder setWindowFlags(int windowFlags) {
            params.windowFlags = windowFlags;
            return this;
        }

        /**
         * bindView gives these ids click listeners. A later call replaces the earlier array.
         */
        public Builder setOnClickListener(int... ids) {
            params.ids = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            params.bindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            params.mOnViewClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.mOnDismissListener = listener;
            return this;
        }

        /**
         * Fills a dialog (of a subclass) from this builder.
         */
        protected <D extends Dialog> D apply(D dialog) {
            // Copies the Params into the dialog's controller. windowFlags lives on the dialog
            // rather than the controller, so it is set separately.
            params.apply(dialog.controller);
            dialog.windowFlags = params.windowFlags;
            return dialog;
        }

        public Dialog create() {
            // Each call to create builds a new Dialog from the same Params.
            return apply(new Dialog());
        }
    }
}
