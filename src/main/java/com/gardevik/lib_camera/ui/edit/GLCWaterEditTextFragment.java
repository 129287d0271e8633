/*
 * Edits the text of one watermark item and offers a searchable list of values saved for that item.
 * The saved values are stored in SPUtils as a JSON array of objects with a "name" field, under a
 * key built from the watermark id and the item code. sourceList mirrors that array, and list is
 * the filtered copy the adapter shows, ending with one Add row. Typing refilters and highlights
 * matches; tapping a value fills the box, the delete icon removes and persists, and the Add row
 * opens GLCWaterEnumEditorFragment for bulk entry. Confirm stores the text in the item, saves it
 * if it is new, and returns the item as the result.
 */
package com.gardevik.lib_camera.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraWatermarkTextEditBinding;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.SPUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class GLCWaterEditTextFragment extends V2BaseFragment<CameraWatermarkTextEditBinding, BaseViewModel> {

    private WatermarkEntity.WatermarkItemDtoListDTO entity;

    private static String INTENT_KEY_WATERMARK_ID = "intent_key_watermark_id";

    private String watermarkId;

    /**
     * Launches ContainerActivity with the fragment's canonical class name and a bundle holding the
     * item and watermark id. initData reads them back with the same two keys, and the callback
     * receives the result set on confirm.
     */
    public static void start(FragmentActivity activity, String watermarkId, WatermarkEntity.WatermarkItemDtoListDTO entity,
                             ActivityResultHelper.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_info_key", entity);
        bundle.putString(INTENT_KEY_WATERMARK_ID, watermarkId);

        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("fragment", GLCWaterEditTextFragment.class.getCanonicalName());
        intent.putExtra("bundle", bundle);
        intent.putExtra("adjust_size", true);
        ActivityResultHelper.init(activity).startActivityForResult(intent, callback);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.camera_watermark_text_edit;
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            // The item arrives as a Serializable under "intent_info_key", the same key the result
            // intent uses to return it.
            entity = (WatermarkEntity.WatermarkItemDtoListDTO) getArguments().getSerializable("intent_info_key");
            watermarkId = getArguments().getString(INTENT_KEY_WATERMARK_ID);
        }

        binding.v2Toolbar.setTitle(AssetsUtil.getString(R.string.camera_watermark_edit_content));
        binding.tvTitle.setText(entity.name);
        binding.editContent.setText(entity.getItemLabel());
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = binding.editContent.getText().toString();
                // The typed text is stored even when empty, and the item is returned either way;
                // only non-empty text is added to the saved values.
                entity.nameInfoModified = content;
                if (!TextUtils.isEmpty(content)) {
                    boolean recorded = false;
                    // Only Enum objects are ever added to sourceList, by fetchData and by this
                    // handler, so the cast holds; an exact name match means the value is already
                    // saved.
                    for (MultiItemEntity multiItemEntity : sourceList) {
                        if (((Enum) multiItemEntity).name.equals(content)) {
                            recorded = true;
                            break;
                        }
                    }
                    if (!recorded) {
                        sourceList.add(new Enum(content));
                        if (entity != null) {
                            // Persists the whole list so the new value is offered the next time
                            // this item is edited.
                            SPUtils.getInstance().put(CameraCacheUtils.getCameraConfig().getSPWatermarkItemKey(watermarkId, entity.code), GsonUtils.toJson(sourceList));
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("intent_info_key", entity);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        // Loads saved values before the adapter is built; the filter call at the end of initData
        // then fills list from them.
        fetchData();

        // The adapter is backed by list itself, so filter changes list in place and then notifies
        // the adapter.
        enumAdapter = new EnumAdapter(list);
        binding.rvEnumList.setAdapter(enumAdapter);
        binding.rvEnumList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        enumAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity entity = (MultiItemEntity) adapter.getData().get(position);
            // TYPE_CATEGORY is the type Add returns, so this branch handles the trailing Add row.
            // After the editor returns RESULT_OK, the saved values are reloaded from SPUtils and
            // refiltered.
            if (entity.getItemType() == CameraCategoryEntity.TYPE_CATEGORY) {
                if (this.entity != null) {
                    GLCWaterEnumEditorFragment.start(getActivity(), watermarkId, this.entity.code, (resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            fetchData();
                            filter();
                        }
                    });
                }
            } else {
                Enum enum_ = (Enum) entity;
                // Setting the text fires the text watcher, which narrows the list to this value;
                // the cursor is then moved to the end.
                binding.editContent.setText(enum_.name);
                binding.editContent.setSelection(binding.editContent.length());
            }
        });
        enumAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MultiItemEntity entity = (MultiItemEntity) adapter.getData().get(position);
            // Removal compares references, not names. list holds the same Enum objects as
            // sourceList, so only the tapped object is removed even if another entry has the same
            // name.
            for (Iterator<MultiItemEntity> stringIterator = sourceList.iterator(); stringIterator.hasNext(); ) {
                MultiItemEntity item = stringIterator.next();
                if (item == entity) {
                    stringIterator.remove();
                    break;
                }
            }
            filter();
            if (this.entity != null) {
                SPUtils.getInstance().put(CameraCacheUtils.getCameraConfig().getSPWatermarkItemKey(watermarkId, this.entity.code), GsonUtils.toJson(sourceList));
            }
        });

        // Attached only after the adapter exists, because filter uses it; the earlier setText on
        // editContent therefore triggers no filtering.
        binding.editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter();
            }
        });

        filter();
    }

    private void fetchData() {
        // Does nothing when no item was passed in.
        if (entity != null) {
            String raw = SPUtils.getInstance().getString(CameraCacheUtils.getCameraConfig().getSPWatermarkItemKey(watermarkId, entity.code));
            try {
                // sourceList is cleared only after the text parses as a JSON array, so a parse
                // failure keeps the previous values. Each object contributes its "name" field, and
                // optString gives an empty string when the field is missing.
                JSONArray array = new JSONArray(raw);
                sourceList.clear();
                for (int i = 0; i < array.length(); i++) {
                    sourceList.add(new Enum(array.optJSONObject(i).optString("name")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void filter() {
        // Matching is a case-sensitive substring test, and an empty query matches every value.
        // Example: saved "North gate" and "South gate" with query "gate" shows both plus Add;
        // query "North" shows one plus Add.
        String filterStr = binding.editContent.getText().toString();
        List<MultiItemEntity> data = new ArrayList<>();
        for (MultiItemEntity multiItemEntity : sourceList) {
            if (multiItemEntity instanceof Enum) {
                Enum enumEntity = (Enum) multiItemEntity;
                if (enumEntity.name.contains(filterStr)) {
                    data.add(enumEntity);
                }
            }
        }

        list.clear();
        list.addAll(data);
        // The Add row is appended on every pass, so it is always last and stays visible even when
        // nothing matches.
        list.add(new Add());

        enumAdapter.setHighLightText(filterStr);
        enumAdapter.notifyDataSetChanged();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    static class EnumAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        String highLightText = "";

        /**
         * Type 0 rows (Enum) use the value layout and type 1 rows (Add) use the add layout; these
         * ids must match what each class returns from getItemType.
         */
        public EnumAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(CameraCategoryEntity.TYPE_CATEGORY_PRODUCT, R.layout.camera_item_watermark_enum);
            addItemType(CameraCategoryEntity.TYPE_CATEGORY, R.layout.camera_item_watermark_add);
        }

        public void setHighLightText(String highLightText) {
            this.highLightText = highLightText;
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case CameraCategoryEntity.TYPE_CATEGORY_PRODUCT:
                    Enum entity = (Enum) item;

                    helper.setText(R.id.tv_item_enum, matcherSearchTitle(AssetsUtil.getColor(R.color.v2_blue_select), entity.name, highLightText));
                    // Registers the delete icon so taps on it reach the item-child click listener
                    // instead of the row click listener.
                    helper.addOnClickListener(R.id.iv_delete);
                    break;
                case CameraCategoryEntity.TYPE_CATEGORY:
                    // The Add row's content is fixed in its layout, so nothing is bound.
                    break;
            }
        }
    }

    /**
     * 搜索关键字高亮显示
     *
     * @param color  颜色
     * @param text   text
     * @param keyWorld 需要搜索的关键字
     * @return SpannableString对象
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyWorld) {
        // Both keyword and text are escaped before the contains check, so the two are compared in
        // the same form. An empty keyword, or one absent from the text, returns the text with no
        // styling.
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = null;
        Matcher matcher = null;
        //对一些特殊字符的处理
        keyWorld = escapeExprSpecialWord(keyWorld);
        String escapedText = escapeExprSpecialWord(text);
        if (!escapedText.contains(keyWorld) || TextUtils.isEmpty(keyWorld)) {
            return spannableString;
        }
        try {
            // The escaped keyword compiles to a literal pattern, and each match in the unescaped
            // text gets its own colour span. Example: text "a.b" with keyword "." becomes \. and
            // colours only the dot.
            pattern = Pattern.compile(keyWorld);
            matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            //特殊字符可能会导致异常
        }
        // If matching throws, the string is returned with whatever spans were set before the
        // exception.
        return spannableString;
    }

    public static String escapeExprSpecialWord(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The backslash is escaped first, because escaping it later would double the
            // backslashes added for the other characters. Example: "1+1" becomes 1\+1. A null or
            // empty keyword is returned unchanged.
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

    private EnumAdapter enumAdapter;
    /**
     * Backing list of the adapter: the filtered values followed by the Add row.
     */
    List<MultiItemEntity> list = new ArrayList<>();

    /**
     * All saved values for this item, as read from and written to SPUtils.
     */
    private List<MultiItemEntity> sourceList = new ArrayList<>();

    /**
     * Gson writes the name field under the key "name", which fetchData and the enum editor read
     * back.
     */
    static class Enum implements MultiItemEntity, Serializable {
        public Enum(String name) {
            this.name = name;
        }

        public String name;

        @Override
        public int getItemType() {
            return CameraCategoryEntity.TYPE_CATEGORY_PRODUCT;
        }
    }

    /**
     * Marker row that carries no data; its item type selects the add layout.
     */
    static class Add implements MultiItemEntity, Serializable {

        @Override
        public int getItemType() {
            return CameraCategoryEntity.TYPE_CATEGORY;
        }
    }
}
