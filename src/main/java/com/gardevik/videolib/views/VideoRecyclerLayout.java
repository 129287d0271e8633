/*
 * Shows a list of VideoInfo as VideoPlayer cells in a grid of one or two columns, with the
 * selected cell held by DynamicGridLayoutManager. Clicks move the selection, and playback, capture
 * and pan-tilt-zoom calls go to the selected cell's player, or are dropped when that cell has no
 * laid-out view holder. While a time listener is set and the view is attached, a self-posting
 * Runnable reports the selected player's play time each second. Recording time slots fetched
 * through the selected player are cached per video id and per day, and cells take one row's share
 * of the height on bind and when the view's height changes.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.TimeSlotResult;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.utils.VTimeUtil;
import com.gardevik.videolib.views.video.VideoInterface;
import com.gardevik.videolib.views.video.VideoPlayer;
import com.gardevik.videolib.views.video.VideoPlayerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频墙：单画面或 2×2 分屏的播放器列表。选中的格子接收工具栏、云台和时间轴的操作
 */
public class VideoRecyclerLayout extends RecyclerView {
    /**
     * Tick period in milliseconds for reporting the selected player's time.
     */
    private static final long TIME_TICK = 1000;

    private final DynamicGridLayoutManager mLayoutManager;
    private final VideoAdapter mAdapter;
    /**
     * Starts at 1 to match the one-column span the layout manager is built with.
     */
    private int mLayoutMode = 1;
    /**
     * While true, setVideoLayoutMode turns any requested mode into single mode.
     */
    private boolean mSingleLocked;
    private VideoPlayer.OnVideoStatusChange mOnVideoStatusChange;
    private OnSelectVideoTimeChange mOnSelectVideoTimeChange;
    /**
     * 每路视频按天缓存的录像时段，key 为视频 id，内层 key 为 yyyy-MM-dd
     */
    private final Map<String, HashMap<String, TimeSlotResult>> mTimeSlots = new HashMap<>();
    /**
     * Reschedules itself only while a listener is set, so clearing the listener ends the chain; a
     * missing player skips the report but keeps ticking.
     */
    private final Runnable mTimeTick = new Runnable() {
        @Override
        public void run() {
            VideoPlayer player = getSelectView();
            if (mOnSelectVideoTimeChange != null && player != null) {
                mOnSelectVideoTimeChange.changed(player.getPlayTime());
            }
            if (mOnSelectVideoTimeChange != null) {
                postDelayed(this, TIME_TICK);
            }
        }
    };

    public interface OnSelectVideoTimeChange {
        void changed(Long time);
    }

