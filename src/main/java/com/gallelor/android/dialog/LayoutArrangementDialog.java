/*
 * Full-screen dialog where the user picks how many video panes a layout has and, in manual mode,
 * drags attendees from a list onto those panes; on confirm it posts the chosen layout record as
 * JSON to a native function. The constructor picks one MouldInfo record, loads the attendee list,
 * reads the saved mode and pane count, and shows the matching pane grid through SetLayoutGone,
 * which also rebinds the pane TextViews and restores saved assignments. Long-pressing a list row
 * starts a drag carrying the nickname and user ID; dropping on a pane stores the ID in the pane's
 * tag and in map, and setLayoutData later copies those tags into the record. The static fields
 * autotype, templateCount and m_autolayout keep the mode and last posted count across dialog
 * instances.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.MouldInfo;

import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lanrator.android.ActiveIM.util.RectUtil;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.PopupWindow.CommonPopupWindow;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.util.MyDragShadowBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LayoutArrangementDialog extends Dialog implements AdapterView.OnItemClickListener, CommonPopupWindow.ViewInterface, View.OnClickListener, MeetingControlDialog.ControlDialogListener {
    /**
     * Pane count of the last manual layout posted, or the saved rect count read in initData;
     * setLayoutData grows or shrinks the rect list by the difference between this and num, so it
     * must still hold the old count when that runs. Static, so every instance shares it.
     */
    public static int templateCount = -1;
    /**
     * True after an automatic layout was posted, false after a manual one; when true,
     * setLayoutData rebuilds the rect list from scratch instead of resizing it, because the
     * automatic post leaves the list empty.
     */
    public static boolean m_autolayout;
    private TextView userNameTv;
    private RecyclerView recyclerView;
    /**
     * Current mode, 1 for automatic and 0 for manual; drop handling, SetLayoutGone and
     * SetMouIdInfoData all branch on it.
     */
    public static int autotype;
    /**
     * Gates the pressed background on ACTION_DOWN; a long click or a list click sets it true and
     * ACTION_UP sets it false.
     */
    public boolean longClicked = true;
    /**
     * Pane count of the shown template; -1 until initData reads one, and any value not in
     * listNumber shows no template.
     */
    private int num = -1;
    /**
     * Index in ArrayMouldInfo of the record that is edited and posted.
     */
    private int position = 0;
    private Button btn_dialog_exit;
    private Button btn_setting_ok;
    Toolbar toolbar = null;
    private BaseRecyclerAdapter<UserList.UserInfo> adapter;
    private RecyclerView.LayoutManager manager;
    private int[] id_2;
    private LinearLayout CurView01;
    private String[] listNumber;
    /**
     * Keys are the strings of listNumber and values the matching template containers, so a pane
     * count finds its grid.
     */
    private Map<String, LinearLayout> layoutMap = new HashMap<>();
    private ArrayList<MouldInfo> ArrayMouldInfo;
    public List<Integer> userLists = null;
    public List<UserList.UserInfo> onlineusersList = null;
    /**
     * Pane TextView to the user ID dropped on it; a drop clears any other pane holding the same
     * ID.
     */
    private Map<TextView, Integer> map;
    private ActiveMeeting7Activity m_context;
    private TextView imm_auto_lay_tv;
    private TextView imm_shodong_lay_tv;
    private RelativeLayout imm_template_set_layout;


    private LinearLayout lay_setting_plus;

    private LinearLayout template_layout_01, template_layout_02, template_layout_03, template_layout_04, template_layout_05, template_layout_06, template_layout_08, template_layout_09, template_layout_10, template_layout_13, template_layout_16, template_layout_24;
    /**
     * Parallel to id_2 and listNumber: entry i is the container for listNumber[i] panes.
     */
    private LinearLayout[] layouttemplate;

    TextView oneTv, twoTv, threeTv, fourTv, fixTv, sixTv, sevenTv, eightTv, nineTv, tenTv, elevenTv, twelveTv, thirteenTv, fourteenTv, fifteenTv, sixteenTv, seventeenTv,
            eighteenTv, nineteenTv, twentyTv, twentyoneTv, twentytwoTv, twentythreeTv, twentyfourTv;
    /**
     * Starts out holding nulls, since the TextView fields are never assigned; the initViewFor
     * methods overwrite the first num entries with the panes of the shown template, and entry i
     * pairs with arr_videoRect index i. Its 24 slots cover the largest template.
     */
    private TextView[] templateTv = {oneTv, twoTv, threeTv, fourTv, fixTv, sixTv, sevenTv, eightTv, nineTv, tenTv, elevenTv, twelveTv, thirteenTv, fourteenTv, fifteenTv,
            sixteenTv, seventeenTv, eighteenTv, nineteenTv, twentyTv, twentyoneTv, twentytwoTv, twentythreeTv, twentyfourTv};
    /**
     * 弹框
     */
    private CommonPopupWindow popupWindow;
    private TextView imm_tv_template;
    private BaseRecyclerAdapter m_BaseRecyclerAdapter;
    private MeetingControlDialog m_MeetingControlDialog;

    /**
     * Receives templateType and templateCount as strings mirroring the current mode and pane
     * count.
     */
    private ConfigEntity configEntity;


    /**
     * Order matters: the content view must be set before initView finds views, map and
     * onlineusersList must exist before initData calls SetLayoutGone, and the adapter is built
     * last, which is why later code checks adapter for null. The context must be an
     * ActiveMeeting7Activity, since it is cast to one.
     */
    public LayoutArrangementDialog(Context context, int themeResId, ArrayList<MouldInfo> ArrayMouldInfo, ConfigEntity configEntity) {
        super(context, themeResId);
        this.ArrayMouldInfo = ArrayMouldInfo;
        this.configEntity = configEntity;
        // The loop does not break, so the last record with mouldid 0 is chosen; if none has it,
        // index 0 stays.
        for (int i = 0; i < ArrayMouldInfo.size(); i++) {
            //匹配以前设置的出屏信息。。。0号出屏信息是默认的
            if (ArrayMouldInfo.get(i).mouldid == 0) {
                position = i;
            }
        }
        setContentView(R.layout.imm_dialog_layout_arrangement);
        m_context = (ActiveMeeting7Activity) context;
        initView();
        map = new HashMap<>();
        initListData();
        initData();
        InitNewAdapter();
    }

    /**
     * Also closes the MeetingControlDialog opened from this one so it is not left showing on its
     * own.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (m_MeetingControlDialog != null && m_MeetingControlDialog.isShowing()) {
            m_MeetingControlDialog.dismiss();
        }
    }

    /**
     * Rows show nicknames looked up by userID, in blue when the user is placed on a pane and white
     * otherwise.
     */
    private void InitNewAdapter() {
        adapter = new BaseRecyclerAdapter<UserList.UserInfo>(onlineusersList, R.layout.imm_dialog_layoutsetting_rv_item, this) {

            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, UserList.UserInfo model, int position) {
                UserList.UserInfo data = onlineusersList.get(position);
                userNameTv = (TextView) holder.findViewById(R.id.userNameTv);
                String name = SetUserIdToUserName(data.userID);
                userNameTv.setText(name);
                holder.itemView.setBackgroundResource(R.drawable.imm_meeting_user_list_item_bg);
                // A fresh long-click listener per bind carries this row's user, so a recycled view
                // drags the user it now shows.
                holder.itemView.setOnLongClickListener(new DragClickListener(holder.itemView, data));
                if (data.isSelect) {
                    userNameTv.setTextColor(m_context.getResources().getColor(R.color.imm_blue));
                } else {
                    userNameTv.setTextColor(m_context.getResources().getColor(R.color.imm_white));
                }

                // Returns false so the touch still reaches the long-click and item-click handling;
                // only the background changes here.
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (longClicked) {
                                holder.itemView.setBackgroundResource(R.drawable.imm_dialog_meeting_control_btn_bg);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Any release ends the highlight window until the next long click or
                            // row click.
                            longClicked = false;
                            holder.itemView.setBackgroundResource(R.drawable.imm_meeting_user_list_item_bg);

                        }
                        return false;
                    }
                });
            }
        };
        manager = new LinearLayoutManager(m_context);
        // SpaceItemDecoration(10) adds 10 pixels left, right and below each row.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Clicking a row only deselects: a selected user is removed from every pane in map and those
     * panes are cleared to tag -1; clicking an unselected user changes nothing beyond the refresh.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //重置状态

        longClicked = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        UserList.UserInfo user = onlineusersList.get(position);
        userNameTv = (TextView) view.findViewById(R.id.userNameTv);
        // 如果已选中，取消选中并从布局中移除
        if (user.isSelect) {
            userNameTv.setTextColor(m_context.getResources().getColor(R.color.imm_white));
            user.isSelect = false;
            // Uses the iterator's remove so entries can be dropped while walking map without a
            // ConcurrentModificationException.
            Iterator<Map.Entry<TextView, Integer>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<TextView, Integer> entry = iterator.next();
                if (entry.getValue().equals(user.userID)) {
                    //将原来的键值对删掉
                    iterator.remove();
                    //取消文字显示
                    entry.getKey().setText("");
                    entry.getKey().setTag(-1);

                }
            }
        }
    }


    /**
     * 弹出分屏数量的下拉框
     */
    private void showDownPop(View v, String[] strItems) {
        // Copies the labels into a list that CommonPopupWindow hands back through getChildView.
        final ArrayList<String> m_data_itemlist = new ArrayList<String>();
        for (int i = 0; i < strItems.length; i++) {
            m_data_itemlist.add(strItems[i]);
            Log.i("TAG", "showDownPop: " + m_data_itemlist);
        }

        CommonUtil.measureWidthAndHeight(v);
        // A second tap while the list is open does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {

            return;
        }
        // Height is the anchor height times the item count times two thirds, in integer
        // arithmetic; with the 12 counts and a 60-pixel anchor that is 60 * 12 * 2 / 3 = 480
        // pixels.
        popupWindow = new CommonPopupWindow.Builder(m_context)
                .setView(R.layout.iactive_myroom_popup_view)
                .setWidthAndHeight(v.getWidth(), v.getHeight() * m_data_itemlist.size() * 2 / 3)
                .setAnimationStyle(R.style.iactive_popupwindow_AnimDown)
                .setViewOnclickListener(LayoutArrangementDialog.this)
                .setOutsideTouchable(true)
                .create(m_data_itemlist);

        popupWindow.showAsDropDown(v);
    }

    @Override
    public void getChildView(View view, int layoutResId, ArrayList<String> m_data_itemlist) {
        // Callback from CommonPopupWindow that fills the drop-down view with one row per count
        // label.
        if (layoutResId == R.layout.iactive_myroom_popup_view) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(m_context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            // The click reads listNumber by position rather than the passed list; they line up
            // because onClick passes listNumber to showDownPop. Picking "9" sets num to 9, shows
            // the nine-pane grid and stores "9" in configEntity.templateCount.
            m_BaseRecyclerAdapter = new BaseRecyclerAdapter<String>(m_data_itemlist, R.layout.iactive_myroom_edit_item, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imm_tv_template.setText(listNumber[position]);
                    num = Integer.valueOf(listNumber[position]);
                    SetLayoutGone();
                    configEntity.templateCount = listNumber[position];
                    popupWindow.dismiss();
                }

            }) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                    holder.text(R.id.popmcu_name_tv, model);
                }
            };
            recyclerView.setAdapter(m_BaseRecyclerAdapter);
            // Adds 2 pixels above and below each row.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = 2;
                    outRect.bottom = 2;

                }
            });
            recyclerView.isSelected();
        }
    }

    /***
     * 保存需要上传的实体对象
     * */
    public void setLayoutData() {
        // Shapes arr_videoRect to num entries, writes user IDs from the pane tags, then fills in
        // rectangles. After an automatic post the list was emptied, so it is rebuilt here with num
        // blank entries.
        if (m_autolayout) {
            //设置前。先将以前的mouldinfo里面的数据清空。
            ArrayMouldInfo.get(position).arr_videoRect.clear();
            //然后根据变化设置列表（+ 或 -）
            for (int k = 0; k < num; k++) {
                ArrayMouldInfo.get(position).arr_videoRect.add(new MouldInfo.Arr_videoRect());
            }
        } else {
            // Resizes by the difference from the previous manual count, keeping the leading
            // entries; from templateCount 9 to num 4 the loop removes indices 8, 7, 6, 5 and 4,
            // and from 4 to 9 it appends five blank entries. This relies on the list size still
            // equalling templateCount.
            if (templateCount < num) {
                for (int k = 0; k < (num - templateCount); k++) {
                    ArrayMouldInfo.get(position).arr_videoRect.add(new MouldInfo.Arr_videoRect());
                }
            } else if (templateCount > num) {

                for (int k = templateCount; k > num; k--) {
                    ArrayMouldInfo.get(position).arr_videoRect.remove(k - 1);
                }
            }
        }
        Log.i("TAG", "settData: " + ArrayMouldInfo.get(position).arr_videoRect.size());
        //清空上次对象中的数据
        for (int k = 0; k < num; k++) {
            ArrayMouldInfo.get(position).arr_videoRect.get(k).userID = -1;
        }

        // Pane i's tag holds the user ID dropped on it, or -1; a match copies that ID into entry
        // i. The cast unboxes the Integer tag.
        for (UserList.UserInfo onlineUser : onlineusersList) {
            for (int i = 0; i < num; i++) {
                if (onlineUser.userID == (int) templateTv[i].getTag()) {
                    ArrayMouldInfo.get(position).arr_videoRect.get(i).userID = onlineUser.userID;
                }
            }
        }
        Log.i("TAG", "settData2321: " + ArrayMouldInfo.get(position).autoVCount);
        // RectUtil gives num rectangles for the record's width and height; entry i gets rectangle
        // i and rectID i, so pane order is rect order.
        List<android.graphics.Rect> ArrayRect = RectUtil.GetCombineVideoRect(ArrayMouldInfo.get(position).width, ArrayMouldInfo.get(position).height, num, false);
        for (int i = 0; i < num; i++) {
            ArrayMouldInfo.get(position).arr_videoRect.get(i).rectID = i;
            ArrayMouldInfo.get(position).arr_videoRect.get(i).left = ArrayRect.get(i).left;
            ArrayMouldInfo.get(position).arr_videoRect.get(i).right = ArrayRect.get(i).right;
            ArrayMouldInfo.get(position).arr_videoRect.get(i).top = ArrayRect.get(i).top;
            ArrayMouldInfo.get(position).arr_videoRect.get(i).bottom = ArrayRect.get(i).bottom;
        }
    }

    /**
     * Binds the fixed controls and routes their clicks to onClick; pane views are bound later, per
     * template.
     */
    public void initView() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        imm_template_set_layout = (RelativeLayout) findViewById(R.id.imm_template_set_layout);
        imm_auto_lay_tv = (TextView) findViewById(R.id.imm_auto_lay_tv);
        btn_dialog_exit = (Button) findViewById(R.id.btn_dialog_exit);
        recyclerView = (RecyclerView) findViewById(R.id.userListRv);
        btn_setting_ok = (Button) findViewById(R.id.btn_setting_ok);
        imm_shodong_lay_tv = (TextView) findViewById(R.id.imm_shodong_lay_tv);
        imm_tv_template = (TextView) findViewById(R.id.imm_tv_template);
        lay_setting_plus = (LinearLayout) findViewById(R.id.lay_setting_plus);


        btn_dialog_exit.setOnClickListener(this);
        btn_setting_ok.setOnClickListener(this);
        imm_auto_lay_tv.setOnClickListener(this);
        imm_shodong_lay_tv.setOnClickListener(this);
        imm_template_set_layout.setOnClickListener(this);
        lay_setting_plus.setOnClickListener(this);

    }

    /**
     * Derives MeetingControlDialog.bitstreamCount from substreamCount: 0 gives 1, 1 or 2 give 2,
     * and any other value, negatives included, gives 3.
     */
    public void getStreamCount() {
        //不论哪种布局，最内容的是 bitstreamCount做多少个流。
        if (MeetingControlDialog.substreamCount == 0) {
            MeetingControlDialog.bitstreamCount = 1;
        } else if (MeetingControlDialog.substreamCount == 1 || MeetingControlDialog.substreamCount == 2) {
            MeetingControlDialog.bitstreamCount = 2;
        } else {
            MeetingControlDialog.bitstreamCount = 3;
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_dialog_exit) {
            dismiss();
        } else if (v.getId() == R.id.btn_setting_ok) {
            SetMouIdInfoData();
        } else if (v.getId() == R.id.imm_auto_lay_tv) {
            SetAutoLayData();
        } else if (v.getId() == R.id.imm_shodong_lay_tv) {
            SetManualData();
        } else if (v.getId() == R.id.imm_template_set_layout) {
            showDownPop(v, listNumber);
        } else if (v.getId() == R.id.lay_setting_plus) {
            ShowPlusSetDialog();

        }


    }

    /**
     * Posts the edited record as JSON through NativeFuncs for the current mode; a mode other than
     * 0 or 1 posts nothing.
     */
    private void SetMouIdInfoData() {
        //先设置类型
        ArrayMouldInfo.get(position).auto = autotype;
        // Automatic mode sends only the count in autoVCount with an empty rect list.
        if (autotype == 1) {
            //自动布局下。设置多少屏
            ArrayMouldInfo.get(position).autoVCount = num;
            //点击了自动布局
            ArrayMouldInfo.get(position).arr_videoRect.clear();
            NativeFuncs.nativeSimpleMC_PostMouldInfo(new Gson().toJson(ArrayMouldInfo.get(position)).toString());
            m_context.initToast(m_context.getString(R.string.imm_dialog_layout_success_setting_auto));
            m_autolayout = true;
            this.getStreamCount();//调用获取流信息
        } else if (autotype == 0) {
            //设置数据
            setLayoutData();
            //手动布局
            NativeFuncs.nativeSimpleMC_PostMouldInfo(new Gson().toJson(ArrayMouldInfo.get(position)).toString());
            m_context.initToast(m_context.getString(R.string.imm_dialog_layout_success_setting_manual));
            // Updated only after setLayoutData, because that call sizes the list from the old
            // templateCount.
            templateCount = num;
            m_autolayout = false;
            this.getStreamCount();//调用获取流信息
        }
    }

    /**
     * Switches to automatic mode: clears the shown panes and deselects all users, but keeps the
     * template visible and leaves the record unchanged until OK is pressed.
     */
    private void SetAutoLayData() {
        //设置 按钮状态
        imm_auto_lay_tv.setBackgroundResource(R.drawable.imm_meeting_control_ok_btn_bg);
        imm_shodong_lay_tv.setBackgroundResource(R.drawable.imm_dialog_meeting_control_btn_bg);
        configEntity.templateType = String.valueOf(1);
        autotype = 1;
        //清除之前的布局信息
        for (int k = 0; k < num; k++) {
            templateTv[k].setText("");
            templateTv[k].setTag(Integer.valueOf(-1));
        }
        for (UserList.UserInfo temp : onlineusersList) {
            temp.isSelect = false;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * SetLayoutGone re-shows the grid and, now that autotype is 0, restores the assignments saved
     * in the record.
     */
    private void SetManualData() {
        //设置 按钮状态
        imm_auto_lay_tv.setBackgroundResource(R.drawable.imm_dialog_meeting_control_btn_bg);
        imm_shodong_lay_tv.setBackgroundResource(R.drawable.imm_meeting_control_ok_btn_bg);
        configEntity.templateType = String.valueOf(0);
        autotype = 0;
        //设置手动 重新设置数据
        SetLayoutGone();
    }

    /**
     * Replaces any open control dialog with a new one on the same record and position; this dialog
     * hears of its dismissal through ControlDialogDismiss.
     */
    private void ShowPlusSetDialog() {
        if (m_MeetingControlDialog != null && m_MeetingControlDialog.isShowing()) {
            m_MeetingControlDialog.dismiss();

        }
        m_MeetingControlDialog = new MeetingControlDialog(m_context, R.style.imm_MyDialog, ArrayMouldInfo, position, this);
        m_MeetingControlDialog.setCanceledOnTouchOutside(true);
        m_MeetingControlDialog.show();
    }

    public void initData() {
        // id_2, listNumber and layouttemplate are parallel arrays of 12 entries; the loop below
        // fills layoutMap from them.
        id_2 = new int[]{R.id.template_layout_01, R.id.template_layout_02, R.id.template_layout_03, R.id.template_layout_04,
                R.id.template_layout_05, R.id.template_layout_06, R.id.template_layout_08, R.id.template_layout_09,
                R.id.template_layout_10, R.id.template_layout_13, R.id.template_layout_16, R.id.template_layout_24};
        listNumber = new String[]{"1", "2", "3", "4", "5", "6", "8", "9",
                "10", "13", "16", "24"};
        layouttemplate = new LinearLayout[]{template_layout_01, template_layout_02, template_layout_03, template_layout_04,
                template_layout_05, template_layout_06, template_layout_08, template_layout_09,
                template_layout_10, template_layout_13, template_layout_16, template_layout_24};
        for (int i = 0; i < layouttemplate.length; i++) {
            layouttemplate[i] = findViewById(id_2[i]);
            layoutMap.put(listNumber[i], layouttemplate[i]);
        }

        // Records the saved rect count as the baseline setLayoutData resizes from.
        templateCount = ArrayMouldInfo.get(position).arr_videoRect.size();
        // Mode and count come from the saved record; an auto value other than 0 or 1 leaves num at
        // -1, so SetLayoutGone shows nothing.
        if (ArrayMouldInfo.get(position).auto == 1) {
            //自动布局
            num = ArrayMouldInfo.get(position).autoVCount;
            imm_tv_template.setText(num + "");
            imm_auto_lay_tv.setBackgroundResource(R.drawable.imm_meeting_control_ok_btn_bg);
            imm_shodong_lay_tv.setBackgroundResource(R.drawable.imm_dialog_meeting_control_btn_bg);
            autotype = 1;
            configEntity.templateType = String.valueOf(1);

        } else if (ArrayMouldInfo.get(position).auto == 0) {
            //手动布局
            num = ArrayMouldInfo.get(position).arr_videoRect.size();
            configEntity.templateCount = String.valueOf(num);
            imm_tv_template.setText(num + "");
            imm_auto_lay_tv.setBackgroundResource(R.drawable.imm_dialog_meeting_control_btn_bg);
            imm_shodong_lay_tv.setBackgroundResource(R.drawable.imm_meeting_control_ok_btn_bg);
            autotype = 0;
            configEntity.templateType = String.valueOf(0);

        }
        SetLayoutGone();

    }

    /**
     * Shows the grid for num, rebinds its panes, then clears panes and selections; in manual mode
     * it restores users found in the saved record. A num not in listNumber changes nothing.
     */
    public void SetLayoutGone() {
        LinearLayout view = layoutMap.get(String.valueOf(num));
        if (view != null) {
            CurView01 = layoutMap.get(String.valueOf(num));
            for (int i = 0; i < layouttemplate.length; i++) {
                layouttemplate[i].setVisibility(View.GONE);
            }
            CurView01.setVisibility(View.VISIBLE);
            // Binds pane 0 before the switch; each case then rebinds the panes of its own
            // template.
            initViewForOneSplitScreen();
            // Each case binds, tags with -1 and attaches drop listeners to exactly num panes.
            switch (num) {
                case 1:
                    initViewForOneSplitScreen();
                    for (int i = 0; i < 1; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 2:
                    initViewForTwoSplitScreen();
                    for (int i = 0; i < 2; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 3:
                    initViewForThreeSplitScreen();
                    for (int i = 0; i < 3; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 4:
                    initViewForFourSplitScreen();
                    for (int i = 0; i < 4; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 5:
                    initViewForFiveSplitScreen();
                    for (int i = 0; i < 5; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);

                    }
                    break;
                case 6:
                    initViewForSixSplitScreen();
                    for (int i = 0; i < 6; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 8:
                    initViewForEightSplitScreen();
                    for (int i = 0; i < 8; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 9:
                    initViewForNineSplitScreen();
                    for (int i = 0; i < 9; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);

                    }
                    break;
                case 10:
                    initViewForTenSplitScreen();
                    for (int i = 0; i < 10; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 13:
                    initViewForThirteenSplitScreen();
                    for (int i = 0; i < 13; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);
                    }
                    break;
                case 16:
                    initViewForSixteenSplitScreen();
                    for (int i = 0; i < 16; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);

                    }
                    break;
                case 24:
                    initViewForTwentyFourSplitScreen();
                    for (int i = 0; i < 24; i++) {
                        templateTv[i].setTag(-1);
                        GetDragData(templateTv[i]);

                    }
                    break;
            }

            //添加逻辑处理 切换布局时 清除原选中的人员
            for (UserList.UserInfo temp : onlineusersList) {
                for (int i = 0; i < num; i++) {
                    templateTv[i].setText("");
                    templateTv[i].setTag(Integer.valueOf(-1));
                    temp.isSelect = false;
                }
            }
            map.clear();

            // Automatic mode keeps the panes empty, since users cannot be placed in it.
            if (autotype == 1) {
                return;
            }
            for (UserList.UserInfo temp : onlineusersList) {
                //如果切换成少的布局 则重新选中
                if (num <= ArrayMouldInfo.get(position).arr_videoRect.size()) {
                    for (int i = 0; i < num; i++) {
                        if (temp.userID == ArrayMouldInfo.get(position).arr_videoRect.get(i).userID) {
                            templateTv[i].setText(temp.nickName);
                            templateTv[i].setTag(temp.userID);
                            temp.isSelect = true;
                            map.put(templateTv[i], temp.userID);
                        }
                    }
                } else {
                    //如果切换成多的布局 那么 只能重新选中上一次的人员，空缺部分继续保留
                    for (int i = 0; i < ArrayMouldInfo.get(position).arr_videoRect.size(); i++) {
                        if (temp.userID == ArrayMouldInfo.get(position).arr_videoRect.get(i).userID) {
                            templateTv[i].setText(temp.nickName);
                            templateTv[i].setTag(temp.userID);
                            temp.isSelect = true;
                            map.put(templateTv[i], temp.userID);
                        }
                    }

                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drop target for one pane; the dragged item carries the nickname as text and the user ID as
     * HTML text.
     */
    private void GetDragData(final TextView textView) {

        textView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning true for the other events keeps the pane a drag target; Android only
                // delivers the drop to views that returned true on drag start.
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    // Automatic mode refuses drops with a toast.
                    if (autotype == 1) {
                        m_context.initToast(m_context.getResources().getString(R.string.imm_dialog_auto_no_selected_attendee));
                        return false;
                    }
                    ClipData.Item item = event.getClipData().getItemAt(0);
                    textView.setText(item.getText());
                    // Integer.valueOf parses the ID string that DragClickListener put in the HTML
                    // text.
                    textView.setTag(Integer.valueOf(item.getHtmlText()));
                    // Clears any other pane already showing this user, so the dropped user sits in
                    // one pane; the target pane itself is skipped.
                    for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<TextView, Integer> entry = (Map.Entry<TextView, Integer>) iterator.next();
                        if (entry.getValue().equals(textView.getTag()) && !entry.getKey().equals(textView)) {
                            //将原来的键值对删掉
                            iterator.remove();
                            //取消文字显示
                            entry.getKey().setText("");
                            entry.getKey().setTag(-1);
                        }
                    }
                    map.put(textView, (Integer) textView.getTag());

                    //添加逻辑处理 //选中后高亮显示
                    for (UserList.UserInfo temp : onlineusersList) {
                        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<TextView, Integer> entry = (Map.Entry<TextView, Integer>) iterator.next();
                            if (entry.getValue().equals(temp.userID)) {
                                temp.isSelect = true;
                                break;
                            } else {
                                temp.isSelect = false;
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Each initViewFor method binds the panes of one template into templateTv from index 0.
     */
    private void initViewForOneSplitScreen() {
        templateTv[0] = findViewById(R.id.One_one);
    }

    private void initViewForTwoSplitScreen() {
        templateTv[0] = findViewById(R.id.Two_one);
        templateTv[1] = findViewById(R.id.Two_two);
    }

    private void initViewForThreeSplitScreen() {
        templateTv[0] = findViewById(R.id.Three_one);
        templateTv[1] = findViewById(R.id.Three_two);
        templateTv[2] = findViewById(R.id.Three_three);
    }

    private void initViewForFourSplitScreen() {
        templateTv[0] = findViewById(R.id.Four_one);
        templateTv[1] = findViewById(R.id.Four_two);
        templateTv[2] = findViewById(R.id.Four_three);
        templateTv[3] = findViewById(R.id.Four_four);
    }

    private void initViewForFiveSplitScreen() {
        templateTv[0] = findViewById(R.id.Five_one);
        templateTv[1] = findViewById(R.id.Five_two);
        templateTv[2] = findViewById(R.id.Five_three);
        templateTv[3] = findViewById(R.id.Five_four);
        templateTv[4] = findViewById(R.id.Five_five);
    }

    private void initViewForSixSplitScreen() {
        templateTv[0] = findViewById(R.id.Six_one);
        templateTv[1] = findViewById(R.id.Six_two);
        templateTv[2] = findViewById(R.id.Six_three);
        templateTv[3] = findViewById(R.id.Six_four);
        templateTv[4] = findViewById(R.id.Six_five);
        templateTv[5] = findViewById(R.id.Six_six);
    }

    private void initViewForEightSplitScreen() {
        templateTv[0] = findViewById(R.id.Eight_one);
        templateTv[1] = findViewById(R.id.Eight_two);
        templateTv[2] = findViewById(R.id.Eight_three);
        templateTv[3] = findViewById(R.id.Eight_four);
        templateTv[4] = findViewById(R.id.Eight_five);
        templateTv[5] = findViewById(R.id.Eight_six);
        templateTv[6] = findViewById(R.id.Eight_seven);
        templateTv[7] = findViewById(R.id.Eight_eight);
    }

    private void initViewForNineSplitScreen() {
        templateTv[0] = findViewById(R.id.Nine_one);
        templateTv[1] = findViewById(R.id.Nine_two);
        templateTv[2] = findViewById(R.id.Nine_three);
        templateTv[3] = findViewById(R.id.Nine_four);
        templateTv[4] = findViewById(R.id.Nine_five);
        templateTv[5] = findViewById(R.id.Nine_six);
        templateTv[6] = findViewById(R.id.Nine_seven);
        templateTv[7] = findViewById(R.id.Nine_eight);
        templateTv[8] = findViewById(R.id.Nine_nine);
    }

    private void initViewForTenSplitScreen() {
        templateTv[0] = findViewById(R.id.Ten_one);
        templateTv[1] = findViewById(R.id.Ten_two);
        templateTv[2] = findViewById(R.id.Ten_three);
        templateTv[3] = findViewById(R.id.Ten_four);
        templateTv[4] = findViewById(R.id.Ten_five);
        templateTv[5] = findViewById(R.id.Ten_six);
        templateTv[6] = findViewById(R.id.Ten_seven);
        templateTv[7] = findViewById(R.id.Ten_eight);
        templateTv[8] = findViewById(R.id.Ten_nine);
        templateTv[9] = findViewById(R.id.Ten_ten);
    }

    private void initViewForThirteenSplitScreen() {
        templateTv[0] = findViewById(R.id.Thirteen_one);
        templateTv[1] = findViewById(R.id.Thirteen_two);
        templateTv[2] = findViewById(R.id.Thirteen_three);
        templateTv[3] = findViewById(R.id.Thirteen_four);
        templateTv[4] = findViewById(R.id.Thirteen_five);
        templateTv[5] = findViewById(R.id.Thirteen_six);
        templateTv[6] = findViewById(R.id.Thirteen_seven);
        templateTv[7] = findViewById(R.id.Thirteen_eight);
        templateTv[8] = findViewById(R.id.Thirteen_nine);
        templateTv[9] = findViewById(R.id.Thirteen_ten);
        templateTv[10] = findViewById(R.id.Thirteen_eleven);
        templateTv[11] = findViewById(R.id.Thirteen_twelve);
        templateTv[12] = findViewById(R.id.Thirteen_thirteen);
    }

    private void initViewForSixteenSplitScreen() {
        templateTv[0] = findViewById(R.id.Sixteen_one);
        templateTv[1] = findViewById(R.id.Sixteen_two);
        templateTv[2] = findViewById(R.id.Sixteen_three);
        templateTv[3] = findViewById(R.id.Sixteen_four);
        templateTv[4] = findViewById(R.id.Sixteen_five);
        templateTv[5] = findViewById(R.id.Sixteen_six);
        templateTv[6] = findViewById(R.id.Sixteen_seven);
        templateTv[7] = findViewById(R.id.Sixteen_eight);
        templateTv[8] = findViewById(R.id.Sixteen_nine);
        templateTv[9] = findViewById(R.id.Sixteen_ten);
        templateTv[10] = findViewById(R.id.Sixteen_eleven);
        templateTv[11] = findViewById(R.id.Sixteen_twelve);
        templateTv[12] = findViewById(R.id.Sixteen_thirteen);
        templateTv[13] = findViewById(R.id.Sixteen_fourteen);
        templateTv[14] = findViewById(R.id.Sixteen_fifteen);
        templateTv[15] = findViewById(R.id.Sixteen_sixteen);
    }

    private void initViewForTwentyFourSplitScreen() {
        templateTv[0] = findViewById(R.id.TwentyFour_one);
        templateTv[1] = findViewById(R.id.TwentyFour_two);
        templateTv[2] = findViewById(R.id.TwentyFour_three);
        templateTv[3] = findViewById(R.id.TwentyFour_four);
        templateTv[4] = findViewById(R.id.TwentyFour_five);
        templateTv[5] = findViewById(R.id.TwentyFour_six);
        templateTv[6] = findViewById(R.id.TwentyFour_seven);
        templateTv[7] = findViewById(R.id.TwentyFour_eight);
        templateTv[8] = findViewById(R.id.TwentyFour_nine);
        templateTv[9] = findViewById(R.id.TwentyFour_ten);
        templateTv[10] = findViewById(R.id.TwentyFour_eleven);
        templateTv[11] = findViewById(R.id.TwentyFour_twelve);
        templateTv[12] = findViewById(R.id.TwentyFour_thirteen);
        templateTv[13] = findViewById(R.id.TwentyFour_fourteen);
        templateTv[14] = findViewById(R.id.TwentyFour_fifteen);
        templateTv[15] = findViewById(R.id.TwentyFour_sixteen);
        templateTv[16] = findViewById(R.id.TwentyFour_seventeen);
        templateTv[17] = findViewById(R.id.TwentyFour_eighteen);
        templateTv[18] = findViewById(R.id.TwentyFour_nineteen);
        templateTv[19] = findViewById(R.id.TwentyFour_twenty);
        templateTv[20] = findViewById(R.id.TwentyFour_twentyOne);
        templateTv[21] = findViewById(R.id.TwentyFour_twentyTwo);
        templateTv[22] = findViewById(R.id.TwentyFour_twentyThree);
        templateTv[23] = findViewById(R.id.TwentyFour_twentyFour);
    }

    /**
     * Snapshot of users from the activity's user map, excluding APAD, MCU and REC types; users who
     * join later appear only in a newly built dialog.
     */
    private void initListData() {

        userLists = new ArrayList<Integer>();
        onlineusersList = new ArrayList<UserList.UserInfo>();
        for (UserList.UserInfo temp : ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap.values()) {
            if (temp.type == UserList.USER_TYPE_APAD || temp.type == UserList.USER_TYPE_MCU || temp.type == UserList.USER_TYPE_REC) {
            } else {
                onlineusersList.add(temp);
            }
        }
    }

    /**
     * Linear search in onlineusersList; returns the first matching nickname, or null when the ID
     * is not listed.
     */
    public String SetUserIdToUserName(Integer userID) {
        String nickname = null;
        for (UserList.UserInfo temp : onlineusersList) {
            if (temp.userID == userID) {
                nickname = temp.nickName;
                return nickname;
            }
        }
        return nickname;
    }

    /**
     * Called when the control dialog closes; reapplies the hidden status bar and title bar
     * settings.
     */
    @Override
    public void ControlDialogDismiss() {
        if (m_context.m_LayoutArrangementDialog != null) {
            ImmersionBar.with(m_context, m_context.m_LayoutArrangementDialog)
                    .titleBar(toolbar)
                    .statusBarDarkFont(false)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
        }
    }


    /**
     * Adds space pixels left, right and below each item; the top offset stays 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    /**
     * Centers the window, clears its background and sets the enter/exit animation, then hides the
     * status bar via ImmersionBar when the activity holds a dialog in m_LayoutArrangementDialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // MATCH_PARENT makes the dialog fill the window. The transparent background is needed
        // for that.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.gravity = Gravity.CENTER;//设置居中
        getWindow().setAttributes(lp);//设置生效
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景透明
        dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);  //添加动画

        if (m_context.m_LayoutArrangementDialog != null) {
            ImmersionBar.with(m_context, m_context.m_LayoutArrangementDialog)
                    .titleBar(toolbar)
                    .statusBarDarkFont(false)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
        }
    }

    /**
     * Starts a global drag for one attendee row, using the row view to build the shadow.
     */
    private class DragClickListener implements View.OnLongClickListener {
        private UserList.UserInfo data;
        private View itemView;

        DragClickListener(View itemView, UserList.UserInfo data) {
            this.data = data;
            this.itemView = itemView;
        }

        @Override
        public boolean onLongClick(View view) {
            longClicked = true;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The text is the nickname and the HTML text the user ID; GetDragData reads both back
            // from item 0.
            final ClipData.Item item = new ClipData.Item(data.nickName, String.valueOf(data.userID));
            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData dragData = new ClipData(data.nickName, mimeTypes, item);//要传的值。
            // addItem appends the same item again, so the clip holds two copies; drops only read
            // index 0.
            dragData.addItem(item);
            MyDragShadowBuilder myShadow = new MyDragShadowBuilder(itemView);//通过view构建的阴影
            // The local state is null, so the ClipData is the only channel to the drop handler.
            itemView.startDragAndDrop(dragData, myShadow, null, View.DRAG_FLAG_GLOBAL);
            return false;
        }
    }
}
