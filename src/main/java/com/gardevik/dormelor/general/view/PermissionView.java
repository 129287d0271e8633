/*
 * Lays out a title, a message, a grid and a button top to bottom, all built in code, with 16 dp of
 * padding turned into pixels by the screen density. The icon tint is kept here as well as in the
 * adapter. Because of that, setFilterColor and setGridViewAdapter can be called in either order,
 * and whichever comes second puts the colour into the adapter.
 */
package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;

/**
 * Content of the permission dialog: a title, a message, the permissions in a grid and a button
 * that goes on to the system request.
 */
public class PermissionView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mMsg;
    private final GridView mGridView;
    private final Button mButton;
    private PermissionAdapter mAdapter;
    private int mFilterColor;

    public PermissionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.login_bg);
        // Converts dp to pixels; for example, a density of 2.0 gives 32 px of padding on each
        // side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mMsg = new TextView(context);
        mGridView = new GridView(context);
        mGridView.setGravity(Gravity.CENTER);
        mButton = new Button(context);
        mButton.setText(R.string.login_next);
        addView(mTitle);
        addView(mMsg);
        addView(mGridView);
        addView(mButton);
    }

    public void setGridViewColum(int columns) {
        mGridView.setNumColumns(columns);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    public void setGridViewAdapter(PermissionAdapter adapter) {
        // Keeps the adapter so that a later setFilterColor can reach it.
        mAdapter = adapter;
        // Hands the stored colour to the adapter before attaching it, so a colour set earlier is
        // not lost; if no colour was set, this passes 0, which means no tint.
        adapter.setFilterColor(mFilterColor);
        mGridView.setAdapter(adapter);
    }

    /** Applies a text appearance style (0 keeps the default) to the title and message. */
    public void setStyleId(int styleId) {
        // A styleId of 0 means no style, so the title and message keep their default appearance.
        if (styleId != 0) {
            mTitle.setTextAppearance(styleId);
            mMsg.setTextAppearance(styleId);
        }
    }

    public void setFilterColor(int filterColor) {
        mFilterColor = filterColor;
        // Before any adapter is set, the colour is only stored; setGridViewAdapter applies it
        // later.
        if (mAdapter != null) {
            mAdapter.setFilterColor(filterColor);
        }
    }

    public void setBtnOnClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
