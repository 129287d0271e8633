/*
 * Asks the user to confirm a change of the network transport. Confirming sets protocol and
 * protocolsend in configEntity to 0, saves the config, and tells the native layer to switch to
 * those values. Cancelling, or any exception in the click handler, just closes the dialog.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.domain.ConfigService;

public class ChangeNetWorkDialog extends Dialog implements android.view.View.OnClickListener {

	public int ntime = 5;
	TextView m_pleasequit;
	String m_pleasequit1="";
	String m_pleasequit2="";
	boolean myexit= false;
	ActiveMeeting7Activity m_context;
	TextView  m_changenetcancel=null;
	TextView  m_changenetok=null;
	public ChangeNetWorkDialog(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_udp_or_tcpchange);
		TextView changenetcancel=(TextView)findViewById(R.id.changenetcancel);
		TextView changenetok=(TextView)findViewById(R.id.changenetok);
		changenetcancel.setOnClickListener(this);
		changenetok.setOnClickListener(this);
    }

	@Override
	public void onStart() {

		super.onStart();
		// Each show sizes the window to its content, centred, with an empty background and the
		// slide animation.
		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWindowAnimations(R.style.imm_meeting_AnimUp);
	}

	@Override
	public void onClick(View v) {
		try {
			if(v.getId()==R.id.changenetcancel) {
				dismiss();
			}else if(v.getId()==R.id.changenetok) {
				// The config is saved before the native switch, so if nativeChangeProtocol throws,
				// the stored values are already 0 and the catch still closes the dialog.
				m_context.configEntity.protocol =0;
				m_context.configEntity.protocolsend =0;
				ConfigService.SaveConfig(m_context, m_context.configEntity);
				NativeFuncs.nativeChangeProtocol(m_context.configEntity.protocol, m_context.configEntity.protocolsend);
				dismiss();
			}
		}catch(Exception ex) {
			dismiss();
		}
	}
}
