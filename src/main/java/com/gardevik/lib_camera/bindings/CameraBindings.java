/*
 * Data binding adapters that push layout attribute values onto a `CameraView` and an
 * `ExpandButton`. The flash adapter keeps the requested `Flash` in the view's tag. The facing
 * adapter reads that tag back and reapplies flash 100 ms after switching to the back camera, so
 * the stored mode survives the switch. `changeSize` sizes the camera view from an aspect ratio and
 * centres it vertically in the room left by the title, control and photo-list heights.
 */
package com.gardevik.lib_camera.bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;

import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.widget.ExpandButton;
import com.gardevik.utils.AssetsUtil;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.size.AspectRatio;

public class CameraBindings {
    /**
     * Storing the mode in the view tag replaces any other tag on the `CameraView`. `setCameraFace`
     * relies on this stored value.
     */
    @BindingAdapter("cameraFlash")
    public static void setCameraFlash(final CameraView cameraView, final Flash flashMode) {
        cameraView.setFlash(flashMode);
        cameraView.setTag(flashMode);
    }

    @BindingAdapter("cameraFace")
    public static void setCameraFace(final CameraView cameraView, final Facing facing) {
        cameraView.setFacing(facing);
        // Only the back camera gets flash restored, and only when a `Flash` is already in the tag.
        // If `cameraFlash` has not been bound yet, nothing is reapplied.
        if (facing == Facing.BACK && cameraView.getTag() instanceof Flash) {
            cameraView.postDelayed(() -> cameraView.setFlash((Flash) cameraView.getTag()), 100);
        }
    }

    @BindingAdapter("cameraRatio")
    public static void setCameraRatio(final CameraView cameraView, final String cameraRatio) {
    }

    /**
     * Height is y times width divided by x, truncated by integer division. For x=3, y=4 and width
     * 1080, height is 1440. With parent 2000, title 100, control 200 and list 150, the leftover is
     * 110, so topMargin becomes 100+55=155. A negative leftover pins the view just under the
     * title.
     */
    private static void changeSize(CameraView cameraView, AspectRatio aspectRatio) {
        View parent = (View) cameraView.getParent();
        // The cast requires the camera view to sit in a `ConstraintLayout`, and any other parent
        // layout throws `ClassCastException`.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cameraView.getLayoutParams();
        int height = aspectRatio.getY() * cameraView.getWidth() / aspectRatio.getX();
        int parentHeight = parent.getHeight();
        float top = AssetsUtil.getDimen(R.dimen.camera_main_title_height);
        float topMargin = parentHeight - top - AssetsUtil.getDimen(R.dimen.camera_main_control_height)
                - AssetsUtil.getDimen(R.dimen.camera_main_photo_list_height) - height;
        if (topMargin >= 0) {
            layoutParams.topMargin = (int) (top + topMargin * 0.5f);
        } else {
            layoutParams.topMargin = (int) top;
        }
        layoutParams.height = height;
        cameraView.setLayoutParams(layoutParams);
        // The camera is closed and reopened so it restarts against the new layout size.
        cameraView.close();
        cameraView.open();
    }

    @BindingAdapter("expandButtonText")
    public static void setExpandButtonText(final ExpandButton expandButton, final String text) {
        expandButton.setText(text);
    }
}
