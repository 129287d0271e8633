/*
 * Shows a modal vote dialog built from a VoteData and sends the user's choices back as JSON. The
 * constructor sets a single- or multiple-choice title, inserts a caption row at index 0 of the
 * option list and hands that list to the list adapter. Pressing OK either rejects anonymous users
 * when the vote disallows them, or calls SetJSON_GetVoteACK, which gathers the selected rows and
 * passes a cmd 115 message to the native layer. The dialog closes only once a vote is sent or
 * refused.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.VateListAdapter;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.LOGUtils;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投票类
 */
public class VoteDialog implements View.OnClickListener {
	Context m_context = null;
	private Dialog dialog;
	private View view;
    /**
     * The caller's VoteData is changed in place, because the constructor prepends a caption row to
     * its option list.
     */
    private ActiveMeeting7Activity.VoteData m_voteData = null;
	private TextView tv_title;
    private ListView vate_listview_id;

	public VoteDialog(Context context, ActiveMeeting7Activity.VoteData voteData) {
		m_context = context;
        view = LayoutInflater.from(context).inflate(R.layout.imm_dialog_vate, null);
		dialog = new Dialog(context, R.style.imm_Theme_Dialog_Loading);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
        vate_listview_id = (ListView) view.findViewById(R.id.vate_listview_id);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
        m_voteData = voteData;
        // A multiple value of 1 picks the multiple-choice suffix, and every other value picks the
        // single-choice suffix.
        if (m_voteData.multiple == 1)
            setTitle(m_context.getString(R.string.imm_vote_dialog_title) + m_context.getResources().getString(R.string.imm_vote_double));
        else
            setTitle(m_context.getString(R.string.imm_vote_dialog_title) + m_context.getResources().getString(R.string.imm_vote_single));

        //确保标题和投票选项id是一对
        ActiveMeeting7Activity.VoteDataValue votetitle = new ActiveMeeting7Activity.VoteDataValue();
        votetitle.isSelect = false;
        // A blank caption falls back to the generic vote title, so the list header row always has
        // text.
        votetitle.VoteDataContent = (CommonUtil.isBlank(m_voteData.caption)) ? m_context.getResources().getString(R.string.imm_vote_dialog_title) : m_voteData.caption;
        // Inserting at index 0 shifts every option down one place, so list row i is option i-1.
        // SetJSON_GetVoteACK relies on this, and building a second dialog from the same VoteData
        // would prepend another row.
        m_voteData.mArrayVoteData.add(0, votetitle);

        vate_listview_id.setAdapter(new VateListAdapter(m_context,m_voteData));
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void show() {
		dialog.getWindow().setContentView(view);
        dialog.setCancelable(false);//点击周围，返回键不会关闭
		WindowManager.LayoutParams parames = dialog.getWindow().getAttributes();
		parames.width = WindowManager.LayoutParams.WRAP_CONTENT;
		parames.height = WindowManager.LayoutParams.WRAP_CONTENT;
		parames.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(parames);
		// An empty BitmapDrawable replaces the theme's window background.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
        }
	}

	public boolean isShowing() {
		if (dialog != null) {
			return  dialog.isShowing();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // An anonymous user on a vote whose allow_anonymous is 0 gets a toast, and the dialog
            // closes without sending anything.
            if(m_voteData.allow_anonymous==0 && ActiveMeeting7Activity.isAnonymous ){
                Toast.makeText(m_context, R.string.imm_anonymous_user_vote,Toast.LENGTH_SHORT).show();
                dismiss();
            }else {
                // A false result, either from no selection or from a failed send, keeps the dialog
                // open and shows the "unselected" toast.
                if (SetJSON_GetVoteACK())
                    dismiss();
                else
                    CommonUtil.showToast(m_context, R.string.imm_vote_unselected, Toast.LENGTH_SHORT);
            }
        }
	}

    //组装json 发送给服务器
    public boolean SetJSON_GetVoteACK() {
        boolean isSetSendVoteID = false;
        JSONObject listobj = new JSONObject();
        try {
            listobj.put("cmd", 115);
            JSONArray voteids = new JSONArray();
            // The loop starts at 1 to skip the caption row, and it reports i-1. For example,
            // selected rows 2 and 4 are sent as result [1,3].
            for (int i = 1; i < m_voteData.mArrayVoteData.size(); i++) {
                if (m_voteData.mArrayVoteData.get(i).isSelect) {
                    voteids.put(i - 1);
                    isSetSendVoteID = true;
                }
            }

            // Returning before the send means an empty selection never produces a message.
            if (!isSetSendVoteID)
                return false;

            listobj.put("id", m_voteData.id);
            listobj.put("result", voteids);
            String message = listobj.toString();
            LOGUtils.i("", "SetJSON_GetVoteACK jsonresult="+message);
            NativeFuncs.nativeSendMtctrlJsonAck(message, m_voteData.userid);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
