/*
 * Shows a verification code as a row of MAX_CODE_NUM boxes, each mirroring one character typed
 * into a single tiny, transparent EditText. Every text change clears the boxes, redraws them from
 * the EditText contents and moves the one visible underline to the next empty box. It reports
 * through inputEndListener: afterTextChanged on every change, and input once the length reaches
 * MAX_CODE_NUM. Tapping a box focuses the hidden field and shows the keyboard. Long-pressing a box
 * or the row opens a popup whose paste action copies up to MAX_CODE_NUM clipboard digits into the
 * field.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CodeEditView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnLongClickListener {
    // 验证码的个数
    private int MAX_CODE_NUM = 6;
    /**
     * The only real input; its text is what every box displays, so any change to the code must go
     * through it.
     */
    private EditText mEditText;
    // 每条框的WIDTH是一样的
    // 每个框之间的间隔
    private int borderMargin = 10;
    // 显示验证码每一位的TextView
    private ArrayList<TextView> mTextViewsList = new ArrayList<>();
    // 每个下滑线条
    private ArrayList<View> mLineViewsList = new ArrayList<>();
    /**
     * Assigned at the start of init and used later by the popup, clipboard and keyboard calls.
     */
    private Context mContext;
    // 输入码输入完成回调
    private inputEndListener callBack;
    // 输入类型
    private int inputType = InputType.TYPE_CLASS_NUMBER;

    public CodeEditView(Context context) {
        this(context, null);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData must run before init, because the box count, margins and length filter all come
     * from the attribute values it reads.
     */
    public CodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
        init(context);
    }

    /**
     * 获取自定义属性的值
     */
    private void initData(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CodeEditView);
        // When an attribute is absent the field defaults (10 and 6) stay.
        borderMargin = ta.getInteger(R.styleable.CodeEditView_cev_borderMargin, borderMargin);
        MAX_CODE_NUM = ta.getInteger(R.styleable.CodeEditView_cev_maxCodeNum, MAX_CODE_NUM);
        // The TypedArray is recycled as soon as both values are read.
        ta.recycle();
    }

    public void setOnInputEndCallBack(inputEndListener call) {
        this.callBack = call;
    }

    @Override
    public boolean onLongClick(View view) {
        showPopupWindow();
        return true;
    }

    /**
     * 显示popupWindow
     **/
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_code_edit, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The popup is anchored below the first box with a small vertical offset.
        popupWindow.showAsDropDown(mTextViewsList.get(0), 0, CommonUtils.dp2px(mContext, 5));
        contentView.findViewById(R.id.paste).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                pasteTextToView();
            }
        });
    }

    private void pasteTextToView() {
        String pasteText = getPasetText();
        // Rejects empty text, text that is not an optional sign followed by digits, and text with
        // any non-digit. The last check also rejects a leading + or - that isInteger accepts; e.g.
        // "-12" passes isInteger but fails isDigitsOnly.
        if (TextUtils.isEmpty(pasteText)||!(isInteger(getPasetText()))||!TextUtils.isDigitsOnly(pasteText)) {
            Toast.makeText(mContext, AssetsUtil.getString(R.string.copy_data_number_notice), Toast.LENGTH_SHORT).show();
            return;
        }
        // Pasted text is cut to the box count. With 6 boxes, "12345678" becomes "123456" and "123"
        // stays "123". setText then triggers afterTextChanged, which redraws the boxes.
        int length = MAX_CODE_NUM;
        if (pasteText.length() < MAX_CODE_NUM)
            length = pasteText.length();
        mEditText.setText(getPasetText().substring(0, length));
    }

    public static boolean isInteger(String str) {
        // Matches an optional + or - followed by zero or more digits, so "", "-12" and "+" all
        // match but "1a" does not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 得到粘贴板上的内容
     **/
    public String getPasetText() {
        // Returns the trimmed text of the first clip item. It returns "" when there is no clip,
        // the clip has no items, or the item has no text.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = cmb.getPrimaryClip();
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence text = primaryClip.getItemAt(0).getText();
            if (text == null) {
                return "";
            }
            return text.toString().trim();
        }
        return "";
    }

    private void init(final Context context) {
        mContext = context;
        initEditText(context);
        // 每个的宽度 总宽度 - 间隔 宽：px
        final int itemWidth = (int) (ScreenUtils.getScreenWidth() - CommonUtils.dp2px(mContext, 48) - CommonUtils.dp2px(mContext, MAX_CODE_NUM * borderMargin)) / MAX_CODE_NUM;
        final LayoutParams lp = new LayoutParams(itemWidth,
                itemWidth + CommonUtils.dp2px(mContext, 5));
        for (int i = 0; i < MAX_CODE_NUM; i++) {
            lp.setMargins(i == 0 ? 0 : CommonUtils.dp2px(mContext, borderMargin), 0, 0, 0);
            View itemView = View.inflate(mContext, R.layout.edit_code_view, null);
            TextView tvNum = itemView.findViewById(R.id.tv_num);
            View viewLine = itemView.findViewById(R.id.view_line);
            // At first only the underline under box 0 is shown, marking where the first digit
            // goes.
            viewLine.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            itemView.setLayoutParams(lp);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // 保存每个TextView和线条，方便后面更新文字和线条显示
            mTextViewsList.add(tvNum);
            mLineViewsList.add(viewLine);
            addView(itemView);
        }
        // 显示软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after construction. toggleSoftInput flips the keyboard's current
                // state instead of only opening it.
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
        // A long press on the row itself, outside any box, also opens the paste popup.
        setOnLongClickListener(this);
    }

    // 设置不可见的EditText，接收输入数据
    private void initEditText(Context cxt) {
        // Transparent, zero text size, one pixel square: the field takes input while staying out
        // of sight. It is added before the boxes, so it is the first child.
        mEditText = new EditText(cxt);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setMaxLines(1);
        mEditText.setInputType(inputType);
        // Capping the length at MAX_CODE_NUM keeps afterTextChanged from indexing past the last
        // box. This applies to pasted text as well.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CODE_NUM)});
        mEditText.addTextChangedListener(this);
        mEditText.setTextSize(0);
        mEditText.setHeight(1);
        mEditText.setWidth(1);
        addView(mEditText);
    }


    // 清空输入信息
    public void clearText() {
        // setText("") also runs afterTextChanged, which clears the boxes and moves the underline
        // back to box 0.
        mEditText.setText("");
        for (TextView view : mTextViewsList) {
            view.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Called on every change, including clears, before the boxes are redrawn.
        if (callBack != null)
            callBack.afterTextChanged(editable.toString());
        // 清空当前的输入
        clearData();
        // 获取输入的字符数组
        if (editable.length() > 0) {
            // Character index equals box index; e.g. "47" puts "4" in box 0 and "7" in box 1.
            for (int index = 0; index < editable.length(); index++) {
                String etStr = String.valueOf(editable.charAt(index));
                // 跟新输入的数据
                mTextViewsList.get(index).setText(etStr);
            }
        }
        // 恢复线条显示
        restLinesVisible(editable.length());
        // 输入完成回调
        if (editable.length() == MAX_CODE_NUM) {
            // input fires when the last box is filled, e.g. on the sixth digit with 6 boxes.
            if (null != callBack)
                callBack.input(mEditText.getText().toString());
        }
    }

    /**
     * @param length 当前输入了几位数字
     */
    public void restLinesVisible(int length) {
        for (int i = 0; i < MAX_CODE_NUM; i++) {
            // The underline shows under box number length, the next empty one; e.g. length 2 shows
            // it under box 2. At full length no index matches, so all underlines are hidden.
            mLineViewsList.get(i).setVisibility(i == length ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 清空所有输入框
     */
    private void clearData() {
        for (TextView view : mTextViewsList) {
            view.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Putting the caret at the end makes new digits append and deletes remove the last digit.
        mEditText.setSelection(mEditText.getText().length());// 光标放到最后
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * input receives the full code once every box is filled; afterTextChanged receives the text
     * after every change.
     */
    public interface inputEndListener {
        void input(String content);
        void afterTextChanged(String content);
    }
}
