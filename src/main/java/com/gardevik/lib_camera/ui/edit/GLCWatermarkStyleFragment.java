/*
 * Edits the style of a watermark, meaning its color plus width and transparency through a seek
 * bar, and previews each change live. The entity arrives in the arguments, and watermarkStyle
 * points to the same style object inside it. Because of that, every edit to the *Modified fields
 * shows up when the whole entity is converted with WatermarkJsonParser and rendered in the
 * watermark view. Confirm returns the entity under "intent_info_key" with RESULT_OK. Close
 * finishes without setting a result, which GLCWatermarkFragment treats as no change.
 */
package com.gardevik.lib_camera.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraFragmentWatermarkStyleBinding;
import com.gardevik.lib_camera.ui.GLCWatermarkListEntity;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.lib_camera.widget.watermark.WatermarkJsonParser;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class GLCWatermarkStyleFragment extends V2BaseFragment<CameraFragmentWatermarkStyleBinding, BaseViewModel> implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private WatermarkEntity watermarkEntity;
    /**
     * Alias of watermarkEntity.watermarkTemplateStyleDTO; the caller checks that it is non-null
     * before opening this screen.
     */
    private WatermarkEntity.WatermarkTemplateStyleDTODTO watermarkStyle;

    /**
     * Fixed palette. A swatch starts checked only when its string equals colorModified exactly,
     * including letter case.
     */
    private String[] colors = {"#268DFF", "#1E3A75", "#27D074", "#FACA24", "#F56454"};
    private List<WaterStyleColorBean> styleColorBeans = new ArrayList<>();
    private WaterMarkStyleAdapter waterStyleAdapter;
    /**
     * Scale reported by the watermark view; it stays at 1 until the view's mRatio emits.
     */
    private float primaryRatio = 1;
    /**
     * Original width times primaryRatio, truncated to int. The seek bar offset is added to half of
     * this value.
     */
    private int primaryWidth;

    private static final int STYLE_COLOR = 0;
    private static final int STYLE_WIDTH = 1;
    private static final int STYLE_TRANCE = 2;

    /**
     * Chooses what the seek bar edits in onWidthChangeListener; with STYLE_COLOR the seek bar only
     * triggers a re-render.
     */
    private int currentStyle = STYLE_COLOR;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.camera_fragment_watermark_style;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            watermarkEntity = (WatermarkEntity) getArguments().getSerializable("intent_info_key");
            watermarkStyle = watermarkEntity.watermarkTemplateStyleDTO;
        }
        binding.v2Toolbar.setTitle(AssetsUtil.getString(R.string.camera_watermark_style_set));
        initWaterMarkStyleData();
        initColorData();
        initWebView();
        binding.seekBar.setOnSeekBarChangeListener(this);
        binding.radioGroup.setOnCheckedChangeListener(this);
        waterStyleAdapter = new WaterMarkStyleAdapter(styleColorBeans);
        binding.recycler.setAdapter(waterStyleAdapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.imgClose.setOnClickListener(this);
        binding.imgConfirm.setOnClickListener(this);
        waterStyleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: clear every swatch, check the tapped one, then redraw all
                // swatches.
                for (WaterStyleColorBean colorBean : styleColorBeans) {
                    colorBean.setChecked(false);
                }
                styleColorBeans.get(position).setChecked(true);
                waterStyleAdapter.notifyDataSetChanged();
                // Writing through the alias changes the entity itself, so the next render shows
                // the new color.
                watermarkStyle.colorModified = styleColorBeans.get(position).getColor();
                binding.watermark.renderWatermark(WatermarkJsonParser.watermarkToRenderInfo(watermarkEntity));
            }
        });
    }

    private void initWaterMarkStyleData() {
        if (watermarkStyle.width != null) {
            // For example, width 200 and ratio 2 give 400. A null width keeps the previous
            // primaryWidth.
            primaryWidth = (int) (watermarkStyle.width * primaryRatio);
        }
        // The *Modified fields are seeded from the originals only while colorModified is empty.
        // Re-running this on each ratio change, or reopening an already edited entity, therefore
        // keeps earlier edits.
        if (TextUtils.isEmpty(watermarkStyle.colorModified)) {
            watermarkStyle.widthModified = watermarkStyle.width;
            watermarkStyle.transModified = watermarkStyle.transparency;
            watermarkStyle.colorModified = watermarkStyle.color;
        }
    }

    private void initColorData() {
        styleColorBeans.clear();
        for (String color : colors) {
            WaterStyleColorBean bean = new WaterStyleColorBean();
            bean.setColor(color);
            if (color.equals(watermarkStyle.colorModified)) {
                bean.setChecked(true);
            }
            styleColorBeans.add(bean);
        }
    }


    private void initWebView() {
        // Each new ratio from the view recomputes primaryWidth through initWaterMarkStyleData.
        binding.watermark.mRatio.observe(this, ratio -> {
            this.primaryRatio = ratio;
            initWaterMarkStyleData();
        });
        String markUrl = GLCWatermarkListEntity.getMarkUrl();
        // The cached camera config token is appended as a query parameter before the page is
        // loaded.
        String token = "token=" + CameraCacheUtils.getCameraConfig().token;
        markUrl = UrlUtil.concatQuery(markUrl, token);
        binding.watermark.loadUrl(markUrl);
        binding.watermark.renderWatermark(WatermarkJsonParser.watermarkToRenderInfo(watermarkEntity));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            getActivity().finish();
        } else if (id == R.id.img_confirm) {
            Intent intent = new Intent();
            intent.putExtra("intent_info_key", (java.io.Serializable) watermarkEntity);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is applied only when the finger lifts, not on each progress tick.
        onWidthChangeListener(seekBar.getProgress());
    }

    // Applies the seek bar value to width or transparency, depending on the selected style, and re-renders
    private void onWidthChangeListener(float width) {
        if (currentStyle == STYLE_WIDTH) {
            // Half the scaled original width plus the progress, mapped back through the ratio.
            // With primaryWidth 400, ratio 2 and progress 50 this gives (200 + 50) / 2 = 125. The
            // halving is integer division, so 401 also halves to 200.
            watermarkStyle.widthModified = (primaryWidth / 2 + width) / primaryRatio;
        } else if (currentStyle == STYLE_TRANCE) {
            // Progress divided by 100; for example, 40 gives 0.4.
            watermarkStyle.transModified = width / 100;
        }
        binding.watermark.renderWatermark(WatermarkJsonParser.watermarkToRenderInfo(watermarkEntity));
    }
}
