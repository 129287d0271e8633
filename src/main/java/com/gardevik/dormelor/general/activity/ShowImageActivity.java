/*
 * Shows a picture passed to the activity as a byte array in the "bitmap" intent extra, decoding it
 * with BitmapFactory into the layout's image view.
 */
package com.gardevik.dormelor.general.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.gardevik.dormelor.R;

public class ShowImageActivity extends BaseOriginalActivity {
	private ImageView mImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.__picker_show);
		mImageView = (ImageView) findViewById(R.id.id_showImage);
		
		byte[] data = getIntent().getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// decodeByteArray returns null when the bytes are not a decodable image, and the view then
		// keeps whatever the layout gives it.
		if (bitmap != null)
			mImageView.setImageBitmap(bitmap);
	}
}
