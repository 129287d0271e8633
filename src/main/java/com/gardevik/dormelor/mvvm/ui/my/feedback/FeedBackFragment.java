/*
 * Shows the feedback form: a text field with a character counter, a horizontal strip of picked
 * pictures, and a submit button bound to FeedBackViewModel. The picture list selectPics always
 * ends with an empty LocalMedia placeholder that acts as the add tile. Tapping the add tile asks
 * for camera permissions and opens the gallery, and tapping any other entry previews the real
 * pictures. Each gallery result replaces the list, is handed to the view model as localImgList,
 * and then gets the placeholder appended again.
 */
package com.gardevik.dormelor.mvvm.ui.my.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.FragmentFeedbackBinding;
import com.gardevik.dormelor.mvvm.ui.my.feedback.adapter.PictureAdapter;
import com.gardevik.pictureSelector.GlideEngine;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class FeedBackFragment extends V2BaseFragment<FragmentFeedbackBinding, FeedBackViewModel> {
    private PictureAdapter adapter;
    /**
     * Shared with the adapter and, after a pick, with viewModel.localImgList; its last element is
     * always the placeholder.
     */
    private ArrayList<LocalMedia> selectPics;

    @Override
    public void initData() {
        super.initData();
        // The source, productCode and orgId arguments are passed through to the feedback request;
        // without arguments they stay null.
        if (getArguments() != null) {
            viewModel.source = getArguments().getString("source");
            viewModel.productCode = getArguments().getString("productCode");
            viewModel.orgId = getArguments().getString("orgId");
        }
        selectPics = new ArrayList<>();
        // Starts with only the placeholder, so the strip shows just the add tile.
        selectPics.add(new LocalMedia());
        adapter = new PictureAdapter(getContext(), selectPics);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last position is always the placeholder, so a tap there means "add
                // pictures".
                if (position == FeedBackFragment.this.adapter.getData().size() - 1) {
                    selectPics();
                } else {//点击图片
                    // A copy with the placeholder dropped, so the preview sees only real pictures.
                    // Positions still line up because the placeholder is last.
                    ArrayList<LocalMedia> selectList = new ArrayList<LocalMedia>(selectPics);
                    selectList.remove(selectList.size() - 1);
                    PictureSelector.create(getActivity())
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, selectList);
                }
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.content.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Example: "hello" shows 5 and enables submit, while an empty or null text shows 0
                // and disables it.
                int num = TextUtils.isEmpty(s) ? 0 : s.length();
                binding.tvInputNum.setText(num + "");
                binding.btnConfirm.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    private void selectPics() {
        // Nothing happens if the permission result is false.
        PermissionsAdapterUtils.getInstance().requestPermission(getActivity(), PermissionsAdapterUtils.getCameraPermissions())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            PictureSelector.create(getActivity())
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(3)
                                    .setSelectedData(selectPics.subList(0, selectPics.size() - 1))
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            // The result is handed to the view model before the
                                            // placeholder is appended, and it is the same list
                                            // object, so localImgList also ends with the
                                            // placeholder, which FeedBackViewModel strips. If the
                                            // result is null, localImgList stays null and the
                                            // strip resets to the add tile.
                                            selectPics = result;
                                            viewModel.localImgList = selectPics;
                                            if (selectPics == null) {
                                                selectPics = new ArrayList<>();
                                            }
                                            selectPics.add(new LocalMedia());
                                            adapter.setNewData(selectPics);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }
                });

    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_feedback;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
