/*
 * Runs a two-page password reset inside a ViewFlipper. Page one holds the phone and SMS code step,
 * and page two holds the new-password step. mCurrentStepIndex (1 or 2) picks the live ProcessStep,
 * which initStep builds or reuses and binds to that page's next button. A next click runs
 * validate, then either the step's own doNext or onNextAction directly; a step calls back
 * onNextAction when its own work succeeds. The steps share phoneNumber, httpService and the
 * loading dialog through this activity.
 */
package com.gardevik.dormelor.sections.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

public class ProcessResetPsdActivity extends AppCompatActivity implements
      View.OnClickListener, ProcessStep.onNextActionListener {

   /**
    * Current page, 1 or 2; back, home and next handling all branch on it, and initStep turns it
    * into a step object.
    */
   private int mCurrentStepIndex = 1;
   /**
    * Written by the phone step's validate on success and shown by the password step when that step
    * is built.
    */
   public String phoneNumber;

   private ProcessStep mCurrentStep;
   private ProcessStepPhone mStepPhone;

   private ProcessStepPassword mStepPassword;
   private ViewFlipper mVfFlipper ;
   private Dialog mLoadDialog;
   // ActionBar控件
   private Toolbar toolbar;
   private IconicsDrawable navigationIcon;
   public ServiceApi httpService;
   /**
    * Next button of the visible page; initStep replaces it so clicks on the current page reach
    * onClick.
    */
   private Button mBtnNext;

   /** 生命周期的onCreate 方法 **/
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.reset_pwd_activity);

      /** 获取服务 */
      httpService = ServiceCommon.getService();

      initViews(); // 初始化界面使用到控件信息及显示
      // The index is 1 here, so this builds the phone step and binds page one's next button; the
      // listener must be set before the step can report completion.
      mCurrentStep = initStep(); // 方案获取短信验证码初始化 及 触发事件
      mCurrentStep.setOnNextActionListener(this);

   }

   /**
    * 初始化界面使用到控件信息及显示
    *
    */

   private void initViews() {
      mVfFlipper = (ViewFlipper) findViewById(R.id.reg_vf_viewflipper);
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.md0eac40bbdd1aedd40eb590f3aaa5652));
      setSupportActionBar(toolbar);
      navigationIcon = new IconicsDrawable(ProcessResetPsdActivity.this)
            .icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE)
            .actionBar();
      toolbar.setNavigationIcon(navigationIcon);

      // Only a first lookup; initStep swaps in the button found inside the current flipper page.
      mBtnNext = (Button) findViewById(R.id.btn_reset_next);

   }

   /**
    * 点击返回键触发的事件
    */
   @Override
   public void onBackPressed() {
      // Back from page one leaves the activity; from page two it returns to page one instead.
      if (mCurrentStepIndex == 1) {
         finish();
      } else if (mCurrentStepIndex == 2) {
         doPreviout();
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Umeng analytics page tracking; each resume report pairs with the pause report below.
      MobclickAgent.onResume(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {

      switch (item.getItemId()) {
         // The toolbar chevron behaves exactly like the system back button above.
         case android.R.id.home:
            if (mCurrentStepIndex == 1) {
               finish();
            } else if (mCurrentStepIndex == 2) {
               doPreviout();
            }
            break;
         default:
            return super.onOptionsItemSelected(item);
      }
      return true;
   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.btn_reset_next) {
         doNext();
      }
   }

   @Override
   public void onNextAction() {
      // Reached either straight from doNext or from a step once its own work succeeds. Example:
      // index 1 becomes 2, page two's step is built and the flipper slides forward; at index 2 the
      // flow is done and the activity closes.
      if (mCurrentStepIndex == 1) {
         mCurrentStepIndex++;
         mCurrentStep = initStep();
         mCurrentStep.setOnNextActionListener(this);
         mVfFlipper.showNext();
      } else {
         finish();
      }
   }

   /**
    * 根据步骤,选择步骤触发的事件
    */
   private ProcessStep initStep() {

      // Steps are created once and kept, so returning to a page reuses its views and field
      // contents; each call still resets the title, the next-button binding and the button label
      // for that page.
      switch (mCurrentStepIndex) {

         case 1:

            // On return from page two, the existing phone step has its SMS code cleared, which
            // sets its change flag again so the code must be re-verified.
            if (mStepPhone == null)
               mStepPhone = new ProcessStepPhone(this,
                     mVfFlipper.getChildAt(0));
            else
               mStepPhone.clearSMSCode();
            toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.md0eac40bbdd1aedd40eb590f3aaa5652));

            // Each flipper page has its own btn_reset_next, so the click listener moves to page
            // one's copy.
            _reInitNextButton(mVfFlipper.getChildAt(0));

            mBtnNext.setText(DormeLorApplication.getContext().getResources().getString(R.string.m21f49b6230e6f36ce1226fae071ff35f));
            return mStepPhone;
         case 2:

            // Built on first arrival only; its constructor reads phoneNumber, which the phone
            // step's validate has just stored.
            if (mStepPassword == null)
               mStepPassword = new ProcessStepPassword(this,
                     mVfFlipper.getChildAt(1));
            toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.mbb5fc70574a50f9988a5cfe8fee4dc61));

            _reInitNextButton(mVfFlipper.getChildAt(1));

            mBtnNext.setText(DormeLorApplication.getContext().getResources().getString(R.string.mb39824f502fd06d07857556a58b708b3));
            return mStepPassword;
         default:
            return null;
      }
   }

   /**
    * Points mBtnNext at the next button inside the given page and routes its clicks to onClick.
    */
   private void _reInitNextButton(View view) {
      mBtnNext = (Button) view.findViewById(R.id.btn_reset_next);
      mBtnNext.setOnClickListener(this);

   }

   /**
    * 重置密码流程
    */
   private void doNext() {
      // A step that fails validate shows its own message and nothing moves. If isChange is true,
      // the step does its own work (the phone step checks the code with the server and later calls
      // onNextAction); if false, the page is already done and the flow advances at once.
      if (mCurrentStep.validate()) {// 用于对用户操作的验证
         if (mCurrentStep.isChange()) {// 判断用户是否在本界面执行修改操作
            mCurrentStep.doNext();// 用户操作
         } else {
            onNextAction();// 点击"下一步"后的动作
         }
      }
   }

   /**
    * Reverse of onNextAction: decrement, rebuild the step for the lower index, rebind the
    * listener, then slide the flipper back. Only reached from index 2.
    */
   private void doPreviout() {
      mCurrentStepIndex--;
      mCurrentStep = initStep();
      mCurrentStep.setOnNextActionListener(this);
      mVfFlipper.showPrevious();
   }

   @Override
   public void finish() {
      super.finish();
      // Applies the slide-out animation on every finish, including the one after the last step.
      overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
   }

   /**
    * 显示加载界面
    */
   public void showLoadDialog() {
      // The dialog object is reused while it exists, but its content view is inflated afresh on
      // each show.
      if(mLoadDialog == null){
         mLoadDialog = new Dialog(this, R.style.myDialogTheme);
      }
      mLoadDialog.setContentView(View.inflate(this, R.layout.skin_appaly_loading_view, null));
      mLoadDialog.setCanceledOnTouchOutside(false);
      mLoadDialog.show();
   }

   /**
    * 取消加载界面
    */
   public void dismissLoadDialog() {
      // Dropping the reference makes the next showLoadDialog create a new dialog; with no dialog
      // open this does nothing.
      if(mLoadDialog != null){
         mLoadDialog.dismiss();
         mLoadDialog = null;
      }
   }

}
