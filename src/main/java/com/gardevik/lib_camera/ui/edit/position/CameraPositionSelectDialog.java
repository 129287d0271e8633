/*
 * Shows a bottom sheet where the user searches places near the current location and picks one,
 * with the choice delivered through an Observable. bindView builds the list and runs a search with
 * an empty keyword. Each search cancels the one before it, resolves the location (cached in the
 * adapter after the first GPS fix), waits 300 ms, queries the nearby-place service and shows the
 * results. rxShow must be subscribed before the buttons or a cancel are used, since they emit
 * straight through mEmitter before dismissing.
 */
package com.gardevik.lib_camera.ui.edit.position;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardevik.base.BaseApplication;
import com.gardevik.dialog.Dialog;
import com.gardevik.http.HttpManager;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraDialogPositionBinding;
import com.gardevik.lib_camera.net.CameraService;
import com.gardevik.utils.GPSUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraPositionSelectDialog extends Dialog {

    private CameraDialogPositionBinding mBinding;
    private CameraPositionSelectAdapter mAdapter;


    /**
     * This is set only once the Observable from rxShow is subscribed. Cancel, confirm and onCancel
     * all call it directly.
     */
    private ObservableEmitter<PositionResult.Position> mEmitter;

    /**
     * Holds the running search so that a newer keyword can dispose of it before starting its own.
     */
    private Disposable mNearbyLocationDisposable;

    public static class Builder extends Dialog.Builder {
        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
            setLayoutRes(R.layout.camera_dialog_position)
                    .setScreenWidthAspect(1f)
                    .setGravity(Gravity.BOTTOM);
        }

        @Override
        public CameraPositionSelectDialog create() {
            // apply copies the builder's layout, full-width aspect and bottom gravity onto the new
            // dialog.
            return apply(new CameraPositionSelectDialog());
        }
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        mBinding = DataBindingUtil.bind(v);

        initRecyclerView();

        // The first load uses an empty keyword, which lists places near the user before anything
        // is typed.
        getNearbyLocationList("");
    }

    /**
     * The dialog is shown at once, but nothing is emitted until a subscriber sets mEmitter.
     * Disposing the subscription dismisses the dialog if it is still visible. The stream only ever
     * calls onNext and never completes.
     */
    public Observable<PositionResult.Position> rxShow() {
        show();
        return Observable.create(emitter -> {
            mEmitter = emitter;
            mEmitter.setCancellable(() -> {
                if (isVisible()) {
                    dismiss();
                }
            });
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or a touch outside counts as a cancel and emits the CANCEL sentinel.
        mEmitter.onNext(PositionResult.Position.CANCEL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEmitter = null;
    }


    private void initRecyclerView() {
        if (getContext() == null) {
            return;
        }
        mAdapter = new CameraPositionSelectAdapter(null);
        QMUIEmptyView emptyView = new QMUIEmptyView(getContext());
        // A loading spinner serves as the empty view until the first search returns. After that,
        // updateRecyclerView swaps in the static empty layout.
        emptyView.setLoadingShowing(true);
        mAdapter.setEmptyView(emptyView);
        mBinding.rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rvSearchResult.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> mAdapter.select(mAdapter.getItem(position)));
        mBinding.btnCancel.setOnClickListener(view -> {
            mEmitter.onNext(PositionResult.Position.CANCEL);
            dismiss();
        });
        mBinding.btnConfirm.setOnClickListener(view -> {
            // This is an identity check against the sentinel. Confirming with nothing chosen shows
            // a hint and keeps the dialog open.
            if (mAdapter.getSelect() == PositionResult.Position.CANCEL) {
                ToastUtils.showShort(R.string.camera_tip_select_position);
                return;
            }
            mEmitter.onNext(mAdapter.getSelect());
            dismiss();
        });

        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a search. Because each call disposes the previous one and the
                // request waits 300 ms first, fast typing leaves only the last keyword's request
                // running.
                getNearbyLocationList(editable.toString());
            }
        });

        mBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key re-runs the query with the current text and consumes
                // the event. Other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getNearbyLocationList(mBinding.etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }

    private void updateRecyclerView(List<PositionResult.Position> positionList) {
        if (getContext() == null) {
            return;
        }
        // From the first result onward, the empty state is the static layout rather than the
        // spinner.
        mAdapter.setEmptyView(R.layout.status_empty_view, mBinding.rvSearchResult);
        //获取数据
        mAdapter.setNewData(positionList);

    }

    @SuppressLint("CheckResult")
    private void getNearbyLocationList(String keyword) {
        // Disposing the earlier chain stops its delayed request from overwriting newer results.
        if (mNearbyLocationDisposable != null) {
            if (!mNearbyLocationDisposable.isDisposed()) {
                mNearbyLocationDisposable.dispose();
            }
            mNearbyLocationDisposable = null;
        }

        Context context = getContext();
        LogUtils.e("getNearbyLocationList start");
        if (context == null) {
            return;
        }
        // Only the first search in a dialog asks GPS. The map step below stores the fix in the
        // adapter, and later searches reuse it.
        Observable<Location> observable = mAdapter.getCurrentLocation() != null ?
                Observable.just(mAdapter.getCurrentLocation()) :
                GPSUtils.getInstance(BaseApplication.getInstance()).getCurrentLocation();
        // Coordinates are sent with exactly six decimals, for example 31.2304 becomes "31.230400".
        // The radius is passed as the text "500".
        mNearbyLocationDisposable = observable
                .delay(300, TimeUnit.MILLISECONDS)
                .map(location -> {
                    mAdapter.setCurrentLocation(location);
                    return location;
                })
                .observeOn(Schedulers.io())
                .flatMap(location -> HttpManager.getInstance()
                        .create(CameraService.class)
                        .getNearbyLocation(new DecimalFormat("#.000000").format(location.getLatitude()),
                                           new DecimalFormat("#.000000").format(location.getLongitude()), "500", keyword))
                .map(response -> {
                    // A non-successful HTTP response becomes an error carrying its message, which
                    // the error handler below shows as a toast.
                    if (!response.isSuccessful()) {
                        String message = response.message();
                        LogUtils.e("getNearbyLocationList error:" + message);
                        throw new Exception(message);
                    }
                    PositionResult body = response.body();
                    if (body != null) {
                        if (body.addressComponent != null) {
                            // The response's city is copied into every place so the adapter has a
                            // city name for rows without a distance.
                            String city = body.addressComponent.getCity();
                            for (PositionResult.Position pois : body.pois) {
                                pois.cityname = city;
                            }
                        }
                        return body.pois;
                    }
                    // A missing body is treated as no results instead of an error.
                    return Collections.<PositionResult.Position>emptyList();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(context))
                .subscribe(this::updateRecyclerView,
                           throwable -> {
                               // On failure the spinner is replaced by the empty layout, so the
                               // list does not keep showing as loading.
                               mAdapter.setEmptyView(R.layout.status_empty_view, mBinding.rvSearchResult);
                               ToastUtils.showShort(throwable.getMessage());
                               LogUtils.e("getNearbyLocationList error:" + throwable.getMessage());
                           });
    }
}
