/*
 * Shows a full-screen single-choice list of option strings for one video template setting, and
 * writes the chosen string back into a ConfigEntity. m_CurDialogType picks both the title and the
 * ConfigEntity field that receives the choice. m_curIndex marks the checked row and is updated by
 * item clicks. Closing through the overridden dismiss stores the current choice and saves the
 * whole entity through ConfigService.
 */
package com.gallelor.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingList_Control_Dialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener  {
	private String mTag;
	/**
	 * Copied from the constructor array in the same order, so m_curIndex indexes both the array
	 * and this list.
	 */
	ArrayList<String> m_Settlist = new ArrayList<String>();// 选项列表
	Activity m_context = null;
	
	ImageView userlist_close = null;
	Toolbar toolbar = null;
	
	/**
	 * Index of the checked row. dismiss reads m_Settlist at this index, so it must stay within the
	 * list's range, or get throws.
	 */
	private int m_curIndex = 0;
	
	TextView setting_list_tv_id = null;
	BaseRecyclerAdapter adapter = null;
	
	RecyclerView chat_recyclerView = null; 
	
	private int m_CurDialogType = 0; // 当前对话框种类, 取值见 VIDE0_TEMPLATE_* 常量
	
	ConfigEntity configEntity = null;
	
	/**
	 * Type codes: 0 to 5 are the base fields, 6 to 8 the _01 set, and 9 to 11 the _02 set.
	 * Resolution, bandwidth and encode each appear in all three sets.
	 */
	private static final int VIDE0_TEMPLATE_TYPE = 0;
	private static final int VIDE0_TEMPLATE_COUNT = 1;
	private static final int VIDE0_TEMPLATE_FBS = 2;
	private static final int VIDE0_TEMPLATE_RESOTE = 3;
	private static final int VIDE0_TEMPLATE_BIND = 4;

	private static final int VIDE0_TEMPLATE_ENCODE = 5;
	private static final int VIDE0_TEMPLATE_RESOTE_01 = 6;
	private static final int VIDE0_TEMPLATE_BIND_01 = 7;
	private static final int VIDE0_TEMPLATE_ENCODE_01 = 8;
	
	private static final int VIDE0_TEMPLATE_RESOTE_02 = 9;
	private static final int VIDE0_TEMPLATE_BIND_02 = 10;
	private static final int VIDE0_TEMPLATE_ENCODE_02 = 11;
	
	
	  /**
	   * Each dialog creates its own map, and dismiss stores the entity under the position passed
	   * to the constructor.
	   */
	  private  Map<Integer, ConfigEntity> configEntityMap = new HashMap<Integer, ConfigEntity>();
	  private  int position = 0;
	
	public SettingList_Control_Dialog(Context context, int theme,String [] setlist,int curIndex,int curDialogType,ConfigEntity config,int pos) {
 		super(context, theme);
 		m_CurDialogType = curDialogType;
		position = pos;
		configEntity = config;
		// A null setlist throws here; an empty one gives an empty list.
		for (int i = 0; i < setlist.length; i++) {
			m_Settlist.add(setlist[i]);
		}
		 
		m_curIndex = curIndex;
		m_context = (Activity) context;
        
		setContentView(R.layout.imm_setting_list);
		initView();
		initDatas();

	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getWindow();
		WindowManager.LayoutParams wl = getWindow().getAttributes();

		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(wl);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWindowAnimations(R.style.imm_meeting_AnimUp);
	}

	private void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		userlist_close = (ImageView) findViewById(R.id.userlist_close);
		setting_list_tv_id = (TextView) findViewById(R.id.setting_list_tv_id);
		chat_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		
        // Each bound row shows its string, and the check icon is visible only when that row's
        // adapter position equals m_curIndex.
        adapter = new BaseRecyclerAdapter<String>(m_Settlist, R.layout.imm_chat_list_item,this)
		{
			@Override protected void onBindViewHolder(SmartViewHolder holder, String model, int position)
			{

 				ImageView chat_check = (ImageView) holder.findViewById(R.id.chat_check);
				TextView tv = (TextView) holder.findViewById(R.id.item_chat_contect);
				
				tv.setText(model);

				if (m_curIndex == position) {
					chat_check.setVisibility(View.VISIBLE);
				} else {
					chat_check.setVisibility(View.GONE);
				}

 			}
		};
		chat_recyclerView.setAdapter(adapter); //LayoutManager 是必需的
		chat_recyclerView.setLayoutManager(new LinearLayoutManager(m_context));//这里用线性显示 类似于listview
		userlist_close.setOnClickListener(this);
		
		// Titles follow m_CurDialogType. For example, type 7 shows the bandwidth title, the same
		// as types 4 and 10.
		Setm_CurDialogType();
		 
	}

	public  void Setm_CurDialogType() {
        switch (m_CurDialogType) {
		case VIDE0_TEMPLATE_TYPE:
			setting_list_tv_id.setText("布局模板选择");
			break;
		case VIDE0_TEMPLATE_COUNT:
			setting_list_tv_id.setText("分屏数量选择");
			break;
		case VIDE0_TEMPLATE_FBS:
			setting_list_tv_id.setText("帧率选择");
			break;
		case VIDE0_TEMPLATE_RESOTE:
			setting_list_tv_id.setText("分辨率选择");
			break;
		case VIDE0_TEMPLATE_BIND:
			setting_list_tv_id.setText("带宽选择");
			break;
		case VIDE0_TEMPLATE_ENCODE:
			setting_list_tv_id.setText("编码方式选择");
			break;
		case VIDE0_TEMPLATE_RESOTE_01:
			setting_list_tv_id.setText("分辨率选择");
			break;
		case VIDE0_TEMPLATE_BIND_01:
			setting_list_tv_id.setText("带宽选择");
			break;
		case VIDE0_TEMPLATE_ENCODE_01:
			setting_list_tv_id.setText("编码方式选择");
			break;
		case VIDE0_TEMPLATE_RESOTE_02:
			setting_list_tv_id.setText("分辨率选择");
			break;
		case VIDE0_TEMPLATE_BIND_02:
			setting_list_tv_id.setText("带宽选择");
			break;
		case VIDE0_TEMPLATE_ENCODE_02:
			setting_list_tv_id.setText("编码方式选择");
			break;
		// Unknown types leave the title from the layout unchanged.
		default:
			break;
		}
	}
	
	private void initDatas() {
		chat_recyclerView.setVisibility(View.VISIBLE);
		// Loads the copied list into the adapter that initView created, so initView must run
		// first.
		adapter.refresh(m_Settlist);
 	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.userlist_close) {
			dismiss();
		} 
	}
	 
    
    @Override
    public void dismiss() {
    	// Runs the base dismiss first, then copies the selected string into the field for
    	// m_CurDialogType. For example, with entries a, b, c, m_curIndex 2 and type 3,
    	// templateResolution becomes "c". An unknown type writes no field, but the entity is still
    	// saved and put into the map.
    	super.dismiss();
    	
         switch (m_CurDialogType) {
		case VIDE0_TEMPLATE_TYPE:
			configEntity.templateType = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_COUNT:
			configEntity.templateCount = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_FBS:
			configEntity.templateFrame = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_RESOTE:
			configEntity.templateResolution = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_BIND:
			configEntity.templateBandwidth = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_ENCODE:
			configEntity.templateEncode = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_RESOTE_01:
			configEntity.templateResolution01 = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_BIND_01:
			configEntity.templateBandwidth01 = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_ENCODE_01:
			configEntity.templateEncode01 = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_RESOTE_02:
			configEntity.templateResolution02 = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_BIND_02:
			configEntity.templateBandwidth02 = m_Settlist.get(m_curIndex);
			break;
		case VIDE0_TEMPLATE_ENCODE_02:
			configEntity.templateEncode02 = m_Settlist.get(m_curIndex);
			break;
		default:
			break;
		}
         saveConfig();
         configEntityMap.put(position, configEntity);
       
     }
    
	 
	private void saveConfig() {
		// Passes the whole entity, not just the field changed by this dialog.
		ConfigService.SaveConfig(this.m_context, configEntity);
	}
	
	/**
	 * The parameter position hides the field of the same name; here it is the clicked row. The
	 * choice is only written to the entity on dismiss. notifyDataSetChanged rebinds every row so
	 * the check icon moves to the new row.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_curIndex = position;
		adapter.notifyDataSetChanged();
 	}

}
