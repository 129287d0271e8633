/*
 * Shows a bottom sheet where the user browses watermarks by category and by a recent or common
 * tab, and hands the chosen one back through the observable from rxShow. In plugin mode without
 * categories, the two tabs load straight from the view model. Otherwise the category strip follows
 * the view model's category list, and each tab or category change reloads the grid through
 * selectCategory. A category tapped in the dialog is kept in mTempSelectCategory and is only
 * written to the view model when a watermark from it is picked. The selected watermark lives in
 * the view model's mSelectWatermark, which the grid adapter both reads and observes.
 */
package com.gardevik.lib_camera.ui.select;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dialog.Dialog;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.ui.edit.GLCWatermarkFragment;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.gardevik.widget.DefaultLoadingDialog;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GLCWatermarkDialog extends Dialog implements View.OnClickListener {

    private GLCWatermarkAdapter mGLCWatermarkAdapter;

    private ImageView mIvClose;

    private ImageView mIvSelect;
    private TextView mTvRecent;
    private TextView mTvCommon;
    private RecyclerView mRvWatermarks;

    private RecyclerView mRvCategories;
    private GLCWatermarkCategoryAdapter mCategoryAdapter;

    private DefaultLoadingDialog mLoadingDialog;
    private QMUIEmptyView mEmptyView;
    private GLCCameraViewModel viewModel;

    /**
     * The current list load. Each new load disposes it first, so a slower older response cannot
     * replace newer data.
     */
    private Disposable mWatermarkListDisposable;
    /**
     * The pending detail request for a tapped watermark, replaced the same way on every tap.
     */
    private Disposable mWatermarkDetailDisposable;
    /**
     * Null until isSelectRecent first decides the tab. After that it is true for the recent tab
     * and false for the common tab.
     */
    private Boolean selectRecent = null;

    /**
     * The category browsed in the dialog but not yet committed to the view model. When null,
     * lookups fall back to the view model's own category.
     */
    private CameraCategoryEntity mTempSelectCategory;

    public GLCWatermarkDialog(GLCCameraViewModel viewModel){
        super();
        this.viewModel = viewModel;
    }

    /**
     * This is set only once the observable from rxShow is subscribed. The close, confirm and
     * cancel paths call it directly, so subscribing must happen before the user can dismiss the
     * dialog.
     */
    private ObservableEmitter<WatermarkEntity> mEmitter;
    public Observable<WatermarkEntity> rxShow(){
        show();
        // Values come only from onCancel and onClick: ERROR on close or cancel, and the current
        // selection on confirm. Disposing the subscription dismisses the dialog if it is still
        // shown.
        return Observable.create(emitter -> {
            mEmitter = emitter;
            emitter.setCancellable(()->{
                if(isVisible()){
                    dismiss();
                }
            });
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mEmitter.onNext(WatermarkEntity.ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any list or detail request still in flight, so its callbacks do not touch views
        // after destruction.
        if(mWatermarkListDisposable != null && !mWatermarkListDisposable.isDisposed()){
            mWatermarkListDisposable.dispose();
        }
        if(mWatermarkDetailDisposable != null && !mWatermarkDetailDisposable.isDisposed()){
            mWatermarkDetailDisposable.dispose();
        }
        mEmitter = null;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        mIvClose = view.findViewById(R.id.iv_dialog_watermark_close);
        mIvSelect = view.findViewById(R.id.iv_dialog_watermark_select);
        mTvRecent = view.findViewById(R.id.tv_dialog_recent);
        mTvCommon = view.findViewById(R.id.tv_dialog_common);
        mRvWatermarks = view.findViewById(R.id.rv_watermarks);
        mRvCategories = view.findViewById(R.id.rv_category);
        mLoadingDialog = new DefaultLoadingDialog(getContext());
        mEmptyView = new QMUIEmptyView(getContext());
        // The spinner shows through the adapter's empty view while the grid holds no data.
        mEmptyView.setLoadingShowing(true);
        // This must run before fetchData, which reaches the grid adapter.
        initWatermarkRecyclerView();
        initListeners();

        fetchData();
    }


    /**
     * 0. 拉云数据
     * 1. 如果是接口调用，那么只拉 有效&公用
     * 2. 如果是非接口调用，会先拉分类，然后拉 有效&公用
     * */

    private void fetchData(){
        if(viewModel.mConfig.isFromPluginNotUseCategory()){
            mRvCategories.setVisibility(View.GONE);
            if(isSelectRecent()){
                selectRecent();
            }else {
                selectCommon();
            }
        }else {
            // The category adapter has to exist before updateData fills it.
            initCategoryRecyclerView();
            updateData(viewModel.mCategoryList.getValue());
            // Applies the list value already present first, then every later change.
            viewModel.mCategoryList.observe(getViewLifecycleOwner(), this::updateData);
        }
    }

    /**
     * Rebuilds the strip from the view model's list, re-picks the committed category and reloads
     * the current tab. Any category tapped in the dialog is replaced by the committed one, or by
     * null if it is not in the list.
     */
    private void updateData(List<CameraCategoryEntity> data){
        List<CameraCategoryEntity> categoryList = CameraCategoryEntity.getNoProductCategoryList(data);
        int selectCategoryIndex = -1;
        String selectCategoryId = null;
        if(categoryList != null){
            selectCategoryId = viewModel.getSelectCategoryId();
            selectCategoryIndex = CameraCategoryEntity.getIndexById(categoryList, selectCategoryId);
            // A single category needs no strip.
            if(categoryList.size() == 1){
                mRvCategories.setVisibility(View.GONE);
            }
        }
        if(selectCategoryIndex > -1){
            mTempSelectCategory = categoryList.get(selectCategoryIndex);
        }else{
            mTempSelectCategory = null;
        }
        mCategoryAdapter.setNewData(categoryList, selectCategoryId);
        if (selectCategoryIndex > -1
                && mRvCategories.computeHorizontalScrollOffset() == 0) {
            mRvCategories.scrollToPosition(selectCategoryIndex);
        }
        if (isSelectRecent()) {
            selectRecent();
        } else {
            selectCommon();
        }
    }

    private void selectRecentCategory(String categoryId){
        selectCategory(categoryId, true);
    }

    private void selectCommonCategory(String categoryId){
        selectCategory(categoryId, false);
    }

    private void selectCategory(String categoryId, boolean isRecent){
        if(mWatermarkListDisposable != null && !mWatermarkListDisposable.isDisposed()){
            mWatermarkListDisposable.dispose();
        }
        List<Observable<List<WatermarkEntity>>> observables = new ArrayList<>(2);
        if(isRecent){
            observables.add(viewModel.getRecentWatermarkList(categoryId, true));
            observables.add(viewModel.getRecentWatermarkList(categoryId, false));
        }else {
            observables.add(viewModel.getWatermarkListByCategory(categoryId, true));
            observables.add(viewModel.getWatermarkListByCategory(categoryId, false));
        }
        // concatDelayError subscribes the second source after the first completes, and each
        // emitted list replaces the grid, so the second result wins when both deliver; an error in
        // one still lets the other run. Because doOnSubscribe follows subscribeOn, showLoading
        // runs on the subscribing thread rather than on io. doFinally swaps the spinner for the
        // empty-state layout once the load ends or is disposed.
        mWatermarkListDisposable = Observable.concatDelayError(observables)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doFinally(()-> mGLCWatermarkAdapter.setEmptyView(R.layout.status_empty_view))
                .subscribe(watermarkEntities -> {
            ((GLCWatermarkAdapter)mRvWatermarks.getAdapter()).setNewData(watermarkEntities);
        });
    }

    private void initWatermarkRecyclerView(){
        mRvWatermarks.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGLCWatermarkAdapter = generateWatermarkAdapter();
        mRvWatermarks.setAdapter(mGLCWatermarkAdapter);
        // Binding lets the layout-id setEmptyView calls elsewhere in the dialog inflate into this
        // grid.
        mGLCWatermarkAdapter.bindToRecyclerView(mRvWatermarks);
        mGLCWatermarkAdapter.setEmptyView(mEmptyView);
        // Any selection change redraws every row, because isItemSelect is evaluated per row during
        // binding.
        viewModel.mSelectWatermark.observe(this, watermarkEntity -> {
            if(mGLCWatermarkAdapter != null){
                mGLCWatermarkAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initCategoryRecyclerView(){
        // Rows are enabled only while the view model's photo list is empty. Otherwise they are
        // disabled and drawn in the weak color.
        mCategoryAdapter = new GLCWatermarkCategoryAdapter(null, null, viewModel.mPhotos.size() == 0);
        mRvCategories.setAdapter(mCategoryAdapter);
        mRvCategories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            CameraCategoryEntity item = (CameraCategoryEntity) adapter.getItem(position);
            // This is an identity check: tapping the category already shown does nothing.
            if(item == null || mTempSelectCategory == item) return;
            // The category is kept only locally here; the view model learns of it in
            // selectWatermark.
            mTempSelectCategory = item;
            mCategoryAdapter.selectById(item.id);
            if(isSelectRecent()){
                selectRecentCategory(item.id);
            }else {
                selectCommonCategory(item.id);
            }
        });
    }

    private void initListeners(){
        mIvClose.setOnClickListener(this);
        mTvCommon.setOnClickListener(this);
        mTvRecent.setOnClickListener(this);
        mIvSelect.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_dialog_watermark_close){
            // Close reports the ERROR sentinel rather than a watermark.
            mEmitter.onNext(WatermarkEntity.ERROR);
            dismiss();
        }else if(v.getId() == R.id.iv_dialog_watermark_select){
            // Confirms with whatever the view model holds now, whether it was picked in this
            // dialog or held before it opened.
            mEmitter.onNext(viewModel.mSelectWatermark.getValue());
            dismiss();
        }else if(v.getId() == R.id.tv_dialog_recent){
            // Tapping the tab that is already active does not reload it.
            if(!isSelectRecent()){
                selectRecent();
            }
        }else if(v.getId() == R.id.tv_dialog_common){
            if(isSelectRecent()){
                selectCommon();
            }
        }
    }

    private void selectRecent(){
        selectRecent = true;
        mTvRecent.setTextColor(AssetsUtil.getColor(R.color.v2_blue_select));
        mTvCommon.setTextColor(AssetsUtil.getColor(R.color.v2_text_default_color));
        if(viewModel.mConfig.isFromPluginNotUseCategory()){
            if(mWatermarkListDisposable != null && !mWatermarkListDisposable.isDisposed()){
                mWatermarkListDisposable.dispose();
            }
            // Plugin mode has no categories, so the recent list is fetched without a category id.
            mWatermarkListDisposable = viewModel.getRecentWatermarkList()
                    .compose(RxUtils.schedulersTransformer())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(()-> mGLCWatermarkAdapter.setEmptyView(R.layout.status_empty_view))
                    .subscribe(watermarkEntities -> {
                        mGLCWatermarkAdapter.setNewData(watermarkEntities);
                    });
        }else if(getSelectCategory() != null){
            selectRecentCategory(getSelectCategory().id);
        }
    }

    private void selectCommon(){
        selectRecent = false;
        mTvRecent.setTextColor(AssetsUtil.getColor(R.color.v2_text_default_color));
        mTvCommon.setTextColor(AssetsUtil.getColor(R.color.v2_blue_select));
        if(viewModel.mConfig.isFromPluginNotUseCategory()){
            if(mWatermarkListDisposable != null && !mWatermarkListDisposable.isDisposed()){
                mWatermarkListDisposable.dispose();
            }
            mWatermarkListDisposable = viewModel.getWatermarkList()
                    .compose(RxUtils.schedulersTransformer())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(()-> mGLCWatermarkAdapter.setEmptyView(R.layout.status_empty_view))
                    .subscribe(watermarkEntities -> {
                        mGLCWatermarkAdapter.setNewData(watermarkEntities);
                    });
        }else if(getSelectCategory() != null){
            selectCommonCategory(getSelectCategory().id);
        }else {
            // 一般不会走到这里
            mGLCWatermarkAdapter.setEmptyView(R.layout.status_empty_view);
        }
    }

    private GLCWatermarkAdapter generateWatermarkAdapter(){
        GLCWatermarkAdapter adapter = new GLCWatermarkAdapter(null, viewModel.mSelectWatermark){
            @Override
            public boolean isSelectCategory() {
                // In plugin mode, any list may show the highlight.
                if(viewModel.mConfig.isFromPluginNotUseCategory()){
                    return true;
                }
                // Otherwise a row is highlighted only when the browsed category is the committed
                // one. For example, with category A committed and B tapped, the selected
                // watermark's id in B's list stays unmarked.
                CameraCategoryEntity selectCategory = getSelectCategory();
                return selectCategory != null && selectCategory.id != null
                        && viewModel.mSelectCategory.getValue() != null
                        && selectCategory.id.equals(viewModel.mSelectCategory.getValue().id);
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            WatermarkEntity watermarkEntity = (WatermarkEntity) adapter1.getItem(position);
            if(watermarkEntity == null){
                return;
            }
            if(adapter.isItemSelect(watermarkEntity)){
                // if already selected, return ;
                return;
            }
            // Drops an unfinished detail request, so a slower response for an earlier tap cannot
            // override this one.
            if(mWatermarkDetailDisposable != null && !mWatermarkDetailDisposable.isDisposed()){
                mWatermarkDetailDisposable.dispose();
                mWatermarkDetailDisposable = null;
            }
            // Both detail sources are queried in sequence and each emission is handled. If the
            // second also succeeds, it selects the watermark again with the later data.
            mWatermarkDetailDisposable = Observable.concat(
                    viewModel.getWatermarkDetail(watermarkEntity, true),
                    viewModel.getWatermarkDetail(watermarkEntity, false))
                    .compose(RxUtils.bindToLifecycle(getContext()))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(entity -> {
                // ERROR is a sentinel instance compared by reference.
                if(entity == WatermarkEntity.ERROR){
                    // 不可用了
                    ToastUtils.showShortSafe(R.string.camera_watermark_can_not_use);
                }else{
                    selectWatermark(entity);
                }
            });
        });
        // The only child with a registered click is the modify entry, which convert shows only on
        // the selected row. So the editor always opens with the current selection.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            GLCWatermarkFragment.start(getActivity(),
                    viewModel.mSelectWatermark.getValue(), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    WatermarkEntity result = (WatermarkEntity) data.getSerializableExtra("intent_info_key");
                    if (result != null) {
                        // An edited result replaces the selection, and the grid is redrawn through
                        // the selection observer.
                        viewModel.mSelectWatermark.setValue(result);
                    }
                }
            });
        });
        return adapter;
    }

    private void showLoading(){
        GLCWatermarkAdapter adapter = ((GLCWatermarkAdapter)mRvWatermarks.getAdapter());
        if(adapter != null){
            adapter.setEmptyView(mEmptyView);
            // Clearing the data makes the adapter show the spinner empty view set just before.
            adapter.setNewData(Collections.emptyList());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void selectWatermark(WatermarkEntity watermarkEntity){
        if(mTempSelectCategory != null){
            // Commits the browsed category only now, so tapping through categories without picking
            // a watermark leaves the view model's category unchanged.
            viewModel.setSelectCategory(mTempSelectCategory);
        }
        // postValue delivers on the main thread later, which also reaches the grid observer and
        // redraws the highlight.
        viewModel.mSelectWatermark.postValue(watermarkEntity);
    }

    private CameraCategoryEntity getSelectCategory(){
        return mTempSelectCategory != null ? mTempSelectCategory : viewModel.mSelectCategory.getValue();
    }

    private boolean isSelectRecent(){
        // Decided once, from the watermark selected when the dialog opened: a cached one opens the
        // recent tab, and anything else, or no watermark, opens the common tab. After that, only
        // selectRecent and selectCommon change it.
        if(selectRecent == null) {
            if (viewModel.mSelectWatermark.getValue() != null) {
                selectRecent = WatermarkEntity.DataSourceType.CACHE.equals(viewModel.mSelectWatermark.getValue().getDataFromType());
            } else {
                selectRecent = false;
            }
        }
        return selectRecent;
    }

    public static class Builder extends Dialog.Builder{

        private GLCCameraViewModel mViewModel;
        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Full screen width, docked at the bottom, with no background dimming.
            setLayoutRes(R.layout.camera_dialog_watermark_select)
                    .setScreenWidthAspect(1f)
                    .setHeight(0)
                    .setDimAmount(0f)
                    .setGravity(Gravity.BOTTOM);
        }

        public Builder setViewModel(GLCCameraViewModel viewModel){
            mViewModel = viewModel;
            return this;
        }

        @Override
        public GLCWatermarkDialog create() {
            // setViewModel must be called first. The dialog dereferences the view model from
            // bindView onward and fails without it.
            return apply(new GLCWatermarkDialog(mViewModel));
        }
    }
}
