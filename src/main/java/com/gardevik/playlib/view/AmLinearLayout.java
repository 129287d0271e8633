package com.gardevik.playlib.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AmLinearLayout extends LinearLayout {
	private AKImageButton akImageButton;

	public AmLinearLayout(final Toolbar toolbar, final Context context) {
		super(context);
		// Gravity 16 is CENTER_VERTICAL and orientation 1 is VERTICAL.
		super.setGravity(16);
		super.setPadding(0, 0, 0, 0);
		super.setOrientation(1);
	}

	public final void setAkImageButtonData(final ToolbarItem data) {
		// Every call creates and adds another button, and getActionImageButton returns only the
		// latest one.
		this.akImageButton = new AKImageButton(super.getContext());
		this.akImageButton.setBackgroundResource(data.ResourceId);
		this.akImageButton.setItemData(data);
		this.akImageButton.setSelected(data.isSelected);
		this.akImageButton.setEnabled(data.isEnabled);
		// -2 is WRAP_CONTENT for both width and height.
		final LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(-2, -2);
		lp_iv.gravity = 16;
		super.addView(this.akImageButton, lp_iv);
		// the item's name (from R.array.toolbar_array) under its button
		final TextView name = new TextView(super.getContext());
		name.setText(data.ItemName);
		name.setTextColor(0xFF333333);
		super.addView(name, new LinearLayout.LayoutParams(-2, -2));
	}

	public final AKImageButton getActionImageButton() {
		return this.akImageButton;
	}
}
