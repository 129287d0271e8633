/*
 * A vertical LinearLayout that shows one toolbar item: setAkImageButtonData builds an
 * AKImageButton from a ToolbarItem's background resource and its selected and enabled flags, then
 * adds a TextView with the item's name below it. getActionImageButton returns that button, or null
 * before the setter runs.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AmLinearLayout extends LinearLayout {
	private AKImageButton akImageButton;

	public AmLinearLayout(final Toolbar toolbar, final Context context) {
		super(context);
		super.setGravity(Gravity.CENTER_VERTICAL);
		super.setPadding(0, 0, 0, 0);
		super.setOrientation(LinearLayout.VERTICAL);
	}

	public final void setAkImageButtonData(final ToolbarItem data) {
		// Each call creates a new button and appends a new button-and-label pair, so the getter
		// returns only the latest button.
		this.akImageButton = new AKImageButton(super.getContext());
		this.akImageButton.setBackgroundResource(data.ResourceId);
		this.akImageButton.setItemData(data);
		this.akImageButton.setSelected(data.isSelected);
		this.akImageButton.setEnabled(data.isEnabled);
		final LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_iv.gravity = Gravity.CENTER_VERTICAL;
		super.addView(this.akImageButton, lp_iv);
		// the item's name (from R.array.toolbar_array) under its button
		final TextView name = new TextView(super.getContext());
		name.setText(data.ItemName);
		name.setTextColor(0xFF333333);
		super.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public final AKImageButton getActionImageButton() {
		return this.akImageButton;
	}
}
