/*
 * One tab of the add screen. It receives its AppTables through arguments and its listener through
 * a setter, and fills its view model's row list from them. It wires two refresh paths: a row-index
 * event from its view model, which redraws one row and then asks the listener to refresh all tabs,
 * and RxBus MostUseAppChangeEvent "delete" events, which redraw the whole list. The RxBus
 * subscription is disposed in onDetach. A tab with no apps shows the empty state and skips all of
 * this wiring.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ObservableList;
import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.bus.RxBus;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseTabBinding;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.event.MostUseAppChangeEvent;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

public class V2MostUseAppTabFragment extends V2BaseFragment<V2FragmentWorkbenchMostUseTabBinding, V2MostUseAppViewModel> {

    private Disposable disposable;

    private V2MostUseAppAddListener listener;

    /**
     * The list is stored as Serializable, so it must be a serializable list type such as
     * ArrayList. The listener is kept only in a field, not in the Bundle.
     */
    public static V2MostUseAppTabFragment newInstance(List<AppTable> tableList, V2MostUseAppAddListener listener) {
        V2MostUseAppTabFragment fragment = new V2MostUseAppTabFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_info_key", (Serializable) tableList);
        fragment.setArguments(bundle);

        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.appTables = (List<AppTable>) getArguments().getSerializable("intent_info_key");
        // The early return leaves the listener unset on the view model and the disposable null,
        // which is why onDetach checks for null.
        if (ObjectUtils.isEmpty(viewModel.appTables)) {
            showEmpty("");
            return;
        }

        // The listener must be set before viewModel.initData, because the most-use observer
        // registered there may fire at once and rebuild the shared list through it.
        viewModel.listener = listener;
        viewModel.initData();
        viewModel.uc.mProductItemChanged.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // A null or -1 index skips the single-row redraw, but listener.notifyUI still
                // refreshes every tab.
                if (index != null && index > -1) {
                    binding.rvSettingApp.getAdapter().notifyItemChanged(index);
                }
                if (listener != null) {
                    listener.notifyUI();
                }
            }
        });

        disposable = RxBus.getDefault().toObservable(MostUseAppChangeEvent.class)
                .subscribe(new Consumer<MostUseAppChangeEvent>() {
                    @Override
                    public void accept(MostUseAppChangeEvent event) throws Exception {
                        // Only "delete" events cause a redraw here; other event types are ignored.
                        if ("delete".equals(event.type)) {
                            binding.rvSettingApp.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDetach();
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_workbench_most_use_tab;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    public void setListener(V2MostUseAppAddListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter null check covers a tab whose list was never bound, such as one that took the
     * empty-state path.
     */
    public void notifyListUI() {
        if (binding.rvSettingApp.getAdapter() != null) {
            binding.rvSettingApp.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the host add fragment so that every tab reads and rebuilds one shared
     * most-use list and can trigger a refresh of all tabs.
     */
    public interface V2MostUseAppAddListener {
        void clear();

        void add(V2MostUseAppItemViewModel item);

        void notifyUI();

        ObservableList getItems();
    }
}
