/*
 * Provides a dialog for editing one meeting template: the resolution and bandwidth of its main
 * stream, and of up to two extra streams called substreams. initData reads the template's stream
 * list into the screen and into the activity's shared configEntity. Clicks open drop-down pickers,
 * and each pick is written straight into configEntity. setData then keeps substream resolutions no
 * higher in the list than the main one. On OK, setControlData reshapes the template's stream list
 * to match the substream rows that are visible and fills each stream from configEntity. The static
 * fields substreamCount and bitstreamCount carry state between these steps.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.MouldInfo;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.PopupWindow.CommonPopupWindow;
import com.gallelor.android.domain.ConfigEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MeetingControlDialog extends Dialog implements View.OnClickListener, CommonPopupWindow.ViewInterface {
    private ActiveMeeting7Activity m_context = null;
    private BaseRecyclerAdapter m_BaseRecyclerAdapter;
    /**
     * Chooses which field a pick from the open drop-down updates: 0 and 1 are the main stream's
     * resolution and bandwidth, 2 and 3 are substream 1's, 4 and 5 are substream 2's. While it is
     * -1, a pick changes no field.
     */
    private int EditOptions_type = -1; // 0 resolution
    private RelativeLayout ly_substream_01 = null;
    private RelativeLayout ly_substream_02 = null;
    private LinearLayout add_substream_btn = null;
    private Button btn_autolayout_ok = null;
    private Button btn_autolayout_exit = null;
    private LinearLayout btn_autolayout_cloose = null;

    private RelativeLayout imm_resolution_set_layout_01;
    private RelativeLayout imm_bandwidth_set_layout_01;

    private RelativeLayout imm_resolution_set_layout_02;
    private RelativeLayout imm_bandwidth_set_layout_02;

    private RelativeLayout imm_resolution_set_layout;
    private RelativeLayout imm_bandwidth_set_layout;

    private TextView imm_tv_resolution;
    private TextView imm_tv_bandwidth;

    private TextView imm_tv_resolution_01;
    private TextView imm_tv_bandwidth_01;

    private TextView imm_tv_resolution_02;
    private TextView imm_tv_bandwidth_02;

    private LinearLayout ly_delete_substream_01 = null;
    private LinearLayout ly_delete_substream_02 = null;

    private String[] listTemplate;
    private String[] listLayoutCount;
    private String[] listFbs;
    private String[] listResolution;
    private String[] listBandwidth;
    private String[] listEncode;
    private Integer[] bandwidthpro01;
    private Integer[] listLayoutNumber;
    private Integer[] listNumber;
    private Integer[] listEncodeNumber;
    /**
     * Index of the edited template in ArrayMouldInfo. It is not the row index inside a stream
     * list.
     */
    private int position = 0;

    public static boolean m_autolayout;
    /**
     * Read by the resolution pickers, where layout 2 allows only substream 1, and written to
     * mouldid on save. No code in this class assigns it.
     */
    public static int currentLayout;
    public static int autotype;

    /**
     * Key is the template's auto value and the value is a display name from
     * imm_template_info_array. It is filled fresh in each initData, and put overwrites keys that
     * are already there.
     */
    private Map<Integer, String> templateMap = new HashMap<>();
    private Map<Integer, String> layoutCountMap = new HashMap<>();
    private Map<Integer, String> encodeMap = new HashMap<>();
    /**
     * Maps a bandwidth display string from imm_bandwidth_array to its Kbps number. For setBitData
     * to find a value, configEntity's bandwidth strings must match one of these entries exactly.
     */
    private Map<String, Integer> bandwidthMap = new HashMap<>();
    /**
     * Reverse of encodeMap: maps a codec name to its number, so a stored name such as "H264" turns
     * back into 3.
     */
    private Map<String, Integer> encodeMap01 = new HashMap<>();
    private Map<String, Integer> layoutCountMap01 = new HashMap<>();
    private ControlDialogListener controlDialogListener = null;

    /**
     * A code rather than a plain count: 0 means no substream row is visible, 1 means only row 1, 2
     * means only row 2, and 3 means both. Bit 0 stands for row 1 and bit 1 for row 2.
     */
    public static int substreamCount = 0;
    /**
     * Size of the template's stream list when initData last ran, and -1 before that.
     * setControlData compares it with substreamCount to decide how many rows to add or remove.
     */
    public static int bitstreamCount = -1;
    /**
     * Scratch output of setBindWidthData. Callers read it right after the call to store the same
     * label in configEntity.
     */
    private String bandwidthdata = null;
    /**
     * Positions of the three shown resolutions in listResolution, as found by setData. They are
     * fields, so a text that matches no entry keeps the index from the previous setData call.
     */
    private int resolutionIndex;
    private int resolutionIndex01;
    private int resolutionIndex02;

    public interface ControlDialogListener {
        void ControlDialogDismiss();
    }

    /**
     * The listener is called after the window is dismissed, whether by cancel, close or OK, so the
     * caller must pass a non-null listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        controlDialogListener.ControlDialogDismiss();
    }

    public ConfigEntity configEntity;

    // 自定义布局的构造方法
    public MeetingControlDialog(Context context, int themeResId, ArrayList<MouldInfo> ArrayMouldInfo, int position,
            ControlDialogListener controlDialogListener) {
        super(context, themeResId);
        // The cast requires the context to be an ActiveMeeting7Activity, because configEntity,
        // m_countNeed, initToast and the string resources all come from it.
        m_context = (ActiveMeeting7Activity) context;
        configEntity = m_context.configEntity;
        this.ArrayMouldInfo = ArrayMouldInfo;
        // The layout must be set before initView, because findViewById searches this content.
        // initView must also run before initData, which changes the visibility of the views it
        // looks up.
        setContentView(R.layout.imm_dialog_meeting_control_attribute);
        this.position = position;
        this.controlDialogListener = controlDialogListener;
        initView();
        initData();
    }

    private void initView() {
        imm_resolution_set_layout = (RelativeLayout) findViewById(R.id.imm_resolution_set_layout);
        imm_bandwidth_set_layout = (RelativeLayout) findViewById(R.id.imm_bandwidth_set_layout);

        imm_resolution_set_layout_01 = (RelativeLayout) findViewById(R.id.imm_resolution_set_layout_01);
        imm_bandwidth_set_layout_01 = (RelativeLayout) findViewById(R.id.imm_bandwidth_set_layout_01);

        imm_resolution_set_layout_02 = (RelativeLayout) findViewById(R.id.imm_resolution_set_layout_02);
        imm_bandwidth_set_layout_02 = (RelativeLayout) findViewById(R.id.imm_bandwidth_set_layout_02);

        imm_tv_resolution = (TextView) findViewById(R.id.imm_tv_resolution);
        imm_tv_bandwidth = (TextView) findViewById(R.id.imm_tv_bandwidth);

        imm_tv_resolution_01 = (TextView) findViewById(R.id.imm_tv_resolution_01);
        imm_tv_bandwidth_01 = (TextView) findViewById(R.id.imm_tv_bandwidth_01);

        imm_tv_resolution_02 = (TextView) findViewById(R.id.imm_tv_resolution_02);
        imm_tv_bandwidth_02 = (TextView) findViewById(R.id.imm_tv_bandwidth_02);

        ly_substream_01 = (RelativeLayout) findViewById(R.id.ly_substream_01);
        ly_substream_02 = (RelativeLayout) findViewById(R.id.ly_substream_02);
        add_substream_btn = (LinearLayout) findViewById(R.id.add_substream_btn);

        ly_delete_substream_01 = (LinearLayout) findViewById(R.id.ly_delete_substream_01);
        ly_delete_substream_02 = (LinearLayout) findViewById(R.id.ly_delete_substream_02);

        btn_autolayout_exit = (Button) findViewById(R.id.btn_autolayout_exit);
        btn_autolayout_cloose = (LinearLayout) findViewById(R.id.btn_autolayout_cloose);

        btn_autolayout_ok = (Button) findViewById(R.id.btn_autolayout_ok);

        btn_autolayout_exit.setOnClickListener(this);
        btn_autolayout_cloose.setOnClickListener(this);

        imm_resolution_set_layout.setOnClickListener(this);
        imm_bandwidth_set_layout.setOnClickListener(this);

        imm_resolution_set_layout_01.setOnClickListener(this);
        imm_bandwidth_set_layout_01.setOnClickListener(this);

        imm_resolution_set_layout_02.setOnClickListener(this);
        imm_bandwidth_set_layout_02.setOnClickListener(this);

        ly_substream_01.setOnClickListener(this);
        ly_substream_02.setOnClickListener(this);
        add_substream_btn.setOnClickListener(this);

        ly_delete_substream_01.setOnClickListener(this);
        ly_delete_substream_02.setOnClickListener(this);
        btn_autolayout_ok.setOnClickListener(this);
        ly_substream_01.setVisibility(View.GONE);
        ly_substream_02.setVisibility(View.GONE);

        // Substream fields are first shown from configEntity's stored values. initData then
        // overwrites them for any substream the template actually contains.
        imm_tv_resolution_01.setText(configEntity.templateResolution01);
        imm_tv_bandwidth_01.setText(configEntity.templateBandwidth01);

        imm_tv_resolution_02.setText(configEntity.templateResolution02);
        imm_tv_bandwidth_02.setText(configEntity.templateBandwidth02);
    }

    /**
     * Switches the dialog to another template and rebuilds every list, map and row from it. The
     * views and listeners from initView stay as they are.
     */
    public void setPosition(int position) {
        this.position = position;
        initData();
    }

    private void initData() {

        listTemplate = m_context.getResources().getStringArray(R.array.imm_template_info_array);

        listLayoutCount = m_context.getResources().getStringArray(R.array.imm_layout_count_array);

        listFbs = m_context.getResources().getStringArray(R.array.imm_Fbs_array);

        // 利用m_countNeed 來判斷画质
        if (ActiveMeeting7Activity.m_countNeed == 0) {
            // The resolution list depends on the activity's m_countNeed. At 0, or from 4 to 15, it
            // uses imm_resolution_array. Below 4 (other than 0) it uses the _01 array, and at 16
            // or more it uses the _02 array. The pickers, setData and GetResolutionData all index
            // into this one array.
            listResolution = m_context.getResources().getStringArray(R.array.imm_resolution_array);
        } else if (ActiveMeeting7Activity.m_countNeed < 4) {
            listResolution = m_context.getResources().getStringArray(R.array.imm_resolution_array_01);
        } else if (ActiveMeeting7Activity.m_countNeed >= 4 && ActiveMeeting7Activity.m_countNeed < 16) {
            listResolution = m_context.getResources().getStringArray(R.array.imm_resolution_array);
        } else if (ActiveMeeting7Activity.m_countNeed >= 16) {
            listResolution = m_context.getResources().getStringArray(R.array.imm_resolution_array_02);
        }

        listBandwidth = m_context.getResources().getStringArray(R.array.imm_bandwidth_array);

        // With H.265 support, codecs 3 and 10 are mapped to the names in imm_encode_array.
        // Otherwise only codec 3 is offered, as "H264".
        if (ActiveMeeting7Activity.m_McuHaveH265) {
            listEncode = m_context.getResources().getStringArray(R.array.imm_encode_array);
            listEncodeNumber = new Integer[] {3, 10};
        } else {
            listEncode = new String[] {"H264"};
            listEncodeNumber = new Integer[] {3};
        }

        // Kbps values that line up by position with imm_bandwidth_array, so that array needs at
        // least twelve entries or the loop below runs past its end.
        bandwidthpro01 = new Integer[] {64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096, 8192};

        listLayoutNumber = new Integer[] {0, 1};

        listNumber = new Integer[] {1, 2, 3, 4, 5, 6, 8, 9, 10, 13, 16, 24};
        // 初始化mouldinfo
        mouldinfo = ArrayMouldInfo.get(position);

        // The loop runs over listTemplate but indexes listLayoutNumber, which has two entries.
        // imm_template_info_array therefore must not hold more than two strings.
        for (int i = 0; i < listTemplate.length; i++) {
            templateMap.put(listLayoutNumber[i], listTemplate[i]);
        }
        for (int i = 0; i < listNumber.length; i++) {
            layoutCountMap.put(listNumber[i], listLayoutCount[i]);
        }

        for (int i = 0; i < listEncodeNumber.length; i++) {
            encodeMap.put(listEncodeNumber[i], listEncode[i]);
        }

        for (int i = 0; i < bandwidthpro01.length; i++) {
            bandwidthMap.put(listBandwidth[i], bandwidthpro01[i]);
        }

        for (int i = 0; i < listEncodeNumber.length; i++) {
            encodeMap01.put(listEncode[i], listEncodeNumber[i]);
        }

        for (int i = 0; i < listNumber.length; i++) {
            layoutCountMap01.put(listLayoutCount[i], listNumber[i]);
        }
        // The frame rate is always reset to 30fps. setControlData later parses the number out of
        // this string.
        configEntity.templateFrame = "30fps";
        configEntity.templateType = templateMap.get(mouldinfo.auto);

        bitstreamCount = mouldinfo.arr_stream.size();
        // Row visibility follows the list size. With one stream both rows are hidden and with
        // three both are shown. With two, the row whose streamID is 1 or 2 is shown, and the
        // streamID 0 entry changes nothing. Any other size leaves visibility as it was.
        for (int i = 0; i < mouldinfo.arr_stream.size(); i++) {
            if (mouldinfo.arr_stream.size() == 1) {
                // 只有主流,不显示附带流
                ly_substream_01.setVisibility(View.GONE);
                ly_substream_02.setVisibility(View.GONE);
            } else if (mouldinfo.arr_stream.size() == 2) {
                // 根据streamID 显示附带流1或附带流2
                if (mouldinfo.arr_stream.get(i).streamID == 1) {
                    ly_substream_01.setVisibility(View.VISIBLE);
                    ly_substream_02.setVisibility(View.GONE);
                } else if (mouldinfo.arr_stream.get(i).streamID == 2) {
                    ly_substream_01.setVisibility(View.GONE);
                    ly_substream_02.setVisibility(View.VISIBLE);
                }
            } else if (mouldinfo.arr_stream.size() == 3) {
                ly_substream_01.setVisibility(View.VISIBLE);
                ly_substream_02.setVisibility(View.VISIBLE);
            }

            // Each stream's label comes from its own width and height joined with "*", so 1280 by
            // 720 shows as "1280*720". setControlData and setBitData split on that same "*". The
            // bandwidth call must come before its configEntity line, because it fills
            // bandwidthdata.
            if (mouldinfo.arr_stream.get(i).streamID == 0) {
                imm_tv_resolution.setText(mouldinfo.arr_stream.get(i).width + "*" + mouldinfo.arr_stream.get(0).height);
                setBindWidthData(mouldinfo.arr_stream.get(i).bandwidth, imm_tv_bandwidth);
                configEntity.templateBandwidth = bandwidthdata;
                configEntity.templateResolution = mouldinfo.arr_stream.get(i).width + "*"
                        + mouldinfo.arr_stream.get(0).height;
                // The codec name stored for every stream is the one for codec 3, whatever codecID
                // the stream holds.
                configEntity.templateEncode = encodeMap.get(3);
            } else if (mouldinfo.arr_stream.get(i).streamID == 1) {
                imm_tv_resolution_01.setText(mouldinfo.arr_stream.get(i).width + "*" + mouldinfo.arr_stream.get(i).height);
                setBindWidthData(mouldinfo.arr_stream.get(i).bandwidth, imm_tv_bandwidth_01);
                configEntity.templateBandwidth01 = bandwidthdata;
                configEntity.templateResolution01 = mouldinfo.arr_stream.get(i).width + "*"
                        + mouldinfo.arr_stream.get(i).height;
                configEntity.templateEncode01 = encodeMap.get(3);
            } else if (mouldinfo.arr_stream.get(i).streamID == 2) {
                imm_tv_resolution_02.setText(mouldinfo.arr_stream.get(i).width + "*" + mouldinfo.arr_stream.get(i).height);
                setBindWidthData(mouldinfo.arr_stream.get(i).bandwidth, imm_tv_bandwidth_02);
                configEntity.templateBandwidth02 = bandwidthdata;
                configEntity.templateResolution02 = mouldinfo.arr_stream.get(i).width + "*"
                        + mouldinfo.arr_stream.get(i).height;
                configEntity.templateEncode02 = encodeMap.get(3);
            }

        }

        // Turns what is visible into the substreamCount code. The rows reflect the stream list
        // just read, so the code matches the template at this point.
        if (ly_substream_01.getVisibility() == View.GONE && ly_substream_02.getVisibility() == View.GONE) {
            substreamCount = 0;
        } else if (ly_substream_01.getVisibility() == View.VISIBLE && ly_substream_02.getVisibility() == View.GONE) {
            substreamCount = 1;
        } else if (ly_substream_01.getVisibility() == View.GONE && ly_substream_02.getVisibility() == View.VISIBLE) {
            substreamCount = 2;
        } else if (ly_substream_01.getVisibility() == View.VISIBLE && ly_substream_02.getVisibility() == View.VISIBLE) {
            substreamCount = 3;
        }

        // Runs after substreamCount is set, because the delete-button rule it applies depends on
        // that code.
        setBitstreamGone();
    }

    /**
     * Formats a Kbps value for the given view and also leaves the same text in bandwidthdata. Up
     * to 1000 it stays Kbps, so 768 gives "768Kbps". From 1501 to 1999 it gets one decimal, so
     * 1536 gives "1.5Mbps". Any other value above 1000 is whole-number divided first, so 2048
     * gives "2.0Mbps" and 1500 gives "1.0Mbps".
     */
    private void setBindWidthData(int bandwidth, TextView imm_tv_bandwidth_02) {
        if (bandwidth > 1000) {
            if (bandwidth > 1500 && bandwidth < 2000) {
                imm_tv_bandwidth_02.setText(SetBindWidth(bandwidth) + "Mbps");
                bandwidthdata = SetBindWidth(bandwidth) + "Mbps";
            } else {
                // bandwidth / 1000 is integer division done before the widening to double, so the
                // fraction is already gone and Math.floor changes nothing. The double only adds
                // the ".0" to the label.
                double TotalBandwdata = (bandwidth / 1000);
                imm_tv_bandwidth_02.setText((Math.floor(TotalBandwdata)) + "Mbps");
                bandwidthdata = (Math.floor(TotalBandwdata)) + "Mbps";
            }
        } else {
            imm_tv_bandwidth_02.setText(bandwidth + "Kbps");
            bandwidthdata = bandwidth + "Kbps";
        }
    }

    private BigDecimal SetBindWidth(int bandwidth) {
        // Kbps 换算为 Mbps,保留一位小数
        BigDecimal num1 = new BigDecimal(bandwidth);
        BigDecimal num2 = new BigDecimal(1000);
        // Scale 1 with ROUND_FLOOR truncates to one decimal, so 1999 gives 1.9 and never rounds up
        // to 2.0.
        return num1.divide(num2, 1, BigDecimal.ROUND_FLOOR);
    }

    private static long lastClickTime;

    /**
     * Returns true when a click should be acted on, despite the name. The timestamp is static, so
     * every dialog instance shares one throttle. For example, after an accepted click at 10000 ms
     * with a 1000 ms limit, a click at 11000 is refused and one at 11001 is accepted.
     */
    public static boolean isFastClick(int MIN_CLICK_DELAY_TIME) {
        long currentClickTime = System.currentTimeMillis();
        // If the clock went backwards, the click is accepted and the baseline is reset, so the
        // throttle does not lock up.
        if (currentClickTime - lastClickTime < 0) {
            lastClickTime = currentClickTime;
            return true;
        }
        // A refused click does not move lastClickTime, so the delay is always measured from the
        // last accepted click.
        if (currentClickTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = currentClickTime;
        return true;
    }

    /**
     * substreamCount is recomputed before anything else. That way the pickers and the OK branch
     * see rows added or deleted by earlier clicks. A click that adds or deletes a row only changes
     * visibility, and the code catches up on the next click.
     */
    @Override
    public void onClick(View view) {
        // 先根据附带流的显示状态更新substreamCount
        if (ly_substream_01.getVisibility() == View.GONE && ly_substream_02.getVisibility() == View.GONE) {
            substreamCount = 0;
        } else if (ly_substream_01.getVisibility() == View.VISIBLE && ly_substream_02.getVisibility() == View.GONE) {
            substreamCount = 1;
        } else if (ly_substream_01.getVisibility() == View.GONE && ly_substream_02.getVisibility() == View.VISIBLE) {
            substreamCount = 2;
        } else if (ly_substream_01.getVisibility() == View.VISIBLE && ly_substream_02.getVisibility() == View.VISIBLE) {
            substreamCount = 3;
        }
        // The type is set after the popup is built. This is enough, because it is only read later,
        // when an item is picked.
        if (view.getId() == R.id.imm_resolution_set_layout) {
            showDownPop(view, listResolution);
            EditOptions_type = 0;
        } else if (view.getId() == R.id.imm_bandwidth_set_layout) {
            showDownPop(view, listBandwidth);
            EditOptions_type = 1;
        } else if (view.getId() == R.id.imm_resolution_set_layout_01) {
            EditOptions_type = 2;

            // The substream 1 picker opens only if its current value is found in listResolution.
            // It then offers a prefix of listResolution that ends at the main stream's resolution.
            // Every offered list being a prefix is what lets the pick position index
            // listResolution directly.
            for (int i = 0; i < listResolution.length; i++) {
                if (configEntity.templateResolution01.equals(listResolution[i])) {
                    int indexOfTemplateResolution = 0;
                    for (int j = 0; j < listResolution.length; j++) {
                        if (listResolution[j].equals(configEntity.templateResolution)) {
                            indexOfTemplateResolution = j;
                        }
                    }
                    // In layout 2 with 16 or more participants, at most the first three entries
                    // are offered. If the main resolution is the third entry, it is left out, so
                    // only entries 0 and 1 remain. If the main index is 1, entries 0 and 1 are
                    // offered.
                    if (currentLayout == 2) {
                        if (ActiveMeeting7Activity.m_countNeed >= 16) {
                            String[] temp = Arrays.copyOf(listResolution, 3);
                            for (int j = 0; j < temp.length; j++) {
                                if (temp[j].equals(configEntity.templateResolution)) {
                                    indexOfTemplateResolution = j;
                                }
                            }
                            if (configEntity.templateResolution.equals(temp[2])) {
                                showDownPop(view, Arrays.copyOf(temp, indexOfTemplateResolution));
                            } else {
                                showDownPop(view, Arrays.copyOf(temp, Math.min(indexOfTemplateResolution + 1, temp.length)));
                            }
                        } else {
                            showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution + 1));
                        }
                    } else {
                        // Outside layout 2, a main resolution at index 3 or 4 limits substream 1
                        // to the first three entries. Any other index offers entries 0 through
                        // that index.
                        if (indexOfTemplateResolution == 3 || indexOfTemplateResolution == 4) {
                            String[] temp = Arrays.copyOf(listResolution, 3);
                            showDownPop(view, temp);
                        } else {
                            showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution + 1));
                        }
                    }

                    break;
                }
            }
        } else if (view.getId() == R.id.imm_bandwidth_set_layout_01) {
            EditOptions_type = 3;
            showDownPop(view, listBandwidth);
        } else if (view.getId() == R.id.imm_resolution_set_layout_02) {
            EditOptions_type = 4;
            for (int i = 0; i < listResolution.length; i++) {
                if (configEntity.templateResolution02.equals(listResolution[i])) {
                    int indexOfTemplateResolution = 0;
                    for (int j = 0; j < listResolution.length; j++) {
                        if (listResolution[j].equals(configEntity.templateResolution)) {
                            indexOfTemplateResolution = j;
                        }
                    }

                    // The substream 2 picker opens only when its row is visible, which means code
                    // 2 or 3. With code 3 its upper bound is substream 1's index, which replaces
                    // the main index found above. With code 2 the bound is the main stream's
                    // index.
                    if (substreamCount == 3) {
                        for (int j = 0; j < listResolution.length; j++) {
                            if (listResolution[j].equals(configEntity.templateResolution01)) {
                                indexOfTemplateResolution = j;
                            }
                        }
                        if (ActiveMeeting7Activity.m_countNeed < 4) {
                            showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution + 1));

                        } else {
                            // From 4 participants up, a bound at listResolution[2] is left out.
                            // Bound index 2 then offers only entries 0 and 1, while bound index 1
                            // offers entries 0 and 1 as well.
                            if (configEntity.templateResolution01.equals(listResolution[2])) {
                                showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution));

                            } else {
                                showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution + 1));

                            }
                        }
                    } else if (substreamCount == 2) {
                        for (int j = 0; j < listResolution.length; j++) {
                            if (listResolution[j].equals(configEntity.templateResolution)) {
                                indexOfTemplateResolution = j;
                            }
                        }
                        // With 16 or more participants and a main index of 2, 3 or 4, only the
                        // first two entries are offered. Lower indexes offer entries 0 through the
                        // main index.
                        if (ActiveMeeting7Activity.m_countNeed >= 16) {
                            if (indexOfTemplateResolution == 3 || indexOfTemplateResolution == 4 || indexOfTemplateResolution == 2) {
                                showDownPop(view, Arrays.copyOf(listResolution, 2));
                            } else {
                                showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution + 1));
                            }
                        } else {
                            if (ActiveMeeting7Activity.m_countNeed < 4) {
                                showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution + 1));
                            } else {
                                if (configEntity.templateResolution.equals(listResolution[2])) {
                                    showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution));

                                } else {
                                    showDownPop(view, Arrays.copyOf(listResolution, indexOfTemplateResolution + 1));

                                }
                            }

                        }

                    }
                    break;
                }
            }
        } else if (view.getId() == R.id.imm_bandwidth_set_layout_02) {
            EditOptions_type = 5;
            showDownPop(view, listBandwidth);
        } else if (view.getId() == R.id.add_substream_btn) {
            // Taps on the add button within one second of the last accepted one are ignored, so a
            // double tap cannot open both rows.
            if (!isFastClick(1000)) {

                return;
            }

            // In layout 2 only row 1 can be added, and adding it also hides row 2. Other layouts
            // fill the first hidden row, and warn once both are already showing.
            if (currentLayout == 2) {
                // 布局为2时只能新增附带流1
                if (ly_substream_01.getVisibility() == View.GONE) {
                    ly_substream_01.setVisibility(View.VISIBLE);
                    ly_substream_02.setVisibility(View.GONE);
                } else if (ly_substream_01.getVisibility() == View.VISIBLE) {
                    m_context.initToast(m_context.getString(R.string.imm_dialog_not_add_bitstream_utmost));
                }

            } else {
                if (ly_substream_01.getVisibility() == View.GONE && ly_substream_02.getVisibility() == View.GONE) {
                    ly_substream_01.setVisibility(View.VISIBLE);
                } else if (ly_substream_01.getVisibility() == View.VISIBLE
                        && ly_substream_02.getVisibility() == View.GONE) {
                    ly_substream_02.setVisibility(View.VISIBLE);
                } else if (ly_substream_02.getVisibility() == View.VISIBLE
                        && ly_substream_01.getVisibility() == View.GONE) {
                    ly_substream_01.setVisibility(View.VISIBLE);
                } else {
                    m_context.initToast(m_context.getString(R.string.imm_dialog_not_add_bitstream_utmost));
                }

            }

        } else if (view.getId() == R.id.ly_delete_substream_01) {
            // Deleting only hides the row. Its values stay in configEntity, and the stream is
            // dropped from the template only when OK runs setControlData.
            ly_substream_01.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ly_delete_substream_02) {
            ly_substream_02.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btn_autolayout_cloose || view.getId() == R.id.btn_autolayout_exit) {
            dismiss();
        } else if (view.getId() == R.id.btn_autolayout_ok) {
            // By now the click's opening recompute has updated substreamCount. The saved stream
            // list therefore matches the rows visible at the moment OK is pressed.
            setControlData();
            dismiss();
        }
    }

    private CommonPopupWindow popupWindow;

    /**
     * The parameter shadows the field listResolution and may hold either a resolution list or a
     * bandwidth list. If a popup is already showing, no second one is opened.
     */
    private void showDownPop(View view, String[] listResolution) {
        int ItemNum = 2; // 最少显示2个
        ArrayList<String> m_data_itemlist = new ArrayList<>();
        for (int i = 0; i < listResolution.length; i++) {
            m_data_itemlist.add(listResolution[i]);
        }
        // Popup height allows for 2 to 6 rows, each 1.5 times the anchor's height, using integer
        // arithmetic from left to right. An anchor 45 px high with 4 items gives 45*3 = 135, then
        // 135/2 = 67, then 67*4 = 268 px.
        ItemNum = m_data_itemlist.size();
        if (ItemNum < 2)
            ItemNum = 2; // 下拉最少显示2个
        else if (ItemNum > 6)
            ItemNum = 6;// 下拉最多显示6个
        CommonUtil.measureWidthAndHeight(view);

        // 创建并显示popWindow
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // The popup is as wide as the clicked row. This dialog is passed as its ViewInterface, so
        // getChildView below is where the item list is filled.
        popupWindow = new CommonPopupWindow.Builder(m_context).setView(R.layout.iactive_myroom_popup_view)
                .setWidthAndHeight(view.getWidth(), view.getHeight() * 3 / 2 * ItemNum)
                .setAnimationStyle(R.style.iactive_popupwindow_AnimDown).setViewOnclickListener(this)
                .setOutsideTouchable(true).create(m_data_itemlist);

        popupWindow.setClippingEnabled(false);
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void getChildView(View view, int layoutResId, ArrayList<String> m_data_itemlist) {
        if (layoutResId == R.layout.iactive_myroom_popup_view) {
            RecyclerView recycleview = (RecyclerView) view.findViewById(R.id.recycle_view);

            recycleview.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager manager1 = new LinearLayoutManager(m_context);
            manager1.setOrientation(LinearLayoutManager.VERTICAL);
            recycleview.setLayoutManager(manager1);
            recycleview.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            // A pick's position is used to index the full field arrays, not the shown subset. This
            // works because every offered list is a prefix of listResolution or all of
            // listBandwidth, so item i in the popup is item i in the array.
            m_BaseRecyclerAdapter = new BaseRecyclerAdapter<String>(m_data_itemlist, R.layout.iactive_myroom_edit_item,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (EditOptions_type) {
                                case 0:
                                    imm_tv_resolution.setText(listResolution[position]);
                                    configEntity.templateResolution = listResolution[position];
                                    break;
                                case 1:
                                    imm_tv_bandwidth.setText(listBandwidth[position]);
                                    configEntity.templateBandwidth = listBandwidth[position];
                                    break;
                                case 2:
                                    imm_tv_resolution_01.setText(listResolution[position]);
                                    configEntity.templateResolution01 = listResolution[position];
                                    break;
                                case 3:
                                    imm_tv_bandwidth_01.setText(listBandwidth[position]);
                                    configEntity.templateBandwidth01 = listBandwidth[position];
                                    break;
                                case 4:
                                    imm_tv_resolution_02.setText(listResolution[position]);
                                    configEntity.templateResolution02 = listResolution[position];
                                    break;
                                case 5:
                                    imm_tv_bandwidth_02.setText(listBandwidth[position]);
                                    configEntity.templateBandwidth02 = listBandwidth[position];
                                    break;
                            }
                            // After every pick, setData re-checks the resolution order across the
                            // streams, and only then is the popup closed.
                            setData();
                            popupWindow.dismiss();
                        }

                    }) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                    holder.text(R.id.popmcu_name_tv, model);
                }
            };
            recycleview.setAdapter(m_BaseRecyclerAdapter);
            // Adds 2 px above and below each item. The empty decoration added earlier contributes
            // no offset.
            recycleview.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = 2;
                    outRect.bottom = 2;
                }
            });
            recycleview.isSelected();
        }
    }

    // 将界面上的设置写回当前模板
    public void setControlData() {
        // The regex "\\*" escapes the asterisk, which is a quantifier in a pattern. "1280*720"
        // splits into 1280 and 720, and "30fps".split("fps")[0] gives 30.
        String[] templateResolutionArray = configEntity.templateResolution.split("\\*");

        ArrayMouldInfo.get(position).mouldid = currentLayout;
        ArrayMouldInfo.get(position).width = Integer.parseInt(templateResolutionArray[0]);
        ArrayMouldInfo.get(position).height = Integer.parseInt(templateResolutionArray[1]);
        ArrayMouldInfo.get(position).fps = Integer
                .parseInt(String.valueOf(configEntity.templateFrame.split("fps")[0]));

        // The stream list is resized to the target length: 1 row for code 0, 2 rows for codes 1 or
        // 2, and 3 rows for code 3. New rows are blank Arr_stream objects filled in just after.
        // This relies on bitstreamCount still matching the list size from initData, so a second
        // save without a new initData would resize from the wrong count.
        if (bitstreamCount == 1) {
            if (substreamCount == 0) {
                setBitstreamData01();
            } else if (substreamCount == 1) {
                ArrayMouldInfo.get(position).arr_stream.add(new MouldInfo.Arr_stream());
                setBitstreamData02();
            } else if (substreamCount == 2) {
                ArrayMouldInfo.get(position).arr_stream.add(new MouldInfo.Arr_stream());
                setBitstreamData03();
            } else if (substreamCount == 3) {
                ArrayMouldInfo.get(position).arr_stream.add(new MouldInfo.Arr_stream());
                ArrayMouldInfo.get(position).arr_stream.add(new MouldInfo.Arr_stream());
                setBitstreamData04();
            }
        } else if (bitstreamCount == 2) {
            if (substreamCount == 0) {
                ArrayMouldInfo.get(position).arr_stream.remove(1);
                setBitstreamData01();

            } else if (substreamCount == 1) {
                setBitstreamData02();
            } else if (substreamCount == 2) {
                setBitstreamData03();
            } else if (substreamCount == 3) {
                ArrayMouldInfo.get(position).arr_stream.add(new MouldInfo.Arr_stream());
                setBitstreamData04();
            }
        } else if (bitstreamCount == 3) {
            if (substreamCount == 0) {
                // Index 2 is removed before index 1, so the second removal still points at the
                // intended element.
                ArrayMouldInfo.get(position).arr_stream.remove(2);
                ArrayMouldInfo.get(position).arr_stream.remove(1);
                setBitstreamData01();
            } else if (substreamCount == 1) {
                ArrayMouldInfo.get(position).arr_stream.remove(2);
                setBitstreamData02();
            } else if (substreamCount == 2) {
                ArrayMouldInfo.get(position).arr_stream.remove(2);
                setBitstreamData03();
            } else if (substreamCount == 3) {
                setBitstreamData04();
            }

        }
    }
    /**
     * postion is the row inside the stream list and position is the template index. The stream ID
     * written can differ from the row: substream 2 on its own sits in row 1 but gets streamID 2.
     */
    private void setBitData(int streamId,String imm_tv_resolution,String imm_tv_bandwidth ,String imm_tv_encode,int postion){
        String[] templateResolutionArray = imm_tv_resolution.split("\\*");

        ArrayMouldInfo.get(position).arr_stream.get(postion).streamID = streamId;
        ArrayMouldInfo.get(position).arr_stream.get(postion).width = Integer.parseInt(templateResolutionArray[0]);
        ArrayMouldInfo.get(position).arr_stream.get(postion).height = Integer.parseInt(templateResolutionArray[1]);
        // Both lookups need exact strings. The bandwidth label must be one of listBandwidth's
        // entries, and the codec name one of listEncode's, for a value to be found.
        ArrayMouldInfo.get(position).arr_stream.get(postion).bandwidth = bandwidthMap.get(imm_tv_bandwidth);
        ArrayMouldInfo.get(position).arr_stream.get(postion).codecID = encodeMap01.get(imm_tv_encode);

    }
    //流个数为1的情况
    private void setBitstreamData01() {
        // The main stream always goes in row 0 with streamID 0. The other helpers below add
        // substreams after it.
        setBitData(0,configEntity.templateResolution,configEntity.templateBandwidth,configEntity.templateEncode,0);
    }
    //流个数为2的情况(主流和附带流1)
    private void setBitstreamData02() {
        setBitData(0,configEntity.templateResolution,configEntity.templateBandwidth,configEntity.templateEncode,0);
        setBitData(1,configEntity.templateResolution01,configEntity.templateBandwidth01,configEntity.templateEncode01,1);
    }
    //流个数为2的情况(主流和附带流2)
    private void setBitstreamData03() {
        setBitData(0,configEntity.templateResolution,configEntity.templateBandwidth,configEntity.templateEncode,0);
        setBitData(2,configEntity.templateResolution02,configEntity.templateBandwidth02,configEntity.templateEncode02,1);
    }
    //流个数为3的情况
    private void setBitstreamData04() {
        setBitData(0,configEntity.templateResolution,configEntity.templateBandwidth,configEntity.templateEncode,0);
        setBitData(1,configEntity.templateResolution01,configEntity.templateBandwidth01,configEntity.templateEncode01,1);
        setBitData(2,configEntity.templateResolution02,configEntity.templateBandwidth02,configEntity.templateEncode02,2);

    }

    /**
     * Keeps the order of resolutions in listResolution: a substream must sit strictly before the
     * main stream there, and substream 2 strictly before substream 1. A substream at or after its
     * bound is set equal to that bound.
     */
    public void setData() {
        String imm_tv_resolutionSting;
        String imm_tv_resolutionSting01;
        String imm_tv_resolutionSting02;
        imm_tv_resolutionSting = imm_tv_resolution.getText().toString();
        imm_tv_resolutionSting01 = imm_tv_resolution_01.getText().toString();
        imm_tv_resolutionSting02 = imm_tv_resolution_02.getText().toString();


        // All three indexes are found before any change is made. The checks below therefore
        // compare the positions as they were when this method started.
        for (int i = 0; i < listResolution.length; i++) {
            if (imm_tv_resolutionSting.equals(listResolution[i])) {
                resolutionIndex = i;
            }
            if (imm_tv_resolutionSting01.equals(listResolution[i])) {
                resolutionIndex01 = i;
            }
            if (imm_tv_resolutionSting02.equals(listResolution[i])) {
                resolutionIndex02 = i;
            }
        }
        if (substreamCount == 1) {
            if (resolutionIndex <= resolutionIndex01) {
                imm_tv_resolution_01.setText(configEntity.templateResolution);
                configEntity.templateResolution01 = configEntity.templateResolution;
            }
        } else if (substreamCount == 2) {
            if (resolutionIndex <= resolutionIndex02) {
                imm_tv_resolution_02.setText(configEntity.templateResolution);
                configEntity.templateResolution02 = configEntity.templateResolution;
            }
        } else if (substreamCount == 3) {
            if (resolutionIndex <= resolutionIndex01) {
                imm_tv_resolution_01.setText(configEntity.templateResolution);
                configEntity.templateResolution01 = configEntity.templateResolution;
            }
            if (resolutionIndex <= resolutionIndex02) {
                imm_tv_resolution_02.setText(configEntity.templateResolution);
                configEntity.templateResolution02 = configEntity.templateResolution;
            }

            // Uses the indexes from before the changes above. With main at index 3, substream 1 at
            // 0 and substream 2 at 1, substream 2 becomes equal to substream 1.
            if (resolutionIndex01 <= resolutionIndex02) {
                imm_tv_resolution_02.setText(configEntity.templateResolution01);
                configEntity.templateResolution02 = configEntity.templateResolution01;
            }
        }
        setBitstreamGone();

    }

    /**
     * Acts only when there are 16 or more participants. When the main resolution is entry 3 or 4,
     * the matching delete button is hidden; with no substreams, row 1 is also forced visible.
     * substreamCount is not changed here, and the next click's recompute picks up the new row.
     */
    private void setBitstreamGone() {
        if (ActiveMeeting7Activity.m_countNeed >= 16) {
            if (substreamCount == 0) {
                if (GetResolutionData()) {
                    ly_substream_01.setVisibility(View.VISIBLE);
                    ly_delete_substream_01.setVisibility(View.GONE);

                } else {
                    ly_delete_substream_01.setVisibility(View.VISIBLE);
                }
            } else if (substreamCount == 1) {
                if (GetResolutionData()) {
                    ly_delete_substream_01.setVisibility(View.GONE);

                } else {
                    ly_delete_substream_01.setVisibility(View.VISIBLE);
                }
            } else if (substreamCount == 2) {

                if (GetResolutionData()) {
                    ly_delete_substream_02.setVisibility(View.GONE);
                } else {
                    ly_delete_substream_02.setVisibility(View.VISIBLE);
                }


            } else if (substreamCount == 3) {
                if (GetResolutionData()) {
                    ly_delete_substream_02.setVisibility(View.GONE);

                } else {
                    ly_delete_substream_02.setVisibility(View.VISIBLE);
                    if (ly_delete_substream_01.getVisibility() == View.GONE) {
                        ly_delete_substream_01.setVisibility(View.VISIBLE);

                    }

                }
            }
        }

    }

    /**
     * True when the main resolution is listResolution[3] or [4]. The chosen array therefore needs
     * at least five entries, or this throws.
     */
    private boolean GetResolutionData() {
        return (configEntity.templateResolution.equals(listResolution[3]) || configEntity.templateResolution.equals(listResolution[4]));
    }


    /**
     * Runs each time the dialog is shown. It sizes the window to its content, centers it, and
     * replaces the theme background with an empty drawable.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        win.setBackgroundDrawable(new BitmapDrawable());
        win.setWindowAnimations(R.style.imm_meeting_AnimUp);
    }

    /**
     * The list passed in by the caller, not a copy. setControlData changes its elements and their
     * stream lists in place, so the caller sees the edits.
     */
    private ArrayList<MouldInfo> ArrayMouldInfo;
    private MouldInfo mouldinfo;
}
