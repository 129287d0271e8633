/*
 * Serves as the new-password page of the reset flow. It shows the phone number stored by the
 * previous page and checks that the new password has at least six characters and was typed the
 * same twice. It also toggles both fields between hidden and visible text. Its doNext encrypts the
 * entered password with DESedeUtils and shows the activity's loading dialog.
 */
package com.gardevik.dormelor.sections.login;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DESedeUtils;

/**重置新密码
 *
 */
public class ProcessStepPassword extends ProcessStep implements
      android.view.View.OnClickListener, View.OnFocusChangeListener {

   private TextView mTvPhoneNumber, mTvshowPwd;
   private EditText mInputPwd, mInputPwdAgain;
   private CheckBox mCbshowPwd;
   private Button mBtnNext;
   /**
    * Never changed in this class, so the activity sends every valid next click to doNext.
    */
   private boolean mIsChange = true;

   public ProcessStepPassword(ProcessResetPsdActivity activity, View view) {
      super(activity, view);
   }

   @Override
   public void initViews() {

      mBtnNext = (Button) findViewById(R.id.btn_reset_next);
      mTvPhoneNumber = (TextView) findViewById(R.id.login_account);
      mTvshowPwd = (TextView) findViewById(R.id.tv_showpassword);
      mCbshowPwd = (CheckBox) findViewById(R.id.cb_showpassword);
      mInputPwd = (EditText) findViewById(R.id.input_password);
      mInputPwdAgain = (EditText) findViewById(R.id.input_password_again);

      // Read once, since initViews runs only from the constructor.
      mTvPhoneNumber.setText(mActivity.phoneNumber);
   }

   @Override
   public void initEvents() {
      mTvshowPwd.setOnClickListener(this);
      mCbshowPwd.setOnClickListener(this);
      mInputPwd.setOnFocusChangeListener(this);
   }

   /**
    * 显示密码切换的点击事件
    */
   @Override
   public void onClick(View v) {
      int viewId = v.getId();
      switch (viewId) {
         case R.id.cb_showpassword:
         case R.id.tv_showpassword:
            OnShowPwdClick();
            break;
      }
   }

   @Override
   public boolean validate() {
      // The network is checked first; offline input is not examined. Example: "abc12" fails the
      // length check, and "abc123" against "abc124" fails the match check and focuses the second
      // field.
      if (CommonUtils.isNetworkConnected(mContext)) {
         String inputPwd = mInputPwd.getText().toString();
         String inputPwdAgain = mInputPwdAgain.getText().toString();
         if (inputPwd.length() < 6) {
            mInputPwd.requestFocus();
            showShortToast(DormeLorApplication.getContext().getResources().getString(R.string.m9b537455502a6f79f327cdb39fe21e6e));
            return false;
         } else if (!inputPwd.equals(inputPwdAgain)) {
            mInputPwdAgain.requestFocus();
            showShortToast(DormeLorApplication.getContext().getResources().getString(R.string.m99d027cb8de45a3bed3d3bcd905015ab));
            return false;
         }
         return true;
      } else {
         showShortToast(R.string.Setting_citydb_update_failed);
         return false;
      }
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      if (v.getId() == R.id.input_password) {
         // Leaving the password field enables the next button whatever the field holds; validate
         // still checks the content.
         if (hasFocus == false) {
            mBtnNext.setEnabled(true);
         }
      }
   }

   /**
    * 转换密码显示方式
    */
   private void OnShowPwdClick() {
      // Only the exact hidden-text type counts as hidden; any other type falls to the else branch
      // and becomes hidden. The checkbox is set explicitly so it matches when the text label is
      // tapped.
      if (mInputPwd.getInputType() == (InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
         mInputPwd.setInputType(InputType.TYPE_CLASS_TEXT
               | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
         mInputPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT
               | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
         mCbshowPwd.setChecked(true);
      } else {
         mInputPwd.setInputType(InputType.TYPE_CLASS_TEXT
               | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         mInputPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT
               | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         mCbshowPwd.setChecked(false);
      }
      // The cursor goes after the last character, and focus returns to the first field.
      mInputPwd.setSelection(mInputPwd.getText().length());
      mInputPwd.requestFocus();
   }

   @Override
   public void doNext() {
      // Encrypts the first field only; validate has already ensured both fields match.
      DESedeUtils.encryptToken(mInputPwd.getText().toString());
      mActivity.showLoadDialog();


   }

   @Override
   public boolean isChange() {
      return mIsChange;
   }
}
