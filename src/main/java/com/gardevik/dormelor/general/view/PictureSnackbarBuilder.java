/*
 * Wraps an indefinite Snackbar whose default view gets a translucent background and a custom
 * layout holding a scrollable text line and an operation button. build must run first, since it
 * creates the snackbar and the views that setContent, show and setOnMoreClickListener work on. The
 * snackbar stays on screen only while it has text or a more-click listener. show declines to
 * display an empty one, and setContent dismisses it when the text is cleared and no listener is
 * set.
 */
package com.gardevik.dormelor.general.view;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

public class PictureSnackbarBuilder {
	Snackbar snackbar = null;
	private TextView mTvWord;
    //photovie更多按钮
    private View.OnClickListener mOnMoreClickListener;
    private ImageView mOperationBtn;

	public void build(View view, String word) {
		snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(0x33666666);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbarView;
		// The custom view goes in at index 0, ahead of the Snackbar's own children.
		View addView = LayoutInflater.from(snackbarView.getContext()).
                inflate(R.layout.app_picture_snackbar, null);
        mTvWord = addView.findViewById(R.id.tv_app_picture_snackbar_info);
        mTvWord.setMovementMethod(ScrollingMovementMethod.getInstance());
        // setContent runs before the button is looked up; it only touches the text view and, for
        // empty text, the snackbar that is not yet shown.
        setContent(word);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.topMargin = CommonUtils.dp2px(snackbarView.getContext(), 10);
        layoutParams.bottomMargin = CommonUtils.dp2px(snackbarView.getContext(), 15);
        layout.addView(addView, 0, layoutParams);
        mOperationBtn = addView.findViewById(R.id.iv_app_picture_snackbar_operation);
        // The field is read at click time, so a listener set after build still takes effect.
        mOperationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMoreClickListener != null){
                    mOnMoreClickListener.onClick(v);
                }
            }
        });
	}

    public boolean isShown(){
        return snackbar!=null&&snackbar.isShown();
    }

    public void show(){
        if(snackbar!=null){
            if(!TextUtils.isEmpty(mTvWord.getText().toString())||mOnMoreClickListener!=null){
                snackbar.show();
            }else {
                if(snackbar.isShown()){
                    snackbar.dismiss();
                }
            }
        }
    }

    public void hide(){
        if(snackbar!=null&&snackbar.isShown()){
            snackbar.dismiss();
        }
    }

    public void setContent(String word){
        if(mTvWord != null){
            mTvWord.setText(word);
            // Resets the scroll so new text starts at its first line.
            mTvWord.scrollTo(0, 0);
            if(TextUtils.isEmpty(word)){
                mTvWord.setVisibility(View.GONE);
                if(mOnMoreClickListener == null && snackbar.isShown()){
                    snackbar.dismiss();
                }
            }else{
                mTvWord.setVisibility(View.VISIBLE);
            }
        }
    }

    public View.OnClickListener getOnMoreClickListener() {
        return mOnMoreClickListener;
    }

    /**
     * Needs build first, since it changes the button's visibility; the button shows only while a
     * listener is set.
     */
    public void setOnMoreClickListener(View.OnClickListener onMoreClickListener) {
        mOnMoreClickListener = onMoreClickListener;
        mOperationBtn.setVisibility(mOnMoreClickListener!=null? View.VISIBLE:View.GONE);
    }
}
