/*
 * Hosts the left and right arrow images and the Toolbar, found by id, and fades the arrows as the
 * toolbar scrolls. setToolBar must run after the children exist, since it looks them up and
 * registers the scroll callback.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardevik.playlib.R;

public class ToolbarContainer extends RelativeLayout {
    private ImageView mArrowLeft;
    private ImageView mArrowRight;
    private Toolbar mToolBar = null;

    public ToolbarContainer(Context context) {
        this(context, null);
    }

    public ToolbarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setToolBar() {
        mArrowLeft = (ImageView) findViewById(R.id.base_toolbar_container_arrowleft);
        mArrowRight = (ImageView) findViewById(R.id.base_toolbar_container_arrowright);

        mToolBar = (Toolbar) findViewById(R.id.base_toolbar);
        // Left alpha is value1 / value2 * 255 and right is the remainder: value1 210 over value2
        // 420 gives 127 for each.
        mToolBar.setOnScrollCallBack(new Toolbar.OnScrollCallBackListener() {
            @Override
            public void OnScrollCallBack(int value1, int value2) {
                mArrowLeft.getBackground().setAlpha(
                        (int)(value1*1.0/value2*255));
                mArrowRight.getBackground().setAlpha(
                        (int)((1-(value1*1.0/value2))*255));
            }
        });
    }

    public ImageView getToolBarLeftControler() {
        return mArrowLeft;
    }

    public ImageView getToolBarRightControler() {
        return mArrowRight;
    }

    public Toolbar getToolbar() {
        return mToolBar;
    }

}
