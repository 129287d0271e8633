/*
 * An ImageView that carries the ToolbarItem it was built from and an integer id, both only stored
 * and read back by callers.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.widget.ImageView;

public class AKImageButton extends ImageView {
	private ToolbarItem toolbarItem;
	private int itemId;

	public AKImageButton(final Context context) {
		super(context);
	}

	public final ToolbarItem getItemData() {
		return this.toolbarItem;
	}

	public final int getItemID() {
		return this.itemId;
	}

	public final void setItemData(final ToolbarItem data) {
		this.toolbarItem = data;
	}

	public final void setItemID(final int id) {
		this.itemId = id;
	}
}
