/*
 * A centered dialog for choosing one stream. It lists the width of each entry in the activity's
 * m_StreamIDclsList, with radio-button marking through StreamListAdapter. The chosen index and
 * stream ID are static, so they outlast any one dialog instance. SetData2 rebuilds the list from
 * the activity and reapplies the remembered ID through SetCurStream. SetData1 and SetCurStream
 * touch the list only while the dialog is showing. OK stores the chosen entry's stream ID, updates
 * the setting dialog, posts a message to the main handler and closes; Cancel only closes.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.lanrator.adapter.StreamListAdapter;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;

public class Stream_Set_Dlg extends Dialog implements View.OnClickListener { // 多流设置
	private StreamListAdapter m_StreamListAdapter = null;
	/**
	 * -1 means nothing chosen. If OK is pressed then, get(-1) throws and the stream ID falls back
	 * to 0.
	 */
	public static int m_curIndex = -1;
	public static int m_nCurStreamID = -1;

	public ActiveMeeting7Activity m_context = null;
	private ArrayList<String> m_datas = new ArrayList<String>();
	private ListView m_listView = null;
	private Button but_join_ok;
	private Button but_join_cancel;

	public Stream_Set_Dlg(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_streamset);
		findview();

	}

	@Override
	public void onStart() {
		super.onStart();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数值
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		dialogWindow.setBackgroundDrawable(new BitmapDrawable());
		dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);

	}

	public void findview() {
		m_listView = (ListView) findViewById(R.id.lv_stream_listview);
		but_join_ok = (Button) findViewById(R.id.imm_but_join_ok);
		but_join_cancel = (Button) findViewById(R.id.imm_but_join_cancel);
		but_join_cancel.setOnClickListener(this);
		but_join_ok.setOnClickListener(this);
	}

	/**
	 * The ID is always stored, even when the dialog is hidden. While it shows, a linear search
	 * selects the first entry with that stream ID and marks its radio button; an ID not in the
	 * list changes nothing. Any exception, such as a null adapter before SetData2 has run, is
	 * caught and ignored.
	 */
	public void SetCurStream(int ncurStreamID) {
		try {
			m_nCurStreamID = ncurStreamID;
			if (this.isShowing()) {

				for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.size(); i++) {
					if (ncurStreamID == ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(i).m_StreamID) {
						m_listView.setSelection(i);
						m_curIndex = i;
						m_StreamListAdapter.SetRedioButton(m_curIndex);
						((StreamListAdapter) m_listView.getAdapter()).notifyDataSetChanged();
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Lets callers refresh the list only when the dialog is visible.
	 */
	public void SetData1() {
		try {
			if (this.isShowing()) {
				SetData2();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Each call clears m_datas and adds one string per stream, so a width of 1280 becomes "1280".
	 * It then creates a new adapter, so the radio mark is restored only through SetCurStream from
	 * the remembered ID.
	 */
	public void SetData2() {
		try {
			m_datas.clear();
			for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.size(); i++) {
				m_datas.add("" + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(i).m_StreamWidth);
			}
			m_StreamListAdapter = new StreamListAdapter(m_context, m_datas);
			m_listView.setAdapter(m_StreamListAdapter);
			m_listView.setItemsCanFocus(true);
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap updates the static index and radio mark only; the stream ID changes on
					// OK.
					m_curIndex = position;
					m_listView.setSelection(position);
					m_StreamListAdapter.SetRedioButton(m_curIndex);
					((StreamListAdapter) m_listView.getAdapter()).notifyDataSetChanged();
				}

			});

			m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (m_nCurStreamID != -1) {
				SetCurStream(m_nCurStreamID);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imm_but_join_ok) {
			try {
				// The ID is read by index at OK time, so it follows the activity's list as it is
				// now.
				m_nCurStreamID = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(m_curIndex).m_StreamID;
			} catch (Exception e) {
				m_nCurStreamID = 0;
			}
			if (m_context != null) {
				if (m_context.m_settingDialog != null) {
					m_context.m_settingDialog.Setimm_mueu_video_model_change_id();
				}
			}
			// The handler is notified only after the setting dialog has been updated, and the
			// dialog closes last.
			ActiveMeeting7Activity.mMainHandler.sendEmptyMessage(2010);
			dismiss();
		} else if (view.getId() == R.id.imm_but_join_cancel) {
			dismiss();
		}
	}
}