    public VideoRecyclerLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoRecyclerLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new DynamicGridLayoutManager(context);
        setLayoutManager(mLayoutManager);
        mAdapter = new VideoAdapter(new ArrayList<>());
        setAdapter(mAdapter);
        // With no item animator, notifyItemChanged rebinds the same cell in place instead of
        // binding another holder, and so another player, for the changed item.
        setItemAnimator(null);
        mAdapter.setOnItemClickListener((adapter, view, position) -> select(position));
    }

    public void setData(List<VideoInfo> list, int selectedPos) {
        // A null list is replaced by an empty one.
        mAdapter.setNewData(list == null ? new ArrayList<>() : list);
        // An out-of-range selectedPos keeps the old selection index, even if it now points past
        // the new data.
        if (list != null && selectedPos >= 0 && selectedPos < list.size()) {
            select(selectedPos);
            scrollToPosition(selectedPos);
        }
    }

    public void refreshVideos() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the old index before changing it, then redraws both cells so the old one loses and the
     * new one gains the selected state; reselecting the same cell just redraws it.
     */
    private void select(int position) {
        int last = mLayoutManager.getSelected();
        mLayoutManager.setSelected(position);
        mAdapter.notifyItemChanged(last);
        mAdapter.notifyItemChanged(position);
    }

    public void setOnSelectedChangeListener(DynamicGridLayoutManager.OnSelectedChangeListener listener) {
        mLayoutManager.setOnSelectedChangeListener(listener);
    }

    public void setOnVideoStatusChange(VideoPlayer.OnVideoStatusChange onVideoStatusChange) {
        mOnVideoStatusChange = onVideoStatusChange;
    }

    public void setOnSelectVideoTimeChange(OnSelectVideoTimeChange onSelectVideoTimeChange) {
        mOnSelectVideoTimeChange = onSelectVideoTimeChange;
        // Removed first so replacing a listener doesn't start a second tick chain; post waits for
        // attachment when the view isn't attached yet.
        removeCallbacks(mTimeTick);
        if (onSelectVideoTimeChange != null) {
            post(mTimeTick);
        }
    }

    public VideoPlayer getSelectView() {
        // Null when the selected position has no laid-out holder, for example while scrolled off
        // or before the first layout.
        ViewHolder holder = findViewHolderForAdapterPosition(mLayoutManager.getSelected());
        return holder == null ? null : (VideoPlayer) holder.itemView;
    }

    public int getVideoLayoutMode() {
        return mLayoutMode;
    }

    /**
     * 1 单画面，2 分屏（两列）；回放时锁定单画面
     */
    public void setVideoLayoutMode(int mode) {
        if (mSingleLocked) {
            mode = 1;
        }
        if (mode == mLayoutMode) {
            return;
        }
        mLayoutMode = mode;
        // Any mode other than 1 gives two columns, so 4 lays out like 2 while mLayoutMode still
        // stores 4.
        mLayoutManager.setSpanCount(mode == 1 ? 1 : 2);
        // Full rebind so convert recomputes each cell's height for the new row count.
        mAdapter.notifyDataSetChanged();
        showSelectedRow();
    }

    /**
     * The selected channel's row at the top, whole: scrollToPosition leaves a row that is partly on
     * screen where it is, so the single layout showed half of two channels.
     */
    private void showSelectedRow() {
        // Offset 0 puts the selected item's row at the top edge.
        mLayoutManager.scrollToPositionWithOffset(mLayoutManager.getSelected(), 0);
    }

    /**
     * The cells take their height from this view's when bound (convert); full screen and back
     * change it without a new bind, so the cells on screen follow it here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size, from 0, is skipped because cells bound afterwards read the height in
        // convert; a change in width alone does nothing here.
        if (oldh == 0 || h == oldh) {
            return;
        }
        // Posted so the layout-param changes and the scroll run after the layout pass that
        // reported the new size.
        post(() -> {
            for (int i = 0; i < getChildCount(); i++) {
                fitCellHeight(getChildAt(i));
            }
            showSelectedRow();
        });
    }

    /**
     * A cell takes one row's share of this view's height (one or two rows by the layout mode), or
     * all of it before this view has a height.
     */
    private void fitCellHeight(View cell) {
        ViewGroup.LayoutParams lp = cell.getLayoutParams();
        int rows = mLayoutMode == 1 ? 1 : 2;
        int height = getHeight();
        // Example: a 1200 px high view in mode 2 gives 600 px cells, two rows on screen; integer
        // division drops an odd pixel.
        lp.height = height > 0 ? height / rows : ViewGroup.LayoutParams.MATCH_PARENT;
        cell.setLayoutParams(lp);
    }

    public void lockSingleMode(boolean lock) {
        // Unlocking keeps the current single mode; the caller has to set the mode again.
        mSingleLocked = lock;
        if (lock) {
            setVideoLayoutMode(1);
        }
    }

    public HashMap<String, TimeSlotResult> getSelectVideoTimeSlots() {
        VideoInfo info = getSelectInfo();
        if (info == null) {
            // With no valid selection a new map is returned but not stored, so anything put into
            // it is lost.
            return new HashMap<>();
        }
        // Created lazily per video id and kept for the life of this view, so days fetched once are
        // still there when that video is selected again.
        HashMap<String, TimeSlotResult> slots = mTimeSlots.get(info.id);
        if (slots == null) {
            slots = new HashMap<>();
            mTimeSlots.put(info.id, slots);
        }
        return slots;
    }

    public void getRecordTimeSlots(String year, String month, String day, final VideoInterface.OnTimesSlotCallBack callBack) {
        VideoPlayer player = getSelectView();
        if (player == null) {
            if (callBack != null) {
                // Error code 3 when the selected cell has no player view.
                callBack.fail(3, "player is null");
            }
            return;
        }
        // Taken before the request, so the result is filed under the video selected at that time,
        // even if the selection moves before the callback.
        final HashMap<String, TimeSlotResult> slots = getSelectVideoTimeSlots();
        player.getRecordTimeSlots(year, month, day, new VideoInterface.OnTimesSlotCallBack() {
            @Override
            public void success(TimeSlotResult timeSlotResult) {
                if (timeSlotResult.result != null) {
                    // Keyed by the day in the result itself, padded to yyyy-MM-dd like
                    // VTimeUtil.getDateOfLong keys; a result with no result body is passed on but
                    // not cached.
                    slots.put(VTimeUtil.concatSplitString(timeSlotResult.result.year, timeSlotResult.result.month,
                            timeSlotResult.result.day), timeSlotResult);
                }
                if (callBack != null) {
                    callBack.success(timeSlotResult);
                }
            }

            @Override
            public void fail(int errorCode, String message) {
                if (callBack != null) {
                    callBack.fail(errorCode, message);
                }
            }
        });
    }

    private VideoInfo getSelectInfo() {
        int selected = mLayoutManager.getSelected();
        List<VideoInfo> data = mAdapter.getData();
        // The bounds check also covers data replaced by a shorter list after the selection was
        // made.
        return selected >= 0 && selected < data.size() ? data.get(selected) : null;
    }

    public Bitmap captureImage() {
        VideoPlayer player = getSelectView();
        return player == null ? null : player.captureImage();
    }

    public void startPlay() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            // Forces the live play type on the player's own bean before restarting it with that
            // bean.
            player.getVideoBean().playType = "live";
            player.startPlay(player.getVideoBean());
        }
    }

    public void playBack(long startTime) {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.playBack(startTime);
        }
    }

    public void replay() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.replay();
        }
    }

    public void pause() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.pause();
        }
    }

    public void enableAudio(boolean enable) {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.enableAudio(enable);
        }
    }

    public void setQuality(int quality) {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.setQuality(quality);
        }
    }

    /**
     * This and the pan, tilt and zoom calls below act on the selected player only, and do nothing
     * while it isn't laid out.
     */
    public void controlMoveLeft() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.controlMoveLeft();
        }
    }

    public void controlMoveRight() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.controlMoveRight();
        }
    }

    public void controlMoveUp() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.controlMoveUp();
        }
    }

    public void controlMoveDown() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.controlMoveDown();
        }
    }

    public void controlZoomIn() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.controlZoomIn();
        }
    }

    public void controlZoomOut() {
        VideoPlayer player = getSelectView();
        if (player != null) {
            player.controlZoomOut();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the tick removed on detach; removing first leaves only one chain.
        if (mOnSelectVideoTimeChange != null) {
            removeCallbacks(mTimeTick);
            post(mTimeTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick so it doesn't keep posting while detached.
        removeCallbacks(mTimeTick);
        super.onDetachedFromWindow();
    }

    /**
     * Each VideoInfo's item type picks one of four player layouts, and every inflated root is used
     * as a VideoPlayer.
     */
    private class VideoAdapter extends BaseMultiItemQuickAdapter<VideoInfo, BaseViewHolder> {
        VideoAdapter(List<VideoInfo> data) {
            super(data);
            addItemType(VideoPlayerType.TYPE_YSY, R.layout.video_item_player_ysy);
            addItemType(VideoPlayerType.TYPE_IJK, R.layout.video_item_player_ijk);
            addItemType(VideoPlayerType.TYPE_ISC, R.layout.video_item_player_isc);
            addItemType(VideoPlayerType.TYPE_UNKNOWN, R.layout.video_item_player_unknown);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new player gets a status listener that reads mOnVideoStatusChange when an event
            // comes, so a listener set later still hears cells created earlier.
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            ((VideoPlayer) holder.itemView).setOnVideoStatusChange(status -> {
                if (mOnVideoStatusChange != null) {
                    mOnVideoStatusChange.statusChanged(status);
                }
            });
            return holder;
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoInfo item) {
            View itemView = helper.itemView;
            // Height follows the current layout mode on every bind.
            fitCellHeight(itemView);
            VideoPlayer player = (VideoPlayer) itemView;
            // Compared by identity: rebinding the same VideoInfo, as on a selection or mode
            // change, keeps the running player, and only a different object sets up the SDK again.
            if (player.getVideoBean() != item) {
                player.setVideoBean(item);
                player.initSdk(getContext(), item);
            }
            player.setTitle(item.getName());
            // The selected flag is refreshed on each bind, which is why select notifies both
            // cells.
            player.setSelected(helper.getAdapterPosition() == mLayoutManager.getSelected());
        }

        /**
         * Releases the player before the holder goes back to the pool, so cells scrolled away stop
         * their players.
         */
        @Override
        public void onViewRecycled(@NonNull BaseViewHolder holder) {
            ((VideoPlayer) holder.itemView).release();
            super.onViewRecycled(holder);
        }
    }
}
