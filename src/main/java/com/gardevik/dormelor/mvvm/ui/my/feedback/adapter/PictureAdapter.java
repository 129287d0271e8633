/*
 * Binds each picked LocalMedia into a feedback grid cell, loading the picture with Glide using
 * rounded corners of radius 8. The last cell in the list also serves as the add-picture button.
 * Its icon, text color and background switch to a disabled look once the list holds more than
 * three entries.
 */
package com.gardevik.dormelor.mvvm.ui.my.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
	/**
	 * Glide requests are tied to this context, not to the item view.
	 */
	private Context context;
	public PictureAdapter(Context ctx, List<LocalMedia> infos) {
		super(R.layout.fragment_feedback_item, infos);
		context = ctx;
	}

	@Override
	protected void convert(BaseViewHolder helper, LocalMedia info) {
		String path = info.getPath();
		ImageView imageView = helper.getView(R.id.img_pic);
		if (!TextUtils.isEmpty(path)) {
			if (path.startsWith("content://")) { //uri
				Glide.with(context).load(path).transform(new RoundedCorners(8)).into(imageView);
			} else {
				Glide.with(context).load(new File(path))
						.transform(new RoundedCorners(8)).into(imageView);
			}
		}
		// Every cell gets this img_pic visibility first, and the last-position branch below
		// overrides it, so the trailing cell and the picture cells always end in opposite states.
		helper.setGone(R.id.img_pic, true);
		int position = helper.getLayoutPosition();
		int size = getData().size();
		//最后一个item显示图片添加的按钮
		if (position == size - 1) {
			helper.setGone(R.id.img_pic, false);
			// With four items the size is 4, so the trailing cell gets the gray styling; with
			// three items it stays blue. Only the last cell is restyled here.
			if (size > 3) { //已达到图片上传数量上限
				helper.setImageResource(R.id.img, R.drawable.feedback_pic_disable);
				helper.setTextColor(R.id.tv, AssetsUtil.getColor(R.color.v2_text_weak_color));
				helper.setBackgroundRes(R.id.content, R.drawable.feedback_edit_item_bg_gray);
			} else {
				helper.setImageResource(R.id.img, R.drawable.feedback_pic_enable);
				helper.setTextColor(R.id.tv, AssetsUtil.getColor(R.color.v2_primary));
				helper.setBackgroundRes(R.id.content, R.drawable.feedback_edit_item_bg_blue);
			}
		}
	}

}
