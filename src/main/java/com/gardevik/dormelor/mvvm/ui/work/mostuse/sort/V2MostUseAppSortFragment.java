/*
 * Shows the current project's most-used apps in a list the user can reorder by dragging and
 * shorten with a delete button. initData loads the list from MostUseManager and connects
 * WorkBenchProductDragAdapter to an ItemTouchHelper. A delete updates the manager at once and
 * posts a MostUseAppChangeEvent on RxBus. The dragged order is only handed to the manager in
 * onPause.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.bus.RxBus;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseSortBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.manager.MostUseManager;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.event.MostUseAppChangeEvent;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;

public class V2MostUseAppSortFragment extends V2BaseFragment<V2FragmentWorkbenchMostUseSortBinding, BaseViewModel> {
    List<AppTable> appTables;
    WorkBenchProductDragAdapter mWorkBenchProductDragAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_workbench_most_use_sort;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public void initData() {
        super.initData();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        appTables = MostUseManager.getInstance().getCurrentProjectAppList();

        // With no apps the fragment shows the empty state and returns before the adapter is
        // created, so mWorkBenchProductDragAdapter stays null; onPause checks the same list for
        // emptiness before using the adapter.
        if (ObjectUtils.isEmpty(appTables)) {
            this.showEmpty("");
            return;
        }

        mWorkBenchProductDragAdapter = new WorkBenchProductDragAdapter(appTables);
        binding.rvSortApp.setLayoutManager(manager);

        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mWorkBenchProductDragAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(binding.rvSortApp);
        // Dragging starts from the rl_content view, and the true flag makes it begin on a long
        // press.
        mWorkBenchProductDragAdapter.enableDragItem(helper, R.id.rl_content, true);

        mWorkBenchProductDragAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.fl_btn_delete) {
                    // The item is read before removal because remove shifts later rows down.
                    // Deleting position 2 of A, B, C, D captures C and leaves A, B, D, which is
                    // then passed to updateProducts and refreshed in full.
                    AppTable table = mWorkBenchProductDragAdapter.getData().get(position);
                    mWorkBenchProductDragAdapter.getData().remove(position);
                    mWorkBenchProductDragAdapter.notifyDataSetChanged();
                    MostUseManager.getInstance().updateProducts(mWorkBenchProductDragAdapter.getData());

                    MostUseAppChangeEvent event = new MostUseAppChangeEvent(MostUseAppChangeEvent.TYPE_DELETE, table);
                    RxBus.getDefault().post(event);
                }
            }
        });

        binding.rvSortApp.setAdapter(mWorkBenchProductDragAdapter);
    }

    @Override
    public void onPause() {
        // Saving is skipped when the list was empty at load, since the adapter was never created
        // then. Otherwise the current order, including any drags, is saved each time the fragment
        // pauses.
        if (!ObjectUtils.isEmpty(appTables)) {
            MostUseManager.getInstance().saveSortResult(mWorkBenchProductDragAdapter.getData());
        }
        super.onPause();
    }
}
