/*
 * Binds message items to a list and reports which unread items the user has seen, clearing each
 * item's unread flag the first time it is reported. convert reports every bound row through
 * callbackShowedId. While a scroll is in progress, callbackShowedId shifts the position one step
 * against the scroll direction. The scroll listener added in bindToRecyclerView reports the final
 * row whenever the scroll state changes while that row is visible. Each report reaches the
 * ItemShowListener as a message id.
 */
package com.gardevik.dormelor.mvvm.ui.msg.details;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class MsgDetailsTypeAdapter extends BaseQuickAdapter<MsgDetailEntity, BaseViewHolder> {
    private ItemShowListener itemShowListener;
    /**
     * Last RecyclerView scroll state; it starts at 0, which is SCROLL_STATE_IDLE.
     */
    private int scrollStatus;
    /**
     * Last reported position after the shift, compared with the next bound position to tell the
     * scroll direction.
     */
    private int prePosition = -1;

    public MsgDetailsTypeAdapter(List<MsgDetailEntity> data) {
        super(R.layout.v2_item_wechat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgDetailEntity item) {
        helper.setText(R.id.timestamp, DateUtils.getTimestampString(new Date(item.createTime)));
        helper.setText(R.id.tv_first_title, item.getTitle());
        helper.setText(R.id.tv_first_content, item.content);
        // The read-more marker and the full-text view both take their visibility from
        // canOpenDetail().
        helper.setGone(R.id.v_read_more, item.canOpenDetail());
        helper.setGone(R.id.tv_full_txt, item.canOpenDetail());
        callbackShowedId(helper.getAdapterPosition());
    }

    private void callbackShowedId(int showPosition) {

        // While not idle, the reported row is shifted one step against the direction of travel.
        // Example: with prePosition 5, binding 6 reports and stores 5; with prePosition 6, binding
        // 2 reports 3.
        if (scrollStatus != RecyclerView.SCROLL_STATE_IDLE) {
            if (prePosition <= showPosition) {
                showPosition--;
            } else {
                showPosition++;
            }
        }
        prePosition = showPosition;
        if (itemShowListener != null) {
            itemShowListener.itemShow(getItemShowId(showPosition));
        }
    }

    private String getItemShowId(int position) {

        List<MsgDetailEntity> data = getData();
        // Positions out of range, such as -1 after a shift, and items already read give an empty
        // id. Clearing unread means each item object is reported at most once.
        if (position >= 0 && position < data.size() && data.get(position).unread) {
            data.get(position).unread = false;
            return data.get(position).id;
        }
        return "";
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        // The listener needs the RecyclerView that super sets.
        setScrollListener();
    }

    private void setScrollListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollStatus = newState;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // The shift can leave the last row unreported when it is bound mid-scroll:
                    // binding n-1 while moving down reports n-2. So the last row is reported here
                    // when a state change finds it visible. The cast needs a LinearLayoutManager.
                    if (lastVisibleItem == getData().size() - 1 && itemShowListener != null) {
                        itemShowListener.itemShow(getItemShowId(lastVisibleItem));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public void setItemShowListener(ItemShowListener itemShowListener) {
        this.itemShowListener = itemShowListener;
    }

    /**
     * Gets one id per report; the id is empty when no newly seen unread item was found.
     */
    interface ItemShowListener {
        void itemShow(String showId);
    }
}
