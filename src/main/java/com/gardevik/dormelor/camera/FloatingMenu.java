package com.gardevik.dormelor.camera;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardevik.dormelor.R;

/**
 * The flash menu of the old camera screen: the current mode's icon; a tap unfolds the four modes
 * (auto, off, always on, on) in place of the quality and watermark switches, and choosing one
 * reports it and folds the menu again.
 */
public class FloatingMenu extends LinearLayout {
    private static final int[] MODES = {R.drawable.__record_pdh_auto, R.drawable.__record_pdg,
            R.drawable.__record_pdh_always, R.drawable.__record_pdh};

    private ImageView current;
    private final LinearLayout modes;
    private TurnLightLisenter lisenter;
    private View[] covered = new View[0];

    public FloatingMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        modes = new LinearLayout(context);
        modes.setVisibility(GONE);
        for (int mode : MODES) {
            ImageView item = new ImageView(context);
            item.setImageResource(mode);
            item.setOnClickListener(v -> {
                current.setImageResource(mode);
                unfold(false);
                if (lisenter != null) {
                    lisenter.selectStatues(mode);
                }
            });
            modes.addView(item, new LayoutParams(size, size));
        }
        current = new ImageView(context);
        current.setImageResource(MODES[0]);
        current.setOnClickListener(v -> unfold(modes.getVisibility() != VISIBLE));
        addView(current, new LayoutParams(size, size));
        addView(modes);
    }

    public void setTurnLightLisenter(TurnLightLisenter lisenter, View... covered) {
        this.lisenter = lisenter;
        this.covered = covered;
    }

    private void unfold(boolean open) {
        modes.setVisibility(open ? VISIBLE : GONE);
        for (View view : covered) {
            if (view != null) {
                view.setVisibility(open ? INVISIBLE : VISIBLE);
            }
        }
    }
}
