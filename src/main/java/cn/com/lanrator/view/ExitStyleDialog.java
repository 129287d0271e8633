/*
 * Builds a themed dialog with a title, a message or custom content, and up to two buttons, and can
 * count the positive button down to an automatic confirm. The Builder setters only store values.
 * create() inflates the large or normal layout, fills it, hides any button whose text was not set,
 * and wires each button to its listener. setPositiveButton(String) and setPositiveButton(String,
 * int) write to the button that create() found, so they must follow create() with positive text
 * already set. The countdown runs on a Timer, hands each tick to MyHandler, and ends by sending
 * message 1019 to ActiveMeeting7Activity.mMainHandler.
 */
package cn.com.lanrator.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.Timer;
import java.util.TimerTask;

public class ExitStyleDialog extends Dialog {

	public ExitStyleDialog(Context context, int theme) {
		super(context, theme);
	}

	public ExitStyleDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		/**
		 * Defaults to true; create() calls setCancelable only when this is false, because dialogs
		 * are cancelable by default.
		 */
		private boolean isCancel = true;
		private DialogInterface.OnClickListener positiveButtonClickListener,
				negativeButtonClickListener;
		private boolean isForceQuit;
		private boolean islarge = false;
		/**
		 * Seconds left in the countdown; MyHandler lowers it once per tick.
		 */
		private int count;
		private int time =100;
		private Button positiveBtn;
		// 定时器
		Timer countdownTimer = null;

		public Builder(Context context) {
			this.context = context;
			// The no-argument Handler constructor binds to this thread's Looper, so the Builder
			// must be created on a thread that has one, normally the main thread.
			myHandler = new MyHandler();
		}
	
		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the
		 * contentView is not added to the Dialog...
		 * 
		 * @param v
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		// 是否可以被取消
		public void setCancelable(boolean isCancel) {
			this.isCancel = isCancel;
		}

		// 设置是否是大dialog
		public void setLargeDialog(boolean islarge) {
			this.islarge = islarge;
		}
		
		public void setAutoOkTimer(int count){
			this.count = count;
			// Cancelling the old timer first means a second call restarts the countdown instead of
			// running two timers.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's own thread, so it only posts a message;
					// MyHandler changes the button on its Looper.
					Message msg = new Message();
					msg.what = -1;
					myHandler.sendMessage(msg);
				}
			};
			// First tick after 200 ms, then one every second.
			countdownTimer.schedule(timerTask, 200, 1000);
		}

		/**
		 * 通告的自动确认
		 */
		public void setPositiveButton(String text, int count) {
			// Needs positiveBtn from create(); sets the label, then starts a countdown of count
			// seconds.
			positiveButtonText = text;
			positiveBtn.setText(text);
			setAutoOkTimer(count);
			
		}
		/**
		 * 取消timer
		 */
		public void CancelPostionButton(){
			// Stops further ticks; count keeps its value and no confirm message is sent.
			if(countdownTimer != null){
				countdownTimer.cancel();
			}		
		}
		
		public void setPositiveButton(String text) {
			positiveButtonText = text;
			positiveBtn.setText(text);
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(textId);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(textId);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public ExitStyleDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ExitStyleDialog dialog = new ExitStyleDialog(context,
					R.style.imm_customDialog);
			if (!isCancel) {
				dialog.setCancelable(isCancel);
			}
			View layout = null;
			if (islarge) {
				layout = inflater.inflate(R.layout.imm_dialog_large_customstyle,
						null);
			} else {
				layout = inflater.inflate(R.layout.imm_dialog_customstyle,
						null);
			}
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the title
			((TextView) layout.findViewById(R.id.imm_custom_title))
					.setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				// positiveBtn is assigned only here, and only when positive text was set before
				// create().
				positiveBtn = ((Button) layout
						.findViewById(R.id.imm_custom_positiveButton));
				positiveBtn.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					positiveBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
								// The click only calls the listener; closing the dialog is left to
								// it.
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.imm_custom_positiveButton)
						.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.imm_custom_negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout
							.findViewById(R.id.imm_custom_negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.imm_custom_negativeButton)
						.setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.imm_custom_message))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.imm_custom_content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.imm_custom_content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}

		private MyHandler myHandler;

		/**
		 * 使用handler发送一次处理用的消息
		 */
		public class MyHandler extends Handler {
			public MyHandler() {
			}

			public MyHandler(Looper looper) {
				super(looper);
			}

			@Override
			public void handleMessage(Message msg) {
				// -1 marks a countdown tick from the Timer.
				if (msg.what == -1) {
					// Each tick shows the current count and then lowers it; once the count is
					// below zero, the timer is cancelled and message 1019 is sent. Example: count
					// 3 shows (3s), (2s), (1s) and (0s), and the fifth tick, about 4.2 s after
					// start, confirms.
					if (count < 0) {
						//如果时间==0，则执行确认
						countdownTimer.cancel();
						// Without the activity's handler, the countdown ends without confirming.
						if (ActiveMeeting7Activity.mMainHandler != null) {
							Message message = AppMessage
									.GetMessage(ActiveMeeting7Activity.mMainHandler,
											1019);
							ActiveMeeting7Activity.mMainHandler.sendMessage(message);
						}
					} else {
						positiveBtn.setText(positiveButtonText
								+ "(" + (count) + "s)");
						count--;
					}
				}
			}

		}

	}
}
