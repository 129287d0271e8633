/*
 * Edits the watermark items of one WatermarkEntity and returns the edited entity to the caller.
 * start opens this fragment inside ContainerActivity with the entity under "intent_info_key", and
 * the same key carries the result back. Item taps are routed by kind: location items go through a
 * permission check and a position dialog, text items open GLCWaterEditTextFragment, and enum items
 * show a list dialog. Each path writes into the shared entity and refreshes the list. The style
 * button hands the whole entity to GLCWatermarkStyleFragment and swaps in the entity it returns,
 * and confirm sets RESULT_OK with the current entity before finishing.
 */
package com.gardevik.lib_camera.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraFragmentWatermarkEditBinding;
import com.gardevik.lib_camera.ui.edit.position.CameraPositionSelectDialog;
import com.gardevik.lib_camera.ui.edit.position.PositionResult;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GPSUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class GLCWatermarkFragment extends V2BaseFragment<CameraFragmentWatermarkEditBinding, BaseViewModel> implements View.OnClickListener {
    /**
     * Entity read from the arguments. Item edits change it in place, and the style screen's result
     * replaces it as a whole.
     */
    private WatermarkEntity watermarkEntity;
    private WaterMarkEditAdapter waterMarkAdapter;

    /**
     * Packs the entity into a bundle and names this fragment's class so ContainerActivity can host
     * it. The callback receives the result code and the intent that holds the edited entity under
     * "intent_info_key".
     */
    public static void start(FragmentActivity activity, WatermarkEntity watermarkEntity, ActivityResultHelper.Callback callback) {
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_info_key", watermarkEntity);
        intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("fragment", GLCWatermarkFragment.class.getCanonicalName());
        intent.putExtra("bundle", bundle);
        ActivityResultHelper.init(activity).startActivityForResult(intent, callback);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.camera_fragment_watermark_edit;
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments the entity stays null and the screen falls through to the empty state
        // below.
        if (getArguments() != null) {
            watermarkEntity = (WatermarkEntity) getArguments().getSerializable("intent_info_key");
        }
        binding.v2Toolbar.setTitle(AssetsUtil.getString(R.string.camera_watermark_edit));
        // The confirm, style and item listeners are wired only when there are items to edit;
        // otherwise the buttons stay inert.
        if (watermarkEntity != null && watermarkEntity.watermarkItemDtoList != null) {
            waterMarkAdapter = new WaterMarkEditAdapter(watermarkEntity.watermarkItemDtoList);
            binding.recycler.setAdapter(waterMarkAdapter);
            binding.tvConfirm.setOnClickListener(this);
            binding.tvStyle.setOnClickListener(this);
            waterMarkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    // The item is looked up in the entity's current list at tap time, so after a
                    // style result replaces the entity, taps reach the new list.
                    final WatermarkEntity.WatermarkItemDtoListDTO dtoDTO = watermarkEntity.watermarkItemDtoList.get(position);
                    // Items the user may not modify ignore taps, and their row also hides the more
                    // arrow in WaterMarkEditAdapter.
                    if (!dtoDTO.userCanModify()) {
                        return;
                    }
                    if (dtoDTO.isPosition()) {
                        // A denied permission maps to CANCEL rather than an error, so the
                        // subscriber has one value to check. A granted permission opens the
                        // position dialog, and its emission flows straight through.
                        GPSUtils.getInstance(getContext())
                                .checkPermission(getActivity())
                                .flatMap(new Function<Boolean, ObservableSource<PositionResult.Position>>() {
                                    @Override
                                    public ObservableSource<PositionResult.Position> apply(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            return new CameraPositionSelectDialog.Builder(getChildFragmentManager())
                                                    .create().rxShow();
                                        }
                                        return Observable.just(PositionResult.Position.CANCEL);
                                    }
                                })
                                .compose(RxUtils.bindToLifecycle(getContext()))
                                .subscribe(new Consumer<PositionResult.Position>() {
                                    @Override
                                    public void accept(PositionResult.Position result) throws Exception {
                                        if (result == PositionResult.Position.CANCEL) {
                                            return;
                                        }
                                        // Writes the chosen position into the item, then redraws
                                        // only that row.
                                        dtoDTO.setLocation(result, true);
                                        adapter.notifyItemChanged(position);
                                    }
                                });
                    } else if (dtoDTO.isTextType()) {
                        // Text items are keyed by the template's code, or by its id when the code
                        // is empty; for example, code "" and id 12 give "12".
                        String modelId = TextUtils.isEmpty(watermarkEntity.code) ? watermarkEntity.id + "" : watermarkEntity.code;
                        GLCWaterEditTextFragment.start(getActivity(), modelId, dtoDTO, new ActivityResultHelper.Callback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // The returned item is a separate object from the list entry,
                                    // so only its nameInfoModified is copied back into the item at
                                    // the same position.
                                    WatermarkEntity.WatermarkItemDtoListDTO modelDto = (WatermarkEntity.WatermarkItemDtoListDTO) data.getSerializableExtra("intent_info_key");
                                    if (modelDto != null) {
                                        watermarkEntity.watermarkItemDtoList.get(position).nameInfoModified = modelDto.nameInfoModified;
                                        waterMarkAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    } else if (dtoDTO.isEnum()) {
                        showEnumDialog(dtoDTO);
                    }
                }
            });
        } else {
            showEmpty("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_style) {
            // The style screen needs a style DTO with an id. Without one, the screen is not opened
            // and a data-error toast is shown.
            if (watermarkEntity.watermarkTemplateStyleDTO == null || watermarkEntity.watermarkTemplateStyleDTO.id == null) {
                ToastUtils.showShort(R.string.camera_data_error);
                return;
            }
            Intent intent;
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_info_key", watermarkEntity);
            intent = new Intent(getContext(), ContainerActivity.class);
            intent.putExtra("fragment", GLCWatermarkStyleFragment.class.getCanonicalName());
            intent.putExtra("bundle", bundle);
            // On RESULT_OK the returned entity, which carries the style edits, replaces this one
            // and its item list is pushed to the adapter. Any other result leaves the current
            // entity as it was.
            ActivityResultHelper.init(getActivity()).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        WatermarkEntity modifyWatermarkEntity = (WatermarkEntity) data.getSerializableExtra("intent_info_key");
                        if (modifyWatermarkEntity != null) {
                            GLCWatermarkFragment.this.watermarkEntity = modifyWatermarkEntity;
                            waterMarkAdapter.setNewData(modifyWatermarkEntity.watermarkItemDtoList);
                        }
                    }
                }
            });
        } else if (id == R.id.tv_confirm) {
            // The edited entity goes back under the same key that start used. With no entity, the
            // activity finishes without setting a result.
            if (watermarkEntity != null) {
                Intent intent = new Intent();
                intent.putExtra("intent_info_key", (java.io.Serializable) watermarkEntity);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    private void showEnumDialog(final WatermarkEntity.WatermarkItemDtoListDTO dtoDTO) {
        List<String> enumList = dtoDTO.getEnumList();
        // An item with no options shows a data-error toast instead of an empty dialog.
        if (enumList.size() > 0) {
            CommonDialog.showCommonListDialog(enumList, "", new CommonDialog.CommonListDialogListener() {
                @Override
                public void onItemClick(int pos, String val) {
                    // The picked value is applied to the item and every row is redrawn.
                    dtoDTO.modify(val);
                    waterMarkAdapter.notifyDataSetChanged();
                }
            });
        } else {
            ToastUtils.showShort(R.string.camera_data_error);
        }
    }
}
