/*
 * Shows a bottom network-quality panel: a two-row table of loss rate, bitrate and delay (video
 * row, then audio row), an overall loss icon, and upload and download bandwidth totals. initDatas
 * creates the two rows and their adapter. SetDiubaolvData and SetMalvData overwrite fields of rows
 * 0 and 1 in place, from their arguments and from the activity's static instance, and then refresh
 * the adapter. SetDiubaoImg only swaps the icon. The setters work only after construction, since
 * the rows and the adapter exist only once initDatas has run.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;
import cn.com.lanrator.vo.Meeting_lost_table_item;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.util.MySurfaceCLS;

import java.util.ArrayList;

public class MeetingLostTableDialog extends Dialog {
	private final static String TAG = "MeetingLostTableDialog";
	private ImageView net_work_infoge=null;
	private TextView upnetwork_zongdaikuan=null;
	private TextView downnetwork_zongdaikuan=null;
	private  RecyclerView recyclerView_lost=null;
	private BaseRecyclerAdapter adapter=null;
	private Button btn_cancel=null;
	Context m_context=null;
	/**
	 * Row order follows this array: index 0 is the video row and index 1 the audio row, and the
	 * setters rely on exactly two rows.
	 */
	private int[]m_listNameid={R.string.imm_network_infovideo,R.string.imm_network_infoaudio};
	private ArrayList<Meeting_lost_table_item> m_recycler_data=null;
	public MeetingLostTableDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.imm_meeting_lost_table_dlg);
		// m_context must be set before initDatas, which reads the row titles through it.
		m_context = context;
		initView();
		initDatas();
		initEvents();
	}
	@Override
	public void onStart() {
		super.onStart();
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		// In portrait the panel is only as wide as its content, in landscape it spans the screen,
		// and in both cases it sits at the bottom centre.
		if(ActiveMeeting7Activity.mPortraitOrLandscape){//竖屏
			wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		}else{
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		}
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER | Gravity.BOTTOM;
		this.getWindow().setAttributes(wl);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWindowAnimations(R.style.imm_meeting_AnimUp);
	}
	private void initView(){
		net_work_infoge=(ImageView)findViewById(R.id.net_work_infoge);
		upnetwork_zongdaikuan=(TextView)findViewById(R.id.upnetwork_zongdaikuan);
		downnetwork_zongdaikuan=(TextView)findViewById(R.id.downnetwork_zongdaikuan);
		recyclerView_lost=(RecyclerView)findViewById(R.id.recyclerView_lost);
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
	}
	public void SetDiubaolvData(String rcvdiubao,String senddiubao){
		try {
			// Before initDatas there are no rows and the call does nothing; any exception, such as
			// a missing activity instance, is swallowed and the table is not refreshed.
			if (m_recycler_data != null) {
				Meeting_lost_table_item item = m_recycler_data.get(0);
				item.rcvdiubaolv = rcvdiubao;
				item.senddiubaolv = senddiubao;
				m_recycler_data.set(0, item);
				Meeting_lost_table_item item1 = m_recycler_data.get(1);
				// The audio row takes both its receive and its send loss text from the activity's
				// nAudiodownlost, with a percent sign appended.
				item1.rcvdiubaolv = ActiveMeeting7Activity.m_ActiveMeeting7Activity.meetingLostInfo.nAudiodownlost + "%";
				item1.senddiubaolv = ActiveMeeting7Activity.m_ActiveMeeting7Activity.meetingLostInfo.nAudiodownlost + "%";
				m_recycler_data.set(1, item1);

				adapter.refresh(m_recycler_data);
			}
		}catch( Exception e){

		}
	}
	/**
	 * Thresholds: 0 picks the base icon, 1 to 4 netstatus3, 5 to 14 netstatus2, 15 to 24
	 * netstatus1, and 25 or more netstatus0; e.g. 12 selects netstatus2, and negative values fall
	 * into the below-5 branch.
	 */
	public void SetDiubaoImg(int ntmp){
		//上行丢包率
		if(ntmp==0) {
			net_work_infoge.setImageResource(R.drawable.imm_menu_bottom_netstatus);
		}else if (ntmp<5){
			//无丢包
			net_work_infoge.setImageResource(R.drawable.imm_menu_bottom_netstatus3);
		}else if (ntmp<15){
			//少量丢包
			net_work_infoge.setImageResource(R.drawable.imm_menu_bottom_netstatus2);
		}else if (ntmp<25){
			//丢包
			net_work_infoge.setImageResource(R.drawable.imm_menu_bottom_netstatus1);
		}else if(ntmp>=25){
			//严重丢包
			net_work_infoge.setImageResource(R.drawable.imm_menu_bottom_netstatus0);
		}
	}
	public void SetMalvData(){
		try{
			if (m_recycler_data != null) {
				Meeting_lost_table_item item = m_recycler_data.get(0);
				int releasedatalost=0;
				// Video receive traffic is the sum of nGetDataLength times 8 over open surfaces
				// only; closed surfaces add nothing.
				for(MySurfaceCLS surface:ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList){
					if(surface.isOpen()){
						releasedatalost+=surface.m_videoData.nGetDataLength * 8;
					}
				}
				//视频第一行显示总流量
				int isize=releasedatalost+(ActiveMeeting7Activity.m_ActiveMeeting7Activity.meetingLostInfo.nAudioDownBW+ActiveMeeting7Activity.m_ActiveMeeting7Activity.meetingLostInfo.nAudioUpBW);
				// The send figure uses the first surface whether or not it is open; an empty
				// surface list throws here before any row field changes, and the catch leaves the
				// table as it was.
				item.sendmalv = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.get(0).m_videoData.nGetDataLength * 8 / 1024 + "kbps";
				// Integer division by 1024: one open surface with nGetDataLength 25600 gives
				// 204800, and adding 16384 audio down and 16384 audio up gives 237568, shown as
				// "232kbps".
				item.rcvmalv = isize / 1024 + "kbps";
				// Both directions of both rows show the same delay, the activity's m_Audio_yanshi
				// with "ms" appended.
				item.rcvyanshi = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_Audio_yanshi + "ms";
				item.sendyanshi = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_Audio_yanshi + "ms";

				//网络质量信息显示
				downnetwork_zongdaikuan.setText(isize / 1024 + "kbps");
				// Both divisions are integer, and the two ints are added before the string join,
				// e.g. audio up 16384 and a first-surface length of 25600 give 16 + 200, shown as
				// "216kbps".
				upnetwork_zongdaikuan.setText((ActiveMeeting7Activity.m_ActiveMeeting7Activity.meetingLostInfo.nAudioUpBW/1024) + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.get(0).m_videoData.nGetDataLength * 8 / 1024 + "kbps");
				m_recycler_data.set(0, item);

				Meeting_lost_table_item item1 = m_recycler_data.get(1);
				item1.sendmalv = ActiveMeeting7Activity.m_ActiveMeeting7Activity.meetingLostInfo.nAudioUpBW / 1024 + "kbps";
				item1.rcvmalv = ActiveMeeting7Activity.m_ActiveMeeting7Activity.meetingLostInfo.nAudioDownBW / 1024 + "kbps";
				item1.rcvyanshi = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_Audio_yanshi + "ms";
				item1.sendyanshi = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_Audio_yanshi + "ms";
				m_recycler_data.set(1, item1);

				// The refresh comes after both rows are rewritten, so the table shows one
				// consistent set of values.
				adapter.refresh(m_recycler_data);
			}
		}catch(Exception e){

		}
	}
	private void initDatas() {
		m_recycler_data=new ArrayList<Meeting_lost_table_item>();
		for(int i=0;i<m_listNameid.length;++i){
			Meeting_lost_table_item item=new Meeting_lost_table_item();
			item.m_strlostname=m_context.getString(m_listNameid[i]);//视频、音频
			m_recycler_data.add(item);
		}
		// No item listener is passed, so the rows only display data; each binding copies the seven
		// text fields of its model into the row's views.
		adapter = new BaseRecyclerAdapter<Meeting_lost_table_item>(m_recycler_data, R.layout.imm_meeting_lost_listitem,null) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder,Meeting_lost_table_item model, int position) {
				TextView lost_item_infoname=(TextView)holder.findViewById(R.id.lost_item_infoname);//数据类型
				TextView lost_rcv=(TextView)holder.findViewById(R.id.lost_rcv);//下行丢包率
				TextView lost_send=(TextView)holder.findViewById(R.id.lost_send);//上行丢包率
				TextView malv_rcv=(TextView)holder.findViewById(R.id.malv_rcv);//下行码率kbps
				TextView malv_send=(TextView)holder.findViewById(R.id.malv_send);//上行码率kbps
				TextView yanshitime_rcv=(TextView)holder.findViewById(R.id.yanshitime_rcv);//下行延时时间ms
				TextView yanshitime_send=(TextView)holder.findViewById(R.id.yanshitime_send);//上行延时时间ms
				lost_item_infoname.setText(model.m_strlostname);
				lost_rcv.setText(model.rcvdiubaolv);
				lost_send.setText(model.senddiubaolv);
				malv_rcv.setText(model.rcvmalv);
				malv_send.setText(model.sendmalv);
				yanshitime_rcv.setText(model.rcvyanshi);
				yanshitime_send.setText(model.sendyanshi);//延时显示
			}
		};
		recyclerView_lost.setAdapter(adapter);
		recyclerView_lost.setLayoutManager(new LinearLayoutManager(m_context));
	}
	private void initEvents(){
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
