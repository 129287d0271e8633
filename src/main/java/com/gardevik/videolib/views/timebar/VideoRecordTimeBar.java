/*
 * Combines a horizontal list of day rows with a TimeIndicator so that dragging the indicator and
 * tapping a day stay in step, and reports picks to an OnDateChangeListener. Dragging moves the
 * selected day row, and releasing near the estimated remote clock reports real time; otherwise it
 * reports the chosen epoch time. Tapping a day moves the indicator first and then reports outward.
 * The remote clock is estimated from one server sample plus the local time elapsed since it was
 * taken, and that sample also anchors which midnight counts as today.
 */
package com.gardevik.videolib.views.timebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.TimeSlotResult;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class VideoRecordTimeBar extends FrameLayout {
    private final static String TAG = VideoRecordTimeBar.class.getSimpleName();
    /**
     * 86,400,000 ms; used as a Long, so the day arithmetic below runs in long.
     */
    private final Long MILLIS_OF_DAY = 3600L * 24 * 1000;
    /**
     * A time within 5000 ms before the estimated remote clock is treated as real time rather than
     * playback.
     */
    private final int TIME_CHECK_SIZE = 5000;
    private RecyclerView mDateRecyclerView;
    private OnDateChangeListener onSelectChangeListener;
    private TimeIndicator timeIndicator;
    private TimeIndicator.OnQueryTimeSlotListener onQueryTimeSlotListener;
    private DateRAdapter dateRAdapter;
    /**
     * While true, setDateRecyclerViewTime keeps the real-time row 0 selected whatever time is
     * passed.
     */
    private boolean isRealTime = true;
    /**
     * UTC millis of local midnight, taken from the device clock at construction or from an
     * accepted remote time; day rows are counted back from it.
     */
    private long mStartTimeOfToday;
    /**
     * Index 0 holds a remote time sample and index 1 the device time when it was taken; both are
     * null when no sample is held.
     */
    private Long[] mUseToCalculateRemoteTime = new Long[2];
    View mRootView;

    public VideoRecordTimeBar(Context context) {
        this(context, null);
    }

    public VideoRecordTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStartTimeOfToday = getStartTimeOfDay(System.currentTimeMillis());
        init(context, attrs);
    }

    private Long getStartTimeOfDay(long time) {
        // Truncate in local time, then convert back to UTC millis
        long localTime = time + TimeZone.getDefault().getOffset(time);
        // With a +8 h raw offset, 02:00 UTC is 10:00 local. Subtracting the 10 h remainder gives
        // local midnight, which is 16:00 UTC of the previous day. The offset in effect at the
        // given time is used, so daylight saving is applied.
        return localTime - localTime % MILLIS_OF_DAY - TimeZone.getDefault().getOffset(time);
    }

    public Long getRemoteTime() {
        // With a sample of 1,000,000 taken at device time 900,000 and the device now at 905,000,
        // this returns 1,005,000; with no sample it is the device clock.
        return mUseToCalculateRemoteTime[0] == null ? System.currentTimeMillis() : mUseToCalculateRemoteTime[0] + System.currentTimeMillis() - mUseToCalculateRemoteTime[1];
    }

    public void setRemoteTime(Long remoteTime) {
        // Accepts only values within 10,000,000 ms of the device clock; null or farther values
        // clear the sample but leave mStartTimeOfToday as it was.
        if (remoteTime != null && Math.abs(remoteTime - System.currentTimeMillis()) <= 10 * 1000 * 1000) {
            mUseToCalculateRemoteTime[0] = remoteTime;
            mUseToCalculateRemoteTime[1] = System.currentTimeMillis();
            mStartTimeOfToday = getStartTimeOfDay(remoteTime);
        } else {
            mUseToCalculateRemoteTime[1] = null;
            mUseToCalculateRemoteTime[0] = null;
        }
    }

    public boolean isRemoteTimeNull() {
        return mUseToCalculateRemoteTime[0] == null;
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as root attaches the inflated children directly to this layout.
        mRootView = View.inflate(getContext(), R.layout.video_record_time_bar, this);

        mDateRecyclerView = mRootView.findViewById(R.id.id_date_recycler_view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoRecordTimeBar);
        // Hours shown across the indicator; 3 when the attribute is not set.
        int numOfHour = typedArray.getInt(R.styleable.VideoRecordTimeBar_numOfHour, 3);
        typedArray.recycle();

        timeIndicator = mRootView.findViewById(R.id.id_time_indicator);
        timeIndicator.sethourCountOfView(numOfHour);
        timeIndicator.setOnTimeChangeListener(new TimeIndicator.OnTimeChangeListener() {
            @Override
            public void changing(long cur) {
                setDateRecyclerViewTime(cur);
                mDateRecyclerView.scrollToPosition(dateRAdapter.getSelectPosition());
            }

            @Override
            public void changed(long cur) {
                if (onSelectChangeListener != null) {
                    // Compared against getRemoteTime.
                    if (cur >= getRemoteTime() - TIME_CHECK_SIZE) {
                        onSelectChangeListener.onToRealTime();
                        isRealTime = true;
                    } else {
                        onSelectChangeListener.onChanged(cur);
                        isRealTime = false;
                    }
                }
            }
        });

        timeIndicator.setOnQueryTimeSlotListener(new TimeIndicator.OnQueryTimeSlotListener() {
            @Override
            public void query(String date) {
                if (onQueryTimeSlotListener != null) {
                    onQueryTimeSlotListener.query(date);
                }
            }
        });

        // Taps on day rows move the indicator before the outside listener hears of them.
        dateRAdapter = new DateRAdapter(getContext());
        dateRAdapter.setOnSelectChangeListener(new OnDateChangeListener() {
            @Override
            public void onToRealTime() {
                timeIndicator.smoothToAutoPosition(getRemoteTime(), false);
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onToRealTime();
                }
                isRealTime = true;
            }

            @Override
            public void onChanged(long time) {
                timeIndicator.smoothToAutoPosition(time, false);
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onChanged(time);
                }
                isRealTime = false;
            }
        });
        mDateRecyclerView.setAdapter(dateRAdapter);
        // reverseLayout lays rows out from the end edge, so row 0 sits at the right in a
        // left-to-right layout and earlier days extend to the left.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mDateRecyclerView.setLayoutManager(layoutManager);
    }

    public void setValidTime(HashMap<String, TimeSlotResult> timeSlotResultHashMap) {
        timeIndicator.setValidTime(timeSlotResultHashMap);
        // Clearing the sample lets the next setTime call seed the remote clock again.
        setRemoteTime(null);
    }

    public void updateValidTime(TimeSlotResult timeSlotResult) {
        timeIndicator.updateValidTime(timeSlotResult);
    }

    public void setOnQueryTimeSlotListener(TimeIndicator.OnQueryTimeSlotListener onQueryTimeSlotListener) {
        this.onQueryTimeSlotListener = onQueryTimeSlotListener;
    }

    public void setOnSelectChangeListener(OnDateChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public void setTime(final Long time) {
        if (time == null) {
            return;
        }
        // Incoming times are ignored whenever the indicator reports canMove.
        if (timeIndicator != null && timeIndicator.canMove()) {
            return;
        }
        // View updates must happen on the main thread; other callers have the same steps posted to
        // this view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Seeds the remote clock only when no sample is held; setRemoteTime rejects values too
            // far from the device clock.
            if (isRemoteTimeNull()) {
                setRemoteTime(time);
            }
            if (dateRAdapter != null) {
                setDateRecyclerViewTime(time);
            }
            if (timeIndicator != null) {
                timeIndicator.toTime(time);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (isRemoteTimeNull()) {
                        setRemoteTime(time);
                    }
                    if (dateRAdapter != null) {
                        setDateRecyclerViewTime(time);
                    }
                    if (timeIndicator != null) {
                        timeIndicator.toTime(time);
                    }
                }
            });
        }
    }

    private void setDateRecyclerViewTime(Long selectTime) {
        // 0 = real time, 1 = today, 2+ = earlier days
        int pos = 0;
        // Example with today's midnight T: a time of T - 1 h gives 0 whole days with a remainder,
        // so 0 + 2 = row 2; exactly T - 1 day gives 1 + 1 = row 2; any time at or after T stays on
        // row 1.
        if (!isRealTime && selectTime - getRemoteTime() <= -TIME_CHECK_SIZE) {
            pos = 1;
            if (selectTime - mStartTimeOfToday < 0) {
                pos = (int) ((mStartTimeOfToday - selectTime) / MILLIS_OF_DAY + ((mStartTimeOfToday - selectTime) % MILLIS_OF_DAY == 0 ? 1 : 2));
            }
        }
        // The adapter rebinds only when the index actually changes.
        dateRAdapter.setSelectIndex(pos);
    }

    /**
     * onToRealTime asks for the live position; onChanged carries a chosen time in epoch millis.
     */
    public interface OnDateChangeListener {
        void onToRealTime();

        void onChanged(long time);
    }

    /**
     * Keeps the row root for click handling and the text view for the label.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View rootView;

        public DateViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textView = itemView.findViewById(R.id.id_date_text);
        }
    }

    /**
     * An inner class so that binding can read the enclosing mStartTimeOfToday.
     */
    public class DateRAdapter extends RecyclerView.Adapter<DateViewHolder> {
        OnDateChangeListener onSelectChangeListener;
        Context mContext;
        private int selectPosition = 0;
        /**
         * Uses the default time zone and is reused for every bind, so labels show local month and
         * day.
         */
        private Calendar calendar = Calendar.getInstance();
        /**
         * Pads to two digits, so month 5 prints as "05".
         */
        DecimalFormat df = new DecimalFormat("#00");

        public DateRAdapter(Context context) {
            mContext = context;
        }

        public OnDateChangeListener getOnSelectChangeListener() {
            return onSelectChangeListener;
        }

        public void setOnSelectChangeListener(OnDateChangeListener onSelectChangeListener) {
            this.onSelectChangeListener = onSelectChangeListener;
        }

        public void setSelectIndex(int selectIndex) {
            if (selectPosition != selectIndex) {
                this.selectPosition = selectIndex;
                notifyDataSetChanged();
            }
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.indicator_date, parent, false);
            return new DateViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, final int position) {
            // Rows 0 and 1 both map to today's midnight; row 3 maps to T - 2 days, matching the
            // index chosen in setDateRecyclerViewTime.
            final long time = mStartTimeOfToday - (position - 1) * MILLIS_OF_DAY;
            if (position == 0) {
                holder.textView.setText(mContext.getResources().getString(R.string.m7896cb51b3c842be7745f1fe54d7e61a));
            } else {
                calendar.setTimeInMillis(time);
                String dateStr = df.format(calendar.get(Calendar.MONTH) + 1) + "/" + df.format(calendar.get(Calendar.DAY_OF_MONTH));
                holder.textView.setText(dateStr);
            }

            // The selected row is drawn white and the others grey.
            holder.textView.setTextColor(selectPosition == position ? Color.WHITE : 0xffa7a7a7);
            holder.textView.setSelected(selectPosition == position);
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap changes neither the indicator nor the selection.
                    if (onSelectChangeListener != null) {
                        if (position == 0) {
                            onSelectChangeListener.onToRealTime();
                        } else {
                            onSelectChangeListener.onChanged(time);
                        }
                        // Sets the index directly and rebinds every row, without the equality
                        // check in setSelectIndex.
                        selectPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Gives a practically endless list of past days; each row's date is computed from its
            // position alone, so no per-day data is stored.
            return Integer.MAX_VALUE;
        }
    }
}
