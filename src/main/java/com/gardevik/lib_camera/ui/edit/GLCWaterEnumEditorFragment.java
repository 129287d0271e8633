/*
 * Lets the user enter several values for one watermark item at once, one per line, and merges them
 * into the saved values that GLCWaterEditTextFragment reads. A text watcher removes a newline
 * typed into blank text and a repeated trailing newline, and keeps a line counter current. The
 * toolbar's right action reads the stored JSON array and appends each new non-empty line that is
 * not already stored. It then writes the array back and finishes with RESULT_OK, so the caller
 * reloads.
 */
package com.gardevik.lib_camera.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraWatermarkEnumEditBinding;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.utils.GLCSoftInputUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.SPUtils;
import com.gardevik.utils.StringUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GLCWaterEnumEditorFragment extends V2BaseFragment<CameraWatermarkEnumEditBinding, BaseViewModel> {

    private static String INTENT_KEY_WATERMARK_ID = "intent_key_watermark_id";
    private static String INTENT_KEY_WATERMARK_ITEM_CODE = "intent_key_watermark_item_code";

    private String watermarkId;

    private String watermarkItemCode;

    /**
     * The watermark id and item code together select the SPUtils key, the same key the text
     * fragment uses for this item.
     */
    public static void start(FragmentActivity activity, String watermarkId, String watermarkItemCode, ActivityResultHelper.Callback callback) {
        Bundle bundle = new Bundle();

        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("fragment", GLCWaterEnumEditorFragment.class.getCanonicalName());
        intent.putExtra("bundle", bundle);

        bundle.putString(INTENT_KEY_WATERMARK_ID, watermarkId);
        bundle.putString(INTENT_KEY_WATERMARK_ITEM_CODE, watermarkItemCode);
        ActivityResultHelper.init(activity).startActivityForResult(intent, callback);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.camera_watermark_enum_edit;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        Bundle arguments = getArguments();
        if (arguments != null) {
            watermarkId = arguments.getString(INTENT_KEY_WATERMARK_ID);
            watermarkItemCode = arguments.getString(INTENT_KEY_WATERMARK_ITEM_CODE);
        }

        binding.etEnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When StringUtils.isBlank reports the text blank and it ends with a newline, that
                // newline is removed, so the box cannot begin with empty lines.
                if (StringUtils.isBlank(s.toString()) && s.toString().endsWith("\n")) {
                    binding.etEnum.setText(s.subSequence(0, s.length() - 1));
                    // 设置新的光标所在位置
                    binding.etEnum.setSelection(binding.etEnum.length());//定位到最后
                    // 刷新数据变化到控件
                    binding.etEnum.invalidate();
                } else {
                    // Otherwise, a newline typed right after another newline at the end is
                    // dropped. Example: "a\n\n" becomes "a\n". setText fires this watcher again,
                    // but "a\n" matches neither case, so it stops there.
                    if (s.length() > 1) {
                        char cur = s.charAt(s.length() - 1);
                        char pre = s.charAt(s.length() - 2);
                        if ('\n' == pre && cur == '\n') {
                            binding.etEnum.setText(s.subSequence(0, s.length() - 1));
                            // 设置新的光标所在位置
                            binding.etEnum.setSelection(binding.etEnum.length());//定位到最后
                            // 刷新数据变化到控件
                            binding.etEnum.invalidate();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // split drops trailing empty strings, so "a\nb\n" counts 2 lines, while empty text
                // counts 1.
                binding.tvLineNum.setText(editable.toString().split("\n").length + "");
            }

        });
        // Focus and the soft keyboard are requested after a 500 ms delay rather than immediately.
        binding.etEnum.postDelayed(() -> {
            binding.etEnum.requestFocus();
            GLCSoftInputUtils.showSoftInput(getContext(), binding.etEnum);
        }, 500);

        binding.v2Toolbar.setOnRightClickListener(view -> {
            // The stored names go into both the list to be written back and a lookup map, so
            // existing values keep their order and new ones are appended after them.
            String entityStr = SPUtils.getInstance().getString(CameraCacheUtils.getCameraConfig().getSPWatermarkItemKey(watermarkId, watermarkItemCode));
            List<MultiItemEntity> list = new ArrayList<>();
            Map<String, Boolean> exsitMaps = new HashMap<>();
            try {
                JSONArray array = new JSONArray(entityStr);
                for (int i = 0; i < array.length(); i++) {
                    String name = array.optJSONObject(i).optString("name");

                    list.add(new GLCWaterEditTextFragment.Enum(name));
                    exsitMaps.put(name, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String[] enums = binding.etEnum.getText().toString().split("\n");
            for (String enum_ : enums) {
                // Empty lines and names already stored are skipped.
                if (!TextUtils.isEmpty(enum_) && !Boolean.TRUE.equals(exsitMaps.get(enum_))) {
                    list.add(new GLCWaterEditTextFragment.Enum(enum_));
                }
            }

            // Written as objects with a "name" field, the shape that fetchData in the text
            // fragment parses.
            SPUtils.getInstance().put(CameraCacheUtils.getCameraConfig().getSPWatermarkItemKey(watermarkId, watermarkItemCode), GsonUtils.toJson(list));

            // The intent carries no data; the caller checks only the result code and reloads from
            // SPUtils.
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
    }
}
