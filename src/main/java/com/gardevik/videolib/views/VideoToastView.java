/*
 * Shows short custom toasts with an icon and black text on a white background, keeping one toast
 * in a static field that all instances share. Each constructor call cancels whatever toast is held
 * and replaces it, so at most one toast from this class is queued at a time. The instance methods
 * act on that shared toast, so they affect the toast built most recently, not necessarily the one
 * this instance built.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.playlib.R;

public class VideoToastView {
  /**
   * Shared by every instance and by the static cancel(); it stays null until a constructor runs
   * with a non-null context.
   */
  public static Toast alertView;

  /**
   * 构造函数
   */
  public VideoToastView(Context context, String text, int drawableID) {
    if (context != null) {
      // The layout, background and toast are built from the application context, so the static
      // toast holds no reference to the caller's own context.
      context = context.getApplicationContext();
      View layoutView = LayoutInflater.from(context).inflate(R.layout.alert_view, null);
      LinearLayout contentView = layoutView.findViewById(R.id.ll_content);
      contentView.setBackground(context.getResources().getDrawable(R.drawable.alert_bg_white));
      ImageView imageView = (ImageView) layoutView.findViewById(R.id.toast_img);
      imageView.setImageResource(drawableID);
      TextView textView = (TextView) layoutView.findViewById(R.id.toast_text);
      textView.setTextColor(Color.BLACK);
      textView.setText(text);
      // Cancelling the earlier toast first means a new message replaces an old one rather than
      // waiting behind it.
      if (alertView != null) {
        alertView.cancel();
      }
      alertView = new Toast(context);
      alertView.setDuration(Toast.LENGTH_SHORT);
      alertView.setView(layoutView);
    }
  }

  /**
   * 设置显示的位置
   *
   * @param gravity 显示的位置
   * @param xOffset x偏移的值
   * @param yOffset y偏移的值
   */
  public void setGravity(int gravity, int xOffset, int yOffset) {
    alertView.setGravity(gravity, xOffset, yOffset);
  }

  /**
   * 设置自定义的字符串
   *
   * @param text 要显示的字符
   */
  public void setText(String text) {
    alertView.setText(text);
  }

  /**
   * 设置显示的时间长短
   *
   * @param duration 时间长短
   */
  public void setDuration(int duration) {
    alertView.setDuration(duration);
  }

  /**
   * 显示
   */
  public void show() {
    alertView.show();
  }

  /**
   * 消失
   */
  public static void cancel() {
    if (alertView != null) {
      alertView.cancel();
    }
  }
}
