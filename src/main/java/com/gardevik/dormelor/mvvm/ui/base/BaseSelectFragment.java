/*
 * Shows a single-choice list whose content comes from subclasses. They supply the title, the
 * options, each option's display name, the starting index and what happens on a pick. initData
 * turns the options into names in the same order, so a list position is also an index into mTList.
 * It hands the names to SelectAdapter, which keeps track of the marked index. A tap on another row
 * moves the mark and then calls onSelect, while select lets subclasses move the mark without that
 * callback.
 */
package com.gardevik.dormelor.mvvm.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentSelectBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectFragment<T, VM extends BaseViewModel> extends V2BaseFragment<V2FragmentSelectBinding, VM> {
    private static final String TAG = "SelectFragment";
    protected List<T> mTList;
    private SelectAdapter mSelectAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_select;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        binding.v2tbToolbar.setTitle(initTitle());

        // initOptions must return a non-null list, since the loop below iterates it at once.
        mTList = initOptions();
        List<String> options = new ArrayList<>();
        for (T t : mTList) {
            options.add(getName(t));
        }


        mSelectAdapter = new SelectAdapter(options, initSelectIndex());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_line));
        binding.rvSelectLanguage.addItemDecoration(dividerItemDecoration);
        binding.rvSelectLanguage.setAdapter(mSelectAdapter);

        mSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping the row that is already marked neither redraws nor calls onSelect.
                if (mSelectAdapter.mSelectIndex != i) {
                    mSelectAdapter.select(i);
                    onSelect(i);
                }
            }
        });
        Log.e(TAG, "initData: ");
    }

    /**
     * Only usable after initData has created the adapter, and it never fires onSelect.
     */
    protected void select(int index) {
        mSelectAdapter.select(index);
    }

    protected abstract int initSelectIndex();

    protected abstract String getName(T t);

    protected abstract String initTitle();


    protected abstract List<T> initOptions();

    protected abstract void onSelect(int position);

    static class SelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


        /**
         * An index that matches no position leaves every row without the mark.
         */
        private int mSelectIndex;

        public SelectAdapter(List<String> data, int selectIndex) {
            super(R.layout.v2_item_select, data);
            mSelectIndex = selectIndex;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_select_name, item);
            // BaseViewHolder.setGone shows the view when the flag is true and removes it
            // otherwise, so only the marked row shows its icon.
            helper.setGone(R.id.iv_select, helper.getAdapterPosition() == mSelectIndex);
        }

        public void select(int index) {
            if (index == mSelectIndex) {
                return;
            }
            // Only the two affected rows redraw. Moving from 1 to 3 refreshes row 1, which hides
            // its icon, and row 3, which shows it.
            int oldIndex = mSelectIndex;
            mSelectIndex = index;
            notifyItemChanged(oldIndex);
            notifyItemChanged(mSelectIndex);
        }

    }
}
