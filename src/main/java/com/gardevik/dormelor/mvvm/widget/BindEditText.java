/*
 * A compound input field that inflates a bound layout with a text box, a head section in front of
 * it and an error tip, and switches between three modes. Account mode shows read-only text, phone
 * mode takes digits with a selectable dialing prefix, and plain mode hides the head. Every text
 * edit restores the normal look and then forwards the new text to an optional listener, so an
 * error from showErrorUI lasts only until the next change. In phone mode, tapping the head hides
 * the keyboard and drops down a prefix list; picking an entry updates the head label and the index
 * that getRegionCode reads.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.WidgetBindEditextBinding;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.utils.GLCSoftInputUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Arrays;
import java.util.List;

public class BindEditText extends FrameLayout {
    WidgetBindEditextBinding mBinding;
    /**
     * Set only by showPhoneNumber and cleared by showAccount and hideAccountText; the head's click
     * handler checks it before opening the popup.
     */
    private boolean isBindPhone;

    /**
     * Prefixes offered in the popup, each starting with a plus sign; entry 0 is the default that
     * showPhoneNumber selects.
     */
    private static final String[] areaCodes = new String[]{"+86", "+44", "+46", "+65", "+31", "+32", "+33", "+34", "+36", "+39", "+40",
            "+41", "+43", "+45", "+47", "+48", "+49", "+90", "+351", "+352", "+358", "+359", "+371",
            "+372", "+386", "+421"};
    private String mHint;
    private Context context;
    private PopupWindow popWnd;
    private AreaCodeOptionAdapter optionAdapter;
    private TextChangedListener textChangedListener;
    /**
     * Index into areaCodes for the chosen prefix. It starts at 0 and is reset to 0 by
     * showPhoneNumber, and click positions come from a list built over this same array.
     */
    private int regionCodePosition;

    public BindEditText(@NonNull Context context) {
        this(context, null);
    }

    public BindEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Attaching to root places the inflated layout inside this FrameLayout, so the binding's
        // views are this widget's children.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_bind_editext, this, true);
        // The size defaults to 14sp converted to
        // pixels, for example 42px at a scale of 3, which is why it is applied with
        // COMPLEX_UNIT_PX.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CTPEditText, defStyleAttr, 0);
        mHint = typedArray.getString(R.styleable.CTPEditText_ctpHint);
        float mTextSize = typedArray.getDimension(R.styleable.CTPEditText_ctpTextSize, QMUIDisplayHelper.sp2px(getContext(), 14));
        typedArray.recycle();

        if (!TextUtils.isEmpty(mHint)) {
            mBinding.etValue.setHint(mHint);
        }
        mBinding.etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mBinding.etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any error first, so a listener that calls showErrorUI in response keeps
                // its error visible.
                showNormalUI();
                // 当前text文本改变的时候，下面代码会执行
                if (textChangedListener != null) {
                    textChangedListener.textChanged(s.toString());
                }
            }
        });

        // The adapter is made once here; the popup that shows it is built lazily on the first head
        // tap.
        optionAdapter = new AreaCodeOptionAdapter(Arrays.asList(areaCodes));
        optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter list wraps areaCodes, so its position indexes the array directly.
                regionCodePosition = position;
                mBinding.tvHead.setText(areaCodes[position]);
            }
        });

        mBinding.llHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored in account and plain modes.
                if (isBindPhone) {
                    // The keyboard is hidden before the dropdown opens below the head.
                    GLCSoftInputUtils.hideSoftInput(context, BindEditText.this);
                    createPopupWindow();
                }
            }
        });
    }


    public void setText(String value) {
        // Null becomes empty, so setSelection below gets a valid length; the cursor lands at the
        // end of the new text.
        if (value == null)
            value = "";
        mBinding.etValue.setText(value);
        mBinding.etValue.setSelection(value.length());
    }

    public String getText() {
        return mBinding.etValue.getText().toString();
    }

    public String getRegionCode(){
        // Drops the leading plus, for example index 0 "+86" yields "86".
        return areaCodes[regionCodePosition].substring(1);
    }

    public void setHintText(String hintText){
        mBinding.etValue.setHint(hintText);
    }

    public void showAccount(){
        isBindPhone = false;
        mBinding.llHead.setVisibility(VISIBLE);
        mBinding.imgMore.setVisibility(GONE);
        // Disabling the field makes the shown account read-only, and the more icon is hidden.
        mBinding.etValue.setEnabled(false);
    }

    public void showPhoneNumber() {
        isBindPhone = true;
        mBinding.llHead.setVisibility(VISIBLE);
        mBinding.imgMore.setVisibility(VISIBLE);
        // Setting text runs afterTextChanged, so this also clears the error look and sends an
        // empty string to the listener.
        setText("");
        mBinding.etValue.setEnabled(true);
        // Limits the keyboard to digits; the prefix lives in the head label, not the field.
        mBinding.etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        regionCodePosition = 0;
        // Keeps the label in step with the reset index above.
        mBinding.tvHead.setText(areaCodes[0]);
    }

    public void hideAccountText() {
        isBindPhone = false;
        mBinding.llHead.setVisibility(GONE);
        // As in showPhoneNumber, this also resets the error look and notifies the listener.
        setText("");
        mBinding.etValue.setEnabled(true);
    }

    public void showErrorUI(String error){
        // Swaps the background and reveals the tip icon and message; showNormalUI reverses all
        // three.
        mBinding.rvBg.setBackground(getResources().getDrawable(R.drawable.login_edittext_background_error));
        mBinding.imgTip.setVisibility(VISIBLE);
        mBinding.tvTips.setVisibility(VISIBLE);
        mBinding.tvTips.setText(error);
    }

    public void showNormalUI(){
        mBinding.rvBg.setBackground(getResources().getDrawable(R.drawable.login_edittext_background));
        mBinding.imgTip.setVisibility(GONE);
        mBinding.tvTips.setVisibility(GONE);
    }

    private void createPopupWindow() {
        // Built once and cached; later taps only show it again with the same adapter.
        if (popWnd == null) {
            //设置contentView
            View contentView = LayoutInflater.from(context).inflate(R.layout.bind_phone_area_popup, null);
            popWnd = new PopupWindow(context);
            popWnd.setContentView(contentView);
            //设置各个参数
            popWnd.setWidth(CommonUtils.dp2px(context, 60));
            popWnd.setHeight(CommonUtils.dp2px(context, 400));
            popWnd.setBackgroundDrawable(new BitmapDrawable());
            // Lets taps outside the popup close it.
            popWnd.setOutsideTouchable(true);

            RecyclerView recyclerView = contentView.findViewById(R.id.recycle);
            recyclerView.setAdapter(optionAdapter);
        }

        // Anchored to the head, so the list opens beneath the prefix label.
        popWnd.showAsDropDown(mBinding.llHead);
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    /**
     * Receives the full text after each change, including changes made through setText.
     */
    public interface TextChangedListener {
        void textChanged(String text);
    }

    /**
     * Shows each prefix string in one row of the popup list.
     */
    static class AreaCodeOptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AreaCodeOptionAdapter(List<String> data) {
            super(R.layout.bind_phone_area_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_area_code, item);
        }
    }
}
