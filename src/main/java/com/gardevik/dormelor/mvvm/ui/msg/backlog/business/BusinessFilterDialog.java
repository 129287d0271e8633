/*
 * Bottom filter dialog for picking two date ranges, kept as millisecond bounds under the keys
 * start and end in mapStart (upper range) and mapEnd (lower range). The constructor's type chooses
 * the labels and which parts show; after that, the same field records which of four date fields
 * the picker is filling. A pick flows from selectDate's wheel picker through dateClick's callback
 * into the maps and text views. Confirm checks both ranges before passing the maps to
 * SubmitClickListener and closing.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gardevik.base.AppManager;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessFilterDialog extends Dialog implements View.OnClickListener {
    private SubmitClickListener submitClickListener;

    private LinearLayout llBottomAll, llQuickFilter;
    private RelativeLayout rlBegin, rlEnd, rlBeginBottom, rlEndBottom;
    private TextView tvBegin, tvEnd, tvBeginBottom, tvEndBottom, tvStartName, tvEndName;
    private TextView tvCancel, tvConfirm;
    //快速过滤
    private CheckedTextView cTv;

    /**
     * Built on the first selectDate call and reused afterwards.
     */
    private TimePickerView mTimePickerView;

    /**
     * Non-null maps from the constructor are used directly, so put and clear below change the
     * caller's maps. The seven-day option instead swaps in a new mapStart.
     */
    private Map<String, Long> mapStart = new HashMap<>();
    private Map<String, Long> mapEnd = new HashMap<>();

    /**
     * Picks the layout variant (0, 1 or other) in bindView; dateClick later overwrites it with 0,
     * 1, 3 or 4.
     */
    private int type;

    public BusinessFilterDialog(SubmitClickListener submitClickListener, int type, Map<String, Long> mapStart, Map<String, Long> mapEnd) {
        this.submitClickListener = submitClickListener;
        this.type = type;

        if (mapStart != null) {
            this.mapStart = mapStart;
        }

        if (mapEnd != null) {
            this.mapEnd = mapEnd;
        }
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        llBottomAll = v.findViewById(R.id.ll_bottom_all);
        tvStartName = v.findViewById(R.id.tv_startTime_name);
        tvEndName = v.findViewById(R.id.tv_endTime_name);
        tvCancel = v.findViewById(R.id.bt_cancel);
        tvConfirm = v.findViewById(R.id.bt_confirm);
        llQuickFilter = v.findViewById(R.id.ll_quick_filter);

        cTv = v.findViewById(R.id.ctv_seven);
        rlBegin = v.findViewById(R.id.rl_begin);
        rlEnd = v.findViewById(R.id.rl_end);
        tvBegin = v.findViewById(R.id.tv_begin);
        tvEnd = v.findViewById(R.id.tv_end);

        rlBeginBottom = v.findViewById(R.id.rl_begin_bottom);
        rlEndBottom = v.findViewById(R.id.rl_end_bottom);
        tvBeginBottom = v.findViewById(R.id.tv_begin_bottom);
        tvEndBottom = v.findViewById(R.id.tv_end_bottom);


        rlBegin.setOnClickListener(this);
        rlEnd.setOnClickListener(this);

        rlBeginBottom.setOnClickListener(this);
        rlEndBottom.setOnClickListener(this);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Made visible first because only the third variant hides the lower range.
        llBottomAll.setVisibility(View.VISIBLE);
        // 0 shows planned dates with the seven-day shortcut, 1 shows actual dates without it, and
        // any other value keeps only the upper range under a start-time label.
        if (type == 0) {
            tvStartName.setText(AssetsUtil.getString(R.string.plan_start));
            tvEndName.setText(AssetsUtil.getString(R.string.plan_end));
            llQuickFilter.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tvStartName.setText(AssetsUtil.getString(R.string.actual_start));
            tvEndName.setText(AssetsUtil.getString(R.string.actual_end));
            llQuickFilter.setVisibility(View.GONE);
        } else {
            tvStartName.setText(AssetsUtil.getString(R.string.my_start_time));
            llBottomAll.setVisibility(View.GONE);
            llQuickFilter.setVisibility(View.GONE);
        }

        // Runs after the views are found and type is read, because it uses cTv and the text views.
        initSelectStartData();
        initSelectEndData();

        cTv.setOnClickListener(this);
    }

    /**
     * True when the upper range equals what the seven-day shortcut writes: no start, and an end at
     * the last second of the seventh day counting today. For example, on the 10th that end is the
     * 16th at 23:59:59.
     */
    private boolean isSevenSelected() {
        Long startTime = mapStart.get("start");
        Long endTime = mapStart.get("end");
        Map<String, Long> map = getDaysBefore(7);
        Long sevenDaysStart = map.get("start");
        Long sevenDaysEnd = map.get("end");

        return isEquals(startTime, sevenDaysStart) && sevenDaysEnd.equals(endTime);
    }

    /**
     * Two nulls count as equal. A null first value with a non-null second ends in false through
     * the caught exception, as does any mismatch.
     */
    private boolean isEquals(Long time, Long startTime) {
        if (time == null && startTime == null) {
            return true;
        } else {
            try {
                return time.equals(startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Ticks the shortcut box only if the stored range still matches a fresh seven-day range. A
     * missing bound leaves that text view as it was.
     */
    private void initSelectStartData() {
        cTv.setChecked(isSevenSelected());

        Long startRq = mapStart.get("start");
        Long endRq = mapStart.get("end");
        if (startRq != null) {
            tvBegin.setText(getLongStr(startRq));
        }
        if (endRq != null) {
            tvEnd.setText(getLongStr(endRq));
        }
    }

    private void initSelectEndData() {
        Long bottomStartRq = mapEnd.get("start");
        Long bottomEndRq = mapEnd.get("end");
        if (bottomStartRq != null) {
            tvBeginBottom.setText(getLongStr(bottomStartRq));
        }
        if (bottomEndRq != null) {
            tvEndBottom.setText(getLongStr(bottomEndRq));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctv_seven) {
            cTv.setChecked(true);
            // The shortcut replaces the whole upper range, dropping any chosen start, and empties
            // the lower range.
            mapStart = getDaysBefore(7);
            tvBegin.setText(getLongStr(mapStart.get("start")));
            tvEnd.setText(getLongStr(mapStart.get("end")));
            mapEnd.clear();
            tvBeginBottom.setText("");
            tvEndBottom.setText("");

        } else if (id == R.id.rl_begin) {
            // Flags 0 and 1 target the upper range, and 3 and 4 the lower one; the picker callback
            // reads the flag back from type.
            dateClick(0);
        } else if (id == R.id.rl_end) {
            dateClick(1);
        } else if (id == R.id.rl_begin_bottom) {
            dateClick(3);
        } else if (id == R.id.rl_end_bottom) {
            dateClick(4);
        } else if (id == R.id.bt_cancel) {
            // Clears the filters and their text but neither submits nor closes, so the caller sees
            // the empty maps only after confirm.
            mapStart.clear();
            mapEnd.clear();
            tvBegin.setText("");
            tvEnd.setText("");
            tvBeginBottom.setText("");
            tvEndBottom.setText("");
        } else if (id == R.id.bt_confirm) {
            Long startTime = mapStart.get("start");
            Long endTime = mapStart.get("end");
            // A range is checked only when both of its bounds are set; a start after its end shows
            // a notice and keeps the dialog open.
            if (startTime != null && endTime != null) {
                if (startTime > endTime) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.time_select_notice));
                    return;
                }
            }
            Long bstartTime = mapEnd.get("start");
            Long bendTime = mapEnd.get("end");
            if (bstartTime != null && bendTime != null) {
                if (bstartTime > bendTime) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.time_select_notice));
                    return;
                }
            }
            if (submitClickListener != null) {
                submitClickListener.submit(mapStart, mapEnd);
            }
            // Allowing state loss lets the dialog close even after the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    private void dateClick(int flag) {
        // The flag is kept in the field because the picker retains the callback from its first
        // build, and that callback reads type when a date arrives.
        type = flag;
        selectDate(new DateSelectCallBack() {
            @Override
            public void dateSelected(List<Long> date) {

                long dayStart = date.get(0);
                long dayEnd = date.get(1);
                if (type == 0) {
                    tvBegin.setText(getLongStr(dayStart));
                    // Start fields take the day's first millisecond (dayStart). End fields take its last
                    // second (dayEnd).
                    mapStart.put("start", dayStart);
                    // A chosen start can never match the seven-day range, which has no start, so
                    // the box is cleared.
                    cTv.setChecked(false);
                } else if (type == 1) {
                    tvEnd.setText(getLongStr(dayEnd));
                    mapStart.put("end", dayEnd);
                    // Picking an end can restore the shortcut state, for example choosing the
                    // seventh day while no start is set.
                    cTv.setChecked(isSevenSelected());
                } else if (type == 3) {
                    tvBeginBottom.setText(getLongStr(dayStart));
                    mapEnd.put("start", dayStart);
                    cTv.setChecked(false);
                } else if (type == 4) {
                    tvEndBottom.setText(getLongStr(dayEnd));
                    mapEnd.put("end", dayEnd);
                    cTv.setChecked(false);
                }
            }
        });
    }

    private String getLongStr(Long attribute) {
        // Zero is treated like null, so an unset or zero bound shows as blank.
        return attribute != null && attribute != 0 ? DateUtils.DateToString(new Date(attribute), "yyyy-MM-dd") : "";
    }

    /**
     * 选择时间
     */
    public void selectDate(DateSelectCallBack callBack) {
        // The first call builds and shows the picker. Later calls only show it again, keeping the
        // listener that wraps the first callBack.
        if (mTimePickerView == null) {
            TimePickerBuilder mTimePickerBuilder = new TimePickerBuilder(AppManager.getAppManager().currentActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The callback gets a two-element list: the chosen day's first millisecond,
                    // then its last second.
                    List<Long> list = new ArrayList<>();
                    long timesmorning = getTimesmorning(date);
                    long timesnight = getTimesnight(date);
                    list.add(timesmorning);
                    list.add(timesnight);
                    callBack.dateSelected(list);
                }
            });
            mTimePickerBuilder.setLayoutRes(R.layout.v2_picker_date, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView btnCurrent = v.findViewById(R.id.btn_complete);
                    ImageView ivClose = v.findViewById(R.id.iv_close);
                    btnCurrent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData fires onTimeSelect with the wheel's date, so this button
                            // both delivers and closes; the close icon only dismisses.
                            mTimePickerView.returnData();
                            mTimePickerView.dismiss();
                        }
                    });
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTimePickerView.dismiss();
                        }
                    });
                }
            }).setLineSpacingMultiplier(2.4f).setTitleSize(16).setContentTextSize(16)
                    .setOutSideCancelable(true).isCyclic(true).setDividerColor(Color.WHITE).
                    setTextColorCenter(AssetsUtil.getColor(R.color.v2_blue_select)).setLabel("", "", "", "", "", "").isDialog(true);

            mTimePickerView = mTimePickerBuilder.build();
            mTimePickerView.setTitleText(AssetsUtil.getString(R.string.date_select));
            DialogUtils.setBottomStyle(mTimePickerView.getDialog());

            //去掉内容区域的左右边距
            View decorView = mTimePickerView.getDialog().getWindow().getDecorView();
            // If the container is not found, the margins stay as they are.
            View listView = decorView.findViewById(com.gardevik.dormelor.R.id.content_container);
            if (listView != null) {
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) listView.getLayoutParams());
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                listView.setLayoutParams(layoutParams);
                ViewCompat.requestApplyInsets(listView);
            }
            mTimePickerView.show();
        } else {
            mTimePickerView.setDate(null);
            mTimePickerView.show();
        }

    }

    /**
     * Returns midnight at the start of the date's day in the default time zone; any time on the
     * 5th gives the 5th at 00:00:00.000.
     */
    public static long getTimesmorning(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getTimesnight(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Hour 24 rolls the Calendar over to the next midnight, and subtracting one second gives
        // 23:59:59.000 of the same day; the 5th gives the 5th at 23:59:59.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() - 1000;
    }

    //start为空，end为从今天起第dayCount天的结束时间
    public Map<String, Long> getDaysBefore(int dayCount) {
        Map<String, Long> map = new HashMap<>();
        Calendar cd = Calendar.getInstance();
        // Today counts as day one, so dayCount 7 moves six days ahead from now.
        cd.add(Calendar.DATE, dayCount - 1);
        long timeInMillis = cd.getTimeInMillis();

        long timesnight = getTimesnight(new Date(timeInMillis));
        // The start key is present with a null value, which isSevenSelected matches against an
        // unset start.
        map.put("start", null);
        map.put("end", timesnight);
        return map;
    }

    public interface DateSelectCallBack {
        void dateSelected(List<Long> list);
    }

    public interface SubmitClickListener {
        void submit(Map<String, Long> mapStart, Map<String, Long> mapEnd);
    }

    /**
     * Sets the layout, slide animation, full screen width and bottom gravity. create passes a new
     * dialog with the stored arguments to apply.
     */
    public static class Builder extends Dialog.Builder {
        private final SubmitClickListener submitClickListener;
        private Map<String, Long> mapStart;
        private Map<String, Long> mapEnd;
        private int type;

        public Builder(FragmentManager fragmentManager, SubmitClickListener submitClickListener, int type, Map<String, Long> mapStart, Map<String, Long> mapEnd) {
            super(fragmentManager);
            this.submitClickListener = submitClickListener;
            this.type = type;
            this.mapStart = mapStart;
            this.mapEnd = mapEnd;
            setLayoutRes(R.layout.business_task_filter_dialog)
                    .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                    .setScreenWidthAspect(1.0f)
                    .setGravity(Gravity.BOTTOM);
        }

        @Override
        public Dialog create() {
            return apply(new BusinessFilterDialog(submitClickListener, type, mapStart, mapEnd));
        }
    }
}
