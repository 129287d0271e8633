/*
 * A bottom sheet that lists categories from the view model's LiveData and lets the user pick one.
 * It returns the result through the Observable from rxShow. Tapping a category row only records a
 * pending choice. Confirm emits that choice, while the cancel button and a dialog cancel emit
 * CameraCategoryEntity.ERROR. Dismissing or destroying the dialog completes the stream. The
 * buttons use the emitter captured when rxShow's Observable is subscribed, so it must be
 * subscribed before the user taps them.
 */
package com.gardevik.lib_camera.ui.catergory;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardevik.dialog.Dialog;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraDialogCategoryBinding;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;
import com.gardevik.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class CameraCategoryDialog extends Dialog {

    /**
     * Set by Builder.create; bindView stops early when it is null, leaving the list and the
     * buttons unset.
     */
    public GLCCameraViewModel viewModel;
    CameraCategoryAdapter mCameraCategoryAdapter;
    CameraDialogCategoryBinding mBinding;
    private ObservableEmitter<CameraCategoryEntity> mEmitter;
    private CameraCategoryEntity mTmpSelectCategory;
    private Observer<List<CameraCategoryEntity>> dataObserver;

    public static class Builder extends Dialog.Builder {


        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
            setLayoutRes(R.layout.camera_dialog_category)
                    .setScreenWidthAspect(1f)
                    .setGravity(Gravity.BOTTOM);
        }

        public GLCCameraViewModel viewMode;

        public Builder setData(GLCCameraViewModel viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        @Override
        public CameraCategoryDialog create() {
            CameraCategoryDialog dialog = new CameraCategoryDialog();
            dialog.viewModel = viewMode;
            return (CameraCategoryDialog) apply(dialog);
        }
    }

    @Override
    protected void bindView(View dialogView) {
        super.bindView(dialogView);
        mBinding = DataBindingUtil.bind(dialogView);
        if (mBinding == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }

        // The list is enabled only when the view model holds no photos.
        mCameraCategoryAdapter = new CameraCategoryAdapter(null,null, viewModel.mPhotos.size()==0);
        mBinding.rvCategory.setAdapter(mCameraCategoryAdapter);
        mBinding.rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        if (viewModel.mCategoryList != null) {
            // The current value is shown right away and the observer handles later updates;
            // updateData keeps the pending choice across repeated calls.
            updateData(viewModel.mCategoryList.getValue());
            dataObserver = this::updateData;
            viewModel.mCategoryList.observe(getViewLifecycleOwner(), dataObserver);

        }
        mBinding.btnCancel.setOnClickListener(v -> {
            mEmitter.onNext(CameraCategoryEntity.ERROR);
            CameraCategoryDialog.this.dismiss();
        });
        mBinding.btnConfirm.setOnClickListener(v -> {
            // Confirm requires a pending choice and shows a toast instead when there is none.
            if (mTmpSelectCategory == null) {
                ToastUtils.showShort(R.string.camera_tip_select_category);
                return;
            }
            mEmitter.onNext(mTmpSelectCategory);
            CameraCategoryDialog.this.dismiss();
        });
        mCameraCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            CameraCategoryEntity item = (CameraCategoryEntity) adapter.getItem(position);
            // Header rows (type 0) name a product and are not a category to choose.
            if (item == null || item.getItemType() != CameraCategoryEntity.TYPE_CATEGORY) {
                return;
            }
            mCameraCategoryAdapter.selectById(item.id);
            mTmpSelectCategory = item;
        });
    }

    /**
     * Shows the dialog at once, but the emitter is captured only on subscription, and each new
     * subscription replaces it. Disposing the subscription dismisses the dialog if it is still
     * visible.
     */
    public Observable<CameraCategoryEntity> rxShow() {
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
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mEmitter != null) {
            mEmitter.onComplete();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mEmitter != null) {
            mEmitter.onNext(CameraCategoryEntity.ERROR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null && viewModel.mCategoryList != null && dataObserver != null) {
            viewModel.mCategoryList.removeObserver(dataObserver);
            dataObserver=null;
        }
        if (mEmitter != null) {
            mEmitter.onComplete();
            mEmitter = null;
        }
    }

    /**
     * With no pending choice, it takes the view model's selected category from the new list. With
     * a pending choice, it keeps it by id in the new list.
     */
    private void updateData(List<CameraCategoryEntity> list) {
        if (mTmpSelectCategory == null) {
            int index = CameraCategoryEntity.getIndexById(list, viewModel.getSelectCategoryId());
            if (index > -1) {
                mTmpSelectCategory = list.get(index);
            }
            mCameraCategoryAdapter.setNewData(list, mTmpSelectCategory != null ? mTmpSelectCategory.id : null);
            // Scrolls to the selection only while the list is still at the top, so a refresh does
            // not move a list the user has scrolled.
            if (index > -1 && mBinding.rvCategory.computeVerticalScrollOffset() == 0) {
                mBinding.rvCategory.scrollToPosition(index);
            }
        } else {
            String id = mTmpSelectCategory.id;
            int index = CameraCategoryEntity.getIndexById(list, id);
            if (index > -1) {
                // Swaps in the instance from the new list so that confirm emits current data; if
                // the id is gone the pending choice is cleared, though the adapter still receives
                // the old id.
                mTmpSelectCategory = list.get(index);
            } else {
                mTmpSelectCategory = null;
            }
            mCameraCategoryAdapter.setNewData(list, id);
        }

    }
}
