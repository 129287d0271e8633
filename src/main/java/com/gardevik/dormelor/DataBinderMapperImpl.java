/*
 * Picks the generated data-binding class to build for an inflated layout of this module, and
 * translates between layout tag strings, layout resource IDs and binding property numbers. A
 * layout resource ID is first turned into a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. That number picks a switch case in getDataBinder, or in
 * internalGetViewDataBinding1 for the higher numbers, and the root view's tag string then chooses
 * the exact implementation class or causes an exception. getLayoutId goes the other way, from tag
 * string to resource ID, through InnerLayoutIdLookup, and convertBrIdToString turns property
 * numbers into names through InnerBrLookup. All tables are static, are filled once by static
 * initializers, and are only read after that.
 */
package com.gardevik.dormelor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.databinding.ActivityForgetPasswordBindingImpl;
import com.gardevik.dormelor.databinding.ActivityMiniAppBindingImpl;
import com.gardevik.dormelor.databinding.ActivityResetPasswordBindingImpl;
import com.gardevik.dormelor.databinding.ActivityVerifyCodeBindingImpl;
import com.gardevik.dormelor.databinding.AppFragmentLegalBindingImpl;
import com.gardevik.dormelor.databinding.AppItemProductSetUploadBindingImpl;
import com.gardevik.dormelor.databinding.AppItemWorkbenchProductBindingImpl;
import com.gardevik.dormelor.databinding.BacklogBusinessListFragmentBindingImpl;
import com.gardevik.dormelor.databinding.BacklogWarnFragmentBindingImpl;
import com.gardevik.dormelor.databinding.BiometricGuideFragmentBindingImpl;
import com.gardevik.dormelor.databinding.CameraOverViewBindingImpl;
import com.gardevik.dormelor.databinding.CameraOverViewBindingLandImpl;
import com.gardevik.dormelor.databinding.EmptyViewBindingImpl;
import com.gardevik.dormelor.databinding.FragmentCloudShareBindingImpl;
import com.gardevik.dormelor.databinding.FragmentFeedbackBindingImpl;
import com.gardevik.dormelor.databinding.FragmentMiniAppBindingImpl;
import com.gardevik.dormelor.databinding.FragmentModulePadBindingImpl;
import com.gardevik.dormelor.databinding.MsgCategoryDetailFragmentBindingImpl;
import com.gardevik.dormelor.databinding.MsgCenterFragmentBindingImpl;
import com.gardevik.dormelor.databinding.MsgDetailFragmentBindingImpl;
import com.gardevik.dormelor.databinding.ScanTextFragmentBindingImpl;
import com.gardevik.dormelor.databinding.SignatureFragmentBindingImpl;
import com.gardevik.dormelor.databinding.SimpleWebviewActivityBindingImpl;
import com.gardevik.dormelor.databinding.V2ActivityBacklogListBindingImpl;
import com.gardevik.dormelor.databinding.V2ActivityChangepwdBindingImpl;
import com.gardevik.dormelor.databinding.V2ActivityLoginBindingImpl;
import com.gardevik.dormelor.databinding.V2ActivityMainBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentAppEditBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentAppGroupSetBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentAppManagerSetBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentAppSettingBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentAppSettingShortcutBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogBusinessBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogDetailBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogListBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationAddSignBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationApproveBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationApproveNewBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationApproverBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationCircluateBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationReadBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationRollbackBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationTurnBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOwnBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogTrackBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBacklogWebBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentBindPhoneEmailBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentChangeParticipantOrgBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentChangeTenantBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentContactBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentContactNewBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentFlowInfoBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentFlowInfoFormBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentModifyUserInfoBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentMoreBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentMsgBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentMsgDetailsBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentMsgDetailsTypeBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentMyBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentMyInfoBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentOfflineappsetBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentOrgtreeSelectBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentPersonalWebBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentSelectBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentSelectContactBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentShare2otherBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentUschangepwdBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentUserandsafeBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentWechatBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseAddBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseSortBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseTabBindingImpl;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBindingImpl;
import com.gardevik.dormelor.databinding.V2ItemMostuseProductAddBindingImpl;
import com.gardevik.dormelor.databinding.V2ItemMyFeatureBindingImpl;
import com.gardevik.dormelor.databinding.V2ItemProductIconBindingImpl;
import com.gardevik.dormelor.databinding.V2ItemSelectBindingImpl;
import com.gardevik.dormelor.databinding.V2PageSetItemBindingImpl;
import com.gardevik.dormelor.databinding.V2PasswordEdittextBindingImpl;
import com.gardevik.dormelor.databinding.V2WidgetCtpEdittextBindingImpl;
import com.gardevik.dormelor.databinding.WidgetBindEditextBindingImpl;
import com.gardevik.dormelor.databinding.WidgetQureyCodeEdittextBindingImpl;
import com.gardevik.dormelor.databinding.WidgetSelectTenantBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout of the module is described in four places that must stay in step: a LAYOUT_
 * constant, a put in the static block tying its resource ID to that constant, a switch case keyed
 * on the constant that checks the tag, and an InnerLayoutIdLookup entry holding the same tag
 * literal the case compares against. If the put is missing, getDataBinder returns null for the
 * layout. If the case is missing, internalGetViewDataBinding1 returns null. If the tag literals
 * disagree, the case throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold,
   * and getDataBinder reads 0 as "not a layout of this module". No constant may therefore be 0 or
   * negative, and each must be distinct, since each one labels one switch case. Example: a
   * resource ID that was never put in the table yields 0, fails the > 0 test, and the method
   * returns null without reading the tag.
   */
  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYMINIAPP = 2;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 3;

  private static final int LAYOUT_ACTIVITYVERIFYCODE = 4;

  private static final int LAYOUT_APPFRAGMENTLEGAL = 5;

  private static final int LAYOUT_APPITEMPRODUCTSETUPLOAD = 6;

  private static final int LAYOUT_APPITEMWORKBENCHPRODUCT = 7;

  private static final int LAYOUT_BACKLOGBUSINESSLISTFRAGMENT = 8;

  private static final int LAYOUT_BACKLOGWARNFRAGMENT = 9;

  private static final int LAYOUT_BIOMETRICGUIDEFRAGMENT = 10;

  /**
   * camera_over_view is the only layout here with two resource variants, layout and layout-land.
   * Both variants share one resource ID, so they also share this one number, and only the tag
   * tells them apart inside the switch.
   */
  private static final int LAYOUT_CAMERAOVERVIEW = 11;

  private static final int LAYOUT_EMPTYVIEW = 12;

  private static final int LAYOUT_FRAGMENTCLOUDSHARE = 13;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 14;

  private static final int LAYOUT_FRAGMENTMINIAPP = 15;

  private static final int LAYOUT_FRAGMENTMODULEPAD = 16;

  private static final int LAYOUT_MSGCATEGORYDETAILFRAGMENT = 17;

  private static final int LAYOUT_MSGCENTERFRAGMENT = 18;

  private static final int LAYOUT_MSGDETAILFRAGMENT = 19;

  private static final int LAYOUT_SCANTEXTFRAGMENT = 20;

  private static final int LAYOUT_SIGNATUREFRAGMENT = 21;

  private static final int LAYOUT_SIMPLEWEBVIEWACTIVITY = 22;

  private static final int LAYOUT_V2ACTIVITYBACKLOGLIST = 23;

  private static final int LAYOUT_V2ACTIVITYCHANGEPWD = 24;

  private static final int LAYOUT_V2ACTIVITYLOGIN = 25;

  private static final int LAYOUT_V2ACTIVITYMAIN = 26;

  private static final int LAYOUT_V2FRAGMENTAPPEDIT = 27;

  private static final int LAYOUT_V2FRAGMENTAPPGROUPSET = 28;

  private static final int LAYOUT_V2FRAGMENTAPPMANAGERSET = 29;

  private static final int LAYOUT_V2FRAGMENTAPPSETTING = 30;

  private static final int LAYOUT_V2FRAGMENTAPPSETTINGSHORTCUT = 31;

  private static final int LAYOUT_V2FRAGMENTBACKLOG = 32;

  private static final int LAYOUT_V2FRAGMENTBACKLOGBUSINESS = 33;

  private static final int LAYOUT_V2FRAGMENTBACKLOGDETAIL = 34;

  private static final int LAYOUT_V2FRAGMENTBACKLOGLIST = 35;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONADDSIGN = 36;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVE = 37;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVENEW = 38;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVER = 39;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONCIRCLUATE = 40;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONREAD = 41;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONROLLBACK = 42;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOPERATIONTURN = 43;

  private static final int LAYOUT_V2FRAGMENTBACKLOGOWN = 44;

  private static final int LAYOUT_V2FRAGMENTBACKLOGSIGNATURE = 45;

  private static final int LAYOUT_V2FRAGMENTBACKLOGTRACK = 46;

  private static final int LAYOUT_V2FRAGMENTBACKLOGWEB = 47;

  private static final int LAYOUT_V2FRAGMENTBINDPHONEEMAIL = 48;

  private static final int LAYOUT_V2FRAGMENTCHANGEPARTICIPANTORG = 49;

  /**
   * 50 is the highest number the switch inside getDataBinder handles. Numbers 1 through 50 have
   * their cases there, and numbers 51 and above fall through to internalGetViewDataBinding1. A new
   * constant must get its case in the method that matches its range.
   */
  private static final int LAYOUT_V2FRAGMENTCHANGETENANT = 50;

  /**
   * 51 is the lowest number resolved by internalGetViewDataBinding1 rather than by the switch in
   * getDataBinder.
   */
  private static final int LAYOUT_V2FRAGMENTCONTACT = 51;

  private static final int LAYOUT_V2FRAGMENTFLOWINFO = 52;

  private static final int LAYOUT_V2FRAGMENTFLOWINFOFORM = 53;

  private static final int LAYOUT_V2FRAGMENTMODIFYUSERINFO = 54;

  private static final int LAYOUT_V2FRAGMENTMORE = 55;

  private static final int LAYOUT_V2FRAGMENTMSG = 56;

  private static final int LAYOUT_V2FRAGMENTMSGDETAILS = 57;

  private static final int LAYOUT_V2FRAGMENTMSGDETAILSTYPE = 58;

  private static final int LAYOUT_V2FRAGMENTMY = 59;

  private static final int LAYOUT_V2FRAGMENTMYINFO = 60;

  private static final int LAYOUT_V2FRAGMENTOFFLINEAPPSET = 61;

  private static final int LAYOUT_V2FRAGMENTORGTREESELECT = 62;

  private static final int LAYOUT_V2FRAGMENTPERSONALWEB = 63;

  private static final int LAYOUT_V2FRAGMENTSELECT = 64;

  private static final int LAYOUT_V2FRAGMENTSELECTCONTACT = 65;

  private static final int LAYOUT_V2FRAGMENTSHARE2OTHER = 66;

  private static final int LAYOUT_V2FRAGMENTUSCHANGEPWD = 67;

  private static final int LAYOUT_V2FRAGMENTUSERANDSAFE = 68;

  private static final int LAYOUT_V2FRAGMENTWECHAT = 69;

  private static final int LAYOUT_V2FRAGMENTWORKBENCH = 70;

  private static final int LAYOUT_V2FRAGMENTWORKBENCHMOSTUSEADD = 71;

  private static final int LAYOUT_V2FRAGMENTWORKBENCHMOSTUSESORT = 72;

  private static final int LAYOUT_V2FRAGMENTWORKBENCHMOSTUSETAB = 73;

  private static final int LAYOUT_V2FRAGMENTWORKBENCHNEW = 74;

  private static final int LAYOUT_V2ITEMMOSTUSEPRODUCTADD = 75;

  private static final int LAYOUT_V2ITEMMYFEATURE = 76;

  private static final int LAYOUT_V2ITEMPRODUCTICON = 77;

  private static final int LAYOUT_V2ITEMSELECT = 78;

  private static final int LAYOUT_V2PAGESETITEM = 79;

  private static final int LAYOUT_V2PASSWORDEDITTEXT = 80;

  private static final int LAYOUT_V2WIDGETCTPEDITTEXT = 81;

  private static final int LAYOUT_WIDGETBINDEDITEXT = 82;

  private static final int LAYOUT_WIDGETQUREYCODEEDITTEXT = 83;

  private static final int LAYOUT_WIDGETSELECTTENANT = 84;

  /**
   * This constant is numbered after the widget layouts, although its resource sits between
   * v2_fragment_contact and v2_fragment_flow_info in both lookup tables. The number only needs to
   * be unique and above 0. Because it is above 50, its case belongs in
   * internalGetViewDataBinding1, where it is the last one.
   */
  private static final int LAYOUT_V2FRAGMENTCONTACTNEW = 85;

  /**
   * Maps each R.layout resource ID of this module to its LAYOUT_ number. The constructor argument
   * is only an initial capacity; the static block puts 85 entries and the array grows as needed.
   * Keying an int-to-int sparse array on the generated resource IDs avoids boxing, and a missing
   * key reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(84);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table,
    // and nothing changes the table afterwards. The order of the puts does not matter, because
    // SparseIntArray keeps its keys sorted and finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mini_app, LAYOUT_ACTIVITYMINIAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_code, LAYOUT_ACTIVITYVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_fragment_legal, LAYOUT_APPFRAGMENTLEGAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_item_product_set_upload, LAYOUT_APPITEMPRODUCTSETUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_item_workbench_product, LAYOUT_APPITEMWORKBENCHPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backlog_business_list_fragment, LAYOUT_BACKLOGBUSINESSLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backlog_warn_fragment, LAYOUT_BACKLOGWARNFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.biometric_guide_fragment, LAYOUT_BIOMETRICGUIDEFRAGMENT);
    // There is a single put for camera_over_view because the portrait and landscape variants share
    // one resource ID. A second put with the same key would only overwrite this value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_over_view, LAYOUT_CAMERAOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_view, LAYOUT_EMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_share, LAYOUT_FRAGMENTCLOUDSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mini_app, LAYOUT_FRAGMENTMINIAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_module_pad, LAYOUT_FRAGMENTMODULEPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_category_detail_fragment, LAYOUT_MSGCATEGORYDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_center_fragment, LAYOUT_MSGCENTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_detail_fragment, LAYOUT_MSGDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_text_fragment, LAYOUT_SCANTEXTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signature_fragment, LAYOUT_SIGNATUREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_webview_activity, LAYOUT_SIMPLEWEBVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_backlog_list, LAYOUT_V2ACTIVITYBACKLOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_changepwd, LAYOUT_V2ACTIVITYCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_login, LAYOUT_V2ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_main, LAYOUT_V2ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_app_edit, LAYOUT_V2FRAGMENTAPPEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_app_group_set, LAYOUT_V2FRAGMENTAPPGROUPSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_app_manager_set, LAYOUT_V2FRAGMENTAPPMANAGERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_app_setting, LAYOUT_V2FRAGMENTAPPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_app_setting_shortcut, LAYOUT_V2FRAGMENTAPPSETTINGSHORTCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog, LAYOUT_V2FRAGMENTBACKLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_business, LAYOUT_V2FRAGMENTBACKLOGBUSINESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_detail, LAYOUT_V2FRAGMENTBACKLOGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_list, LAYOUT_V2FRAGMENTBACKLOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_add_sign, LAYOUT_V2FRAGMENTBACKLOGOPERATIONADDSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_approve, LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_approve_new, LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_approver, LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_circluate, LAYOUT_V2FRAGMENTBACKLOGOPERATIONCIRCLUATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_read, LAYOUT_V2FRAGMENTBACKLOGOPERATIONREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_rollback, LAYOUT_V2FRAGMENTBACKLOGOPERATIONROLLBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_operation_turn, LAYOUT_V2FRAGMENTBACKLOGOPERATIONTURN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_own, LAYOUT_V2FRAGMENTBACKLOGOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_signature, LAYOUT_V2FRAGMENTBACKLOGSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_track, LAYOUT_V2FRAGMENTBACKLOGTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_backlog_web, LAYOUT_V2FRAGMENTBACKLOGWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_bind_phone_email, LAYOUT_V2FRAGMENTBINDPHONEEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_change_participant_org, LAYOUT_V2FRAGMENTCHANGEPARTICIPANTORG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_change_tenant, LAYOUT_V2FRAGMENTCHANGETENANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_contact, LAYOUT_V2FRAGMENTCONTACT);
    // This entry is placed in name order even though its value is 85. The table is keyed on the
    // resource ID, so the position of the line has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_contact_new, LAYOUT_V2FRAGMENTCONTACTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_flow_info, LAYOUT_V2FRAGMENTFLOWINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_flow_info_form, LAYOUT_V2FRAGMENTFLOWINFOFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_modify_user_info, LAYOUT_V2FRAGMENTMODIFYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_more, LAYOUT_V2FRAGMENTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_msg, LAYOUT_V2FRAGMENTMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_msg_details, LAYOUT_V2FRAGMENTMSGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_msg_details_type, LAYOUT_V2FRAGMENTMSGDETAILSTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_my, LAYOUT_V2FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_my_info, LAYOUT_V2FRAGMENTMYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_offlineappset, LAYOUT_V2FRAGMENTOFFLINEAPPSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_orgtree_select, LAYOUT_V2FRAGMENTORGTREESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_personal_web, LAYOUT_V2FRAGMENTPERSONALWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_select, LAYOUT_V2FRAGMENTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_select_contact, LAYOUT_V2FRAGMENTSELECTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_share2other, LAYOUT_V2FRAGMENTSHARE2OTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_uschangepwd, LAYOUT_V2FRAGMENTUSCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_userandsafe, LAYOUT_V2FRAGMENTUSERANDSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_wechat, LAYOUT_V2FRAGMENTWECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_workbench, LAYOUT_V2FRAGMENTWORKBENCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_workbench_most_use_add, LAYOUT_V2FRAGMENTWORKBENCHMOSTUSEADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_workbench_most_use_sort, LAYOUT_V2FRAGMENTWORKBENCHMOSTUSESORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_workbench_most_use_tab, LAYOUT_V2FRAGMENTWORKBENCHMOSTUSETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_fragment_workbench_new, LAYOUT_V2FRAGMENTWORKBENCHNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_item_mostuse_product_add, LAYOUT_V2ITEMMOSTUSEPRODUCTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_item_my_feature, LAYOUT_V2ITEMMYFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_item_product_icon, LAYOUT_V2ITEMPRODUCTICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_item_select, LAYOUT_V2ITEMSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_page_set_item, LAYOUT_V2PAGESETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_password_edittext, LAYOUT_V2PASSWORDEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_widget_ctp_edittext, LAYOUT_V2WIDGETCTPEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bind_editext, LAYOUT_WIDGETBINDEDITEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_qurey_code_edittext, LAYOUT_WIDGETQUREYCODEEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_select_tenant, LAYOUT_WIDGETSELECTTENANT);
  }

  /**
   * Builds the binding for a single inflated root view. The layout ID is translated to an internal
   * number, and 0 means the layout is not one of this module's, so null is returned. For a known
   * layout the root's tag must be non-null and must equal a string the matching case expects;
   * otherwise an exception is thrown. A missing tag and a wrong tag raise different exception
   * types.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.v2_activity_login gives 25, which selects the LAYOUT_V2ACTIVITYLOGIN
    // case below. A resource ID belonging to another module gives the default 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read and null-checked before the switch, so every known layout fails the same
      // way on an untagged root, including layouts resolved later in internalGetViewDataBinding1,
      // which receives this same tag value.
      final Object tag = view.getTag();
      if(tag == null) {
        // A plain RuntimeException here, against IllegalArgumentException in the cases, separates
        // a root that has no tag at all from a root tagged for a different layout.
        throw new RuntimeException("view must have a tag");
      }
      // Cases cover numbers 1 to 50, and each one either returns a new binding or throws. Control
      // reaches the delegation below only for numbers 51 and higher.
      switch(localizedLayoutId) {
        // Trace: inflating activity_forget_password gives layoutId
        // R.layout.activity_forget_password, the lookup returns 1, and this case runs. The tag
        // "layout/activity_forget_password_0" matches, and a new ActivityForgetPasswordBindingImpl
        // built from the component and root view is returned.
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          // The expected tag is "layout/" plus the resource name plus "_0". equals is called on
          // the literal, so a tag that is not a String fails the comparison and leads to the
          // IllegalArgumentException rather than a ClassCastException.
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          // The message names the layout and includes the received tag, so a root carrying another
          // layout's tag under this resource ID shows which tag actually arrived.
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        // activity_mini_app and fragment_mini_app are separate layouts with separate numbers, 2
        // and 15, and separate binding classes. Their tags differ in the "activity"/"fragment"
        // part, so neither case accepts the other's root.
        case  LAYOUT_ACTIVITYMINIAPP: {
          if ("layout/activity_mini_app_0".equals(tag)) {
            return new ActivityMiniAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mini_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYCODE: {
          if ("layout/activity_verify_code_0".equals(tag)) {
            return new ActivityVerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_code is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTLEGAL: {
          if ("layout/app_fragment_legal_0".equals(tag)) {
            return new AppFragmentLegalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_legal is invalid. Received: " + tag);
        }
        case  LAYOUT_APPITEMPRODUCTSETUPLOAD: {
          if ("layout/app_item_product_set_upload_0".equals(tag)) {
            return new AppItemProductSetUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_item_product_set_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_APPITEMWORKBENCHPRODUCT: {
          if ("layout/app_item_workbench_product_0".equals(tag)) {
            return new AppItemWorkbenchProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_item_workbench_product is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKLOGBUSINESSLISTFRAGMENT: {
          if ("layout/backlog_business_list_fragment_0".equals(tag)) {
            return new BacklogBusinessListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backlog_business_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKLOGWARNFRAGMENT: {
          if ("layout/backlog_warn_fragment_0".equals(tag)) {
            return new BacklogWarnFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backlog_warn_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BIOMETRICGUIDEFRAGMENT: {
          if ("layout/biometric_guide_fragment_0".equals(tag)) {
            return new BiometricGuideFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for biometric_guide_fragment is invalid. Received: " + tag);
        }
        // Two tags are accepted here. "layout/camera_over_view_0" builds CameraOverViewBindingImpl
        // and "layout-land/camera_over_view_0" builds CameraOverViewBindingLandImpl, so the class
        // follows whichever resource variant the tag records. Example: a root tagged
        // "layout-land/camera_over_view_0" fails the first test and gets the Land binding.
        case  LAYOUT_CAMERAOVERVIEW: {
          if ("layout/camera_over_view_0".equals(tag)) {
            return new CameraOverViewBindingImpl(component, view);
          }
          if ("layout-land/camera_over_view_0".equals(tag)) {
            return new CameraOverViewBindingLandImpl(component, view);
          }
          // Reached only when the tag matches neither variant, for instance a root tagged
          // "layout/empty_view_0" arriving with the camera_over_view resource ID.
          throw new IllegalArgumentException("The tag for camera_over_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYVIEW: {
          if ("layout/empty_view_0".equals(tag)) {
            return new EmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDSHARE: {
          if ("layout/fragment_cloud_share_0".equals(tag)) {
            return new FragmentCloudShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINIAPP: {
          if ("layout/fragment_mini_app_0".equals(tag)) {
            return new FragmentMiniAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mini_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMODULEPAD: {
          if ("layout/fragment_module_pad_0".equals(tag)) {
            return new FragmentModulePadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_module_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGCATEGORYDETAILFRAGMENT: {
          if ("layout/msg_category_detail_fragment_0".equals(tag)) {
            return new MsgCategoryDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_category_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGCENTERFRAGMENT: {
          if ("layout/msg_center_fragment_0".equals(tag)) {
            return new MsgCenterFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_center_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGDETAILFRAGMENT: {
          if ("layout/msg_detail_fragment_0".equals(tag)) {
            return new MsgDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANTEXTFRAGMENT: {
          if ("layout/scan_text_fragment_0".equals(tag)) {
            return new ScanTextFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_text_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNATUREFRAGMENT: {
          if ("layout/signature_fragment_0".equals(tag)) {
            return new SignatureFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signature_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLEWEBVIEWACTIVITY: {
          if ("layout/simple_webview_activity_0".equals(tag)) {
            return new SimpleWebviewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_webview_activity is invalid. Received: " + tag);
        }
        // A different layout from v2_fragment_backlog_list, with its own number 23 and its own
        // binding class. The number is below 51, so it is resolved in this switch, while the
        // fragment version's case sits in this switch too at 35.
        case  LAYOUT_V2ACTIVITYBACKLOGLIST: {
          if ("layout/v2_activity_backlog_list_0".equals(tag)) {
            return new V2ActivityBacklogListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_backlog_list is invalid. Received: " + tag);
        }
        case  LAYOUT_V2ACTIVITYCHANGEPWD: {
          if ("layout/v2_activity_changepwd_0".equals(tag)) {
            return new V2ActivityChangepwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_changepwd is invalid. Received: " + tag);
        }
        case  LAYOUT_V2ACTIVITYLOGIN: {
          if ("layout/v2_activity_login_0".equals(tag)) {
            return new V2ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_V2ACTIVITYMAIN: {
          if ("layout/v2_activity_main_0".equals(tag)) {
            return new V2ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTAPPEDIT: {
          if ("layout/v2_fragment_app_edit_0".equals(tag)) {
            return new V2FragmentAppEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_app_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTAPPGROUPSET: {
          if ("layout/v2_fragment_app_group_set_0".equals(tag)) {
            return new V2FragmentAppGroupSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_app_group_set is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTAPPMANAGERSET: {
          if ("layout/v2_fragment_app_manager_set_0".equals(tag)) {
            return new V2FragmentAppManagerSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_app_manager_set is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTAPPSETTING: {
          if ("layout/v2_fragment_app_setting_0".equals(tag)) {
            return new V2FragmentAppSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_app_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTAPPSETTINGSHORTCUT: {
          if ("layout/v2_fragment_app_setting_shortcut_0".equals(tag)) {
            return new V2FragmentAppSettingShortcutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_app_setting_shortcut is invalid. Received: " + tag);
        }
        // Because equals compares the whole string, tags of the longer backlog layouts such as
        // "layout/v2_fragment_backlog_business_0" never match here. Each of those layouts reaches
        // only its own case through its own resource ID.
        case  LAYOUT_V2FRAGMENTBACKLOG: {
          if ("layout/v2_fragment_backlog_0".equals(tag)) {
            return new V2FragmentBacklogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGBUSINESS: {
          if ("layout/v2_fragment_backlog_business_0".equals(tag)) {
            return new V2FragmentBacklogBusinessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_business is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGDETAIL: {
          if ("layout/v2_fragment_backlog_detail_0".equals(tag)) {
            return new V2FragmentBacklogDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGLIST: {
          if ("layout/v2_fragment_backlog_list_0".equals(tag)) {
            return new V2FragmentBacklogListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_list is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONADDSIGN: {
          if ("layout/v2_fragment_backlog_operation_add_sign_0".equals(tag)) {
            return new V2FragmentBacklogOperationAddSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_add_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVE: {
          if ("layout/v2_fragment_backlog_operation_approve_0".equals(tag)) {
            return new V2FragmentBacklogOperationApproveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_approve is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVENEW: {
          if ("layout/v2_fragment_backlog_operation_approve_new_0".equals(tag)) {
            return new V2FragmentBacklogOperationApproveNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_approve_new is invalid. Received: " + tag);
        }
        // "approver_0" and "approve_0" differ by one letter, and the exact comparison keeps this
        // case and the approve case apart. A root of either layout reaching the other's resource
        // ID throws instead of producing the wrong binding class.
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONAPPROVER: {
          if ("layout/v2_fragment_backlog_operation_approver_0".equals(tag)) {
            return new V2FragmentBacklogOperationApproverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_approver is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONCIRCLUATE: {
          if ("layout/v2_fragment_backlog_operation_circluate_0".equals(tag)) {
            return new V2FragmentBacklogOperationCircluateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_circluate is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONREAD: {
          if ("layout/v2_fragment_backlog_operation_read_0".equals(tag)) {
            return new V2FragmentBacklogOperationReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_read is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONROLLBACK: {
          if ("layout/v2_fragment_backlog_operation_rollback_0".equals(tag)) {
            return new V2FragmentBacklogOperationRollbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_rollback is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOPERATIONTURN: {
          if ("layout/v2_fragment_backlog_operation_turn_0".equals(tag)) {
            return new V2FragmentBacklogOperationTurnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_operation_turn is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGOWN: {
          if ("layout/v2_fragment_backlog_own_0".equals(tag)) {
            return new V2FragmentBacklogOwnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_own is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGSIGNATURE: {
          if ("layout/v2_fragment_backlog_signature_0".equals(tag)) {
            return new V2FragmentBacklogSignatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGTRACK: {
          if ("layout/v2_fragment_backlog_track_0".equals(tag)) {
            return new V2FragmentBacklogTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_track is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBACKLOGWEB: {
          if ("layout/v2_fragment_backlog_web_0".equals(tag)) {
            return new V2FragmentBacklogWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_backlog_web is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTBINDPHONEEMAIL: {
          if ("layout/v2_fragment_bind_phone_email_0".equals(tag)) {
            return new V2FragmentBindPhoneEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_bind_phone_email is invalid. Received: " + tag);
        }
        case  LAYOUT_V2FRAGMENTCHANGEPARTICIPANTORG: {
          if ("layout/v2_fragment_change_participant_org_0".equals(tag)) {
            return new V2FragmentChangeParticipantOrgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_change_participant_org is invalid. Received: " + tag);
        }
        // The last case of this switch, number 50. This layout and every layout numbered below it
        // are fully handled here and never reach internalGetViewDataBinding1.
        case  LAYOUT_V2FRAGMENTCHANGETENANT: {
          if ("layout/v2_fragment_change_tenant_0".equals(tag)) {
            return new V2FragmentChangeTenantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_fragment_change_tenant is invalid. Received: " + tag);
        }
      }
      // Layouts past the first fifty are resolved in a separate method
      return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
    }
    // Returned for any layout ID outside INTERNAL_LAYOUT_ID_LOOKUP. No tag check runs on this
    // path, so an untagged view of another module's layout yields null rather than an exception.
    return null;
  }

  /**
   * Second half of the dispatch, for internal numbers 51 to 85. It takes the non-null tag the
   * caller already read instead of reading the view again. The rule for each case is the same as
   * in getDataBinder: build the binding on an exact tag match, otherwise throw with the layout
   * name and the received tag.
   */
  private  ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Case order here follows name order, not number order, with LAYOUT_V2FRAGMENTCONTACTNEW (85)
    // placed last. A switch on int constants does not depend on the order of its labels.
    switch(internalId) {
      // A root of v2_fragment_contact_new carries a different tag,
      // "layout/v2_fragment_contact_new_0", so it never satisfies this test; it is matched by its
      // own case at the end of this switch.
      case  LAYOUT_V2FRAGMENTCONTACT: {
        if ("layout/v2_fragment_contact_0".equals(tag)) {
          return new V2FragmentContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTFLOWINFO: {
        if ("layout/v2_fragment_flow_info_0".equals(tag)) {
          return new V2FragmentFlowInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_flow_info is invalid. Received: " + tag);
      }
      // Compared as a whole string, so the shorter "layout/v2_fragment_flow_info_0", handled by
      // the case above, does not match here even though it shares the same start.
      case  LAYOUT_V2FRAGMENTFLOWINFOFORM: {
        if ("layout/v2_fragment_flow_info_form_0".equals(tag)) {
          return new V2FragmentFlowInfoFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_flow_info_form is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTMODIFYUSERINFO: {
        if ("layout/v2_fragment_modify_user_info_0".equals(tag)) {
          return new V2FragmentModifyUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_modify_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTMORE: {
        if ("layout/v2_fragment_more_0".equals(tag)) {
          return new V2FragmentMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_more is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTMSG: {
        if ("layout/v2_fragment_msg_0".equals(tag)) {
          return new V2FragmentMsgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTMSGDETAILS: {
        if ("layout/v2_fragment_msg_details_0".equals(tag)) {
          return new V2FragmentMsgDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_msg_details is invalid. Received: " + tag);
      }
      // Also compared exactly: "layout/v2_fragment_msg_details_0" belongs to the case above, and a
      // root with that tag under this resource ID throws here.
      case  LAYOUT_V2FRAGMENTMSGDETAILSTYPE: {
        if ("layout/v2_fragment_msg_details_type_0".equals(tag)) {
          return new V2FragmentMsgDetailsTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_msg_details_type is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTMY: {
        if ("layout/v2_fragment_my_0".equals(tag)) {
          return new V2FragmentMyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_my is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTMYINFO: {
        if ("layout/v2_fragment_my_info_0".equals(tag)) {
          return new V2FragmentMyInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_my_info is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTOFFLINEAPPSET: {
        if ("layout/v2_fragment_offlineappset_0".equals(tag)) {
          return new V2FragmentOfflineappsetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_offlineappset is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTORGTREESELECT: {
        if ("layout/v2_fragment_orgtree_select_0".equals(tag)) {
          return new V2FragmentOrgtreeSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_orgtree_select is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTPERSONALWEB: {
        if ("layout/v2_fragment_personal_web_0".equals(tag)) {
          return new V2FragmentPersonalWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_personal_web is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTSELECT: {
        if ("layout/v2_fragment_select_0".equals(tag)) {
          return new V2FragmentSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_select is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTSELECTCONTACT: {
        if ("layout/v2_fragment_select_contact_0".equals(tag)) {
          return new V2FragmentSelectContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_select_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTSHARE2OTHER: {
        if ("layout/v2_fragment_share2other_0".equals(tag)) {
          return new V2FragmentShare2otherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_share2other is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTUSCHANGEPWD: {
        if ("layout/v2_fragment_uschangepwd_0".equals(tag)) {
          return new V2FragmentUschangepwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_uschangepwd is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTUSERANDSAFE: {
        if ("layout/v2_fragment_userandsafe_0".equals(tag)) {
          return new V2FragmentUserandsafeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_userandsafe is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTWECHAT: {
        if ("layout/v2_fragment_wechat_0".equals(tag)) {
          return new V2FragmentWechatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTWORKBENCH: {
        if ("layout/v2_fragment_workbench_0".equals(tag)) {
          return new V2FragmentWorkbenchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_workbench is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTWORKBENCHMOSTUSEADD: {
        if ("layout/v2_fragment_workbench_most_use_add_0".equals(tag)) {
          return new V2FragmentWorkbenchMostUseAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_workbench_most_use_add is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTWORKBENCHMOSTUSESORT: {
        if ("layout/v2_fragment_workbench_most_use_sort_0".equals(tag)) {
          return new V2FragmentWorkbenchMostUseSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_workbench_most_use_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTWORKBENCHMOSTUSETAB: {
        if ("layout/v2_fragment_workbench_most_use_tab_0".equals(tag)) {
          return new V2FragmentWorkbenchMostUseTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_workbench_most_use_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_V2FRAGMENTWORKBENCHNEW: {
        if ("layout/v2_fragment_workbench_new_0".equals(tag)) {
          return new V2FragmentWorkbenchNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_workbench_new is invalid. Received: " + tag);
      }
      case  LAYOUT_V2ITEMMOSTUSEPRODUCTADD: {
        if ("layout/v2_item_mostuse_product_add_0".equals(tag)) {
          return new V2ItemMostuseProductAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_item_mostuse_product_add is invalid. Received: " + tag);
      }
      case  LAYOUT_V2ITEMMYFEATURE: {
        if ("layout/v2_item_my_feature_0".equals(tag)) {
          return new V2ItemMyFeatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_item_my_feature is invalid. Received: " + tag);
      }
      case  LAYOUT_V2ITEMPRODUCTICON: {
        if ("layout/v2_item_product_icon_0".equals(tag)) {
          return new V2ItemProductIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_item_product_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_V2ITEMSELECT: {
        if ("layout/v2_item_select_0".equals(tag)) {
          return new V2ItemSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_item_select is invalid. Received: " + tag);
      }
      case  LAYOUT_V2PAGESETITEM: {
        if ("layout/v2_page_set_item_0".equals(tag)) {
          return new V2PageSetItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_page_set_item is invalid. Received: " + tag);
      }
      case  LAYOUT_V2PASSWORDEDITTEXT: {
        if ("layout/v2_password_edittext_0".equals(tag)) {
          return new V2PasswordEdittextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_password_edittext is invalid. Received: " + tag);
      }
      case  LAYOUT_V2WIDGETCTPEDITTEXT: {
        if ("layout/v2_widget_ctp_edittext_0".equals(tag)) {
          return new V2WidgetCtpEdittextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_widget_ctp_edittext is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETBINDEDITEXT: {
        if ("layout/widget_bind_editext_0".equals(tag)) {
          return new WidgetBindEditextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_bind_editext is invalid. Received: " + tag);
      }
      // The literal must equal the layout's file name character for character, because
      // InnerLayoutIdLookup holds the same string. Renaming the layout file means changing the tag
      // literal here, the message, and the lookup key together.
      case  LAYOUT_WIDGETQUREYCODEEDITTEXT: {
        if ("layout/widget_qurey_code_edittext_0".equals(tag)) {
          return new WidgetQureyCodeEdittextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_qurey_code_edittext is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETSELECTTENANT: {
        if ("layout/widget_select_tenant_0".equals(tag)) {
          return new WidgetSelectTenantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_select_tenant is invalid. Received: " + tag);
      }
      // The highest number, 85. Reaching this case needs the put for
      // R.layout.v2_fragment_contact_new in the static block, which sits next to
      // v2_fragment_contact rather than at the end.
      case  LAYOUT_V2FRAGMENTCONTACTNEW: {
        if ("layout/v2_fragment_contact_new_0".equals(tag)) {
          return new V2FragmentContactNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v2_fragment_contact_new is invalid. Received: " + tag);
      }
    }
    // Returned when internalId matches none of the cases above. getDataBinder passes this value
    // straight back to its own caller.
    return null;
  }

  /**
   * Variant for a binding whose layout spans several root views. A null or empty array returns
   * null before any lookup. For a layout of this module, the first view must carry a tag or a
   * RuntimeException is thrown. No branch here builds a binding from an array, so both a tagged
   * first view and an unknown layout end in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method: 0 for an ID this module did not register, which
    // skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null for every path that does not throw, whether or not the layout belongs to this module.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its resource ID. Null or unknown tags give 0,
   * the same "not found" value the internal table uses. Example: "layout-land/camera_over_view_0"
   * and "layout/camera_over_view_0" both give R.layout.camera_over_view, because both were put
   * with that value.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would also accept null and, with no null key stored, find nothing. This check
    // only returns the same 0 earlier, without a lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before the return, because unboxing a null Integer throws
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding property number into its name through InnerBrLookup. Numbers outside 0 to 11
   * come back as null, since SparseArray.get returns null for a missing key. Example: 10 gives
   * "viewModel" and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list with a new mapper instance per dependency on every call, so a caller may
   * change the returned list without affecting later calls. The capacity of 7 equals the seven
   * adds, so the list never has to grow.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // The mapper from the data-binding base adapters library comes first, followed by six mappers
    // from other packages, each created with its no-argument constructor.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.artifex.mupdf.viewer.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    result.add(new com.gardevik.base.DataBinderMapperImpl());
    result.add(new com.gardevik.lib_camera.DataBinderMapperImpl());
    result.add(new com.gardevik.lib_database.DataBinderMapperImpl());
    result.add(new com.gardevik.lib_projection.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds 12 property names keyed 0 to 11. As a nested class, its static block runs on first use
   * by convertBrIdToString rather than when DataBinderMapperImpl itself is initialized.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Key 1 is put before key 0. SparseArray keeps its keys sorted, so the order of the puts has
      // no effect on lookups.
      sKeys.put(1, "OfflineAppSetAdapter");
      sKeys.put(0, "_all");
      sKeys.put(2, "appAddedAdatper");
      sKeys.put(3, "appSettingAdatper");
      sKeys.put(4, "flowViewModel");
      sKeys.put(5, "mostUseAdapter");
      sKeys.put(6, "myFeatureAdapter");
      sKeys.put(7, "noScrollLayoutManager");
      sKeys.put(8, "showEmptyView");
      sKeys.put(9, "showLoading");
      sKeys.put(10, "viewModel");
      sKeys.put(11, "weChatAdapter");
    }
  }

  /**
   * Maps tag strings to resource IDs for getLayoutId and, like InnerBrLookup, is filled on first
   * use. It holds one entry per tag rather than per layout, so camera_over_view appears twice and
   * the map ends with 86 entries for 85 layout numbers.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(85);

    static {
      // Every key must equal the literal the matching switch case compares with. Then any tag
      // accepted by getLayoutId is also accepted by getDataBinder for the resource ID it returns.
      sKeys.put("layout/activity_forget_password_0", com.gardevik.dormelor.R.layout.activity_forget_password);
      sKeys.put("layout/activity_mini_app_0", com.gardevik.dormelor.R.layout.activity_mini_app);
      sKeys.put("layout/activity_reset_password_0", com.gardevik.dormelor.R.layout.activity_reset_password);
      sKeys.put("layout/activity_verify_code_0", com.gardevik.dormelor.R.layout.activity_verify_code);
      sKeys.put("layout/app_fragment_legal_0", com.gardevik.dormelor.R.layout.app_fragment_legal);
      sKeys.put("layout/app_item_product_set_upload_0", com.gardevik.dormelor.R.layout.app_item_product_set_upload);
      sKeys.put("layout/app_item_workbench_product_0", com.gardevik.dormelor.R.layout.app_item_workbench_product);
      sKeys.put("layout/backlog_business_list_fragment_0", com.gardevik.dormelor.R.layout.backlog_business_list_fragment);
      sKeys.put("layout/backlog_warn_fragment_0", com.gardevik.dormelor.R.layout.backlog_warn_fragment);
      sKeys.put("layout/biometric_guide_fragment_0", com.gardevik.dormelor.R.layout.biometric_guide_fragment);
      sKeys.put("layout/camera_over_view_0", com.gardevik.dormelor.R.layout.camera_over_view);
      // A second key for the same resource ID: the land tag resolves to R.layout.camera_over_view
      // just as the portrait tag does, and getDataBinder then tells the two apart again by tag.
      sKeys.put("layout-land/camera_over_view_0", com.gardevik.dormelor.R.layout.camera_over_view);
      sKeys.put("layout/empty_view_0", com.gardevik.dormelor.R.layout.empty_view);
      sKeys.put("layout/fragment_cloud_share_0", com.gardevik.dormelor.R.layout.fragment_cloud_share);
      sKeys.put("layout/fragment_feedback_0", com.gardevik.dormelor.R.layout.fragment_feedback);
      sKeys.put("layout/fragment_mini_app_0", com.gardevik.dormelor.R.layout.fragment_mini_app);
      sKeys.put("layout/fragment_module_pad_0", com.gardevik.dormelor.R.layout.fragment_module_pad);
      sKeys.put("layout/msg_category_detail_fragment_0", com.gardevik.dormelor.R.layout.msg_category_detail_fragment);
      sKeys.put("layout/msg_center_fragment_0", com.gardevik.dormelor.R.layout.msg_center_fragment);
      sKeys.put("layout/msg_detail_fragment_0", com.gardevik.dormelor.R.layout.msg_detail_fragment);
      sKeys.put("layout/scan_text_fragment_0", com.gardevik.dormelor.R.layout.scan_text_fragment);
      sKeys.put("layout/signature_fragment_0", com.gardevik.dormelor.R.layout.signature_fragment);
      sKeys.put("layout/simple_webview_activity_0", com.gardevik.dormelor.R.layout.simple_webview_activity);
      sKeys.put("layout/v2_activity_backlog_list_0", com.gardevik.dormelor.R.layout.v2_activity_backlog_list);
      sKeys.put("layout/v2_activity_changepwd_0", com.gardevik.dormelor.R.layout.v2_activity_changepwd);
      sKeys.put("layout/v2_activity_login_0", com.gardevik.dormelor.R.layout.v2_activity_login);
      sKeys.put("layout/v2_activity_main_0", com.gardevik.dormelor.R.layout.v2_activity_main);
      sKeys.put("layout/v2_fragment_app_edit_0", com.gardevik.dormelor.R.layout.v2_fragment_app_edit);
      sKeys.put("layout/v2_fragment_app_group_set_0", com.gardevik.dormelor.R.layout.v2_fragment_app_group_set);
      sKeys.put("layout/v2_fragment_app_manager_set_0", com.gardevik.dormelor.R.layout.v2_fragment_app_manager_set);
      sKeys.put("layout/v2_fragment_app_setting_0", com.gardevik.dormelor.R.layout.v2_fragment_app_setting);
      sKeys.put("layout/v2_fragment_app_setting_shortcut_0", com.gardevik.dormelor.R.layout.v2_fragment_app_setting_shortcut);
      sKeys.put("layout/v2_fragment_backlog_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog);
      sKeys.put("layout/v2_fragment_backlog_business_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_business);
      sKeys.put("layout/v2_fragment_backlog_detail_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_detail);
      sKeys.put("layout/v2_fragment_backlog_list_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_list);
      sKeys.put("layout/v2_fragment_backlog_operation_add_sign_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_add_sign);
      sKeys.put("layout/v2_fragment_backlog_operation_approve_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_approve);
      sKeys.put("layout/v2_fragment_backlog_operation_approve_new_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_approve_new);
      sKeys.put("layout/v2_fragment_backlog_operation_approver_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_approver);
      sKeys.put("layout/v2_fragment_backlog_operation_circluate_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_circluate);
      sKeys.put("layout/v2_fragment_backlog_operation_read_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_read);
      sKeys.put("layout/v2_fragment_backlog_operation_rollback_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_rollback);
      sKeys.put("layout/v2_fragment_backlog_operation_turn_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_operation_turn);
      sKeys.put("layout/v2_fragment_backlog_own_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_own);
      sKeys.put("layout/v2_fragment_backlog_signature_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_signature);
      sKeys.put("layout/v2_fragment_backlog_track_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_track);
      sKeys.put("layout/v2_fragment_backlog_web_0", com.gardevik.dormelor.R.layout.v2_fragment_backlog_web);
      sKeys.put("layout/v2_fragment_bind_phone_email_0", com.gardevik.dormelor.R.layout.v2_fragment_bind_phone_email);
      sKeys.put("layout/v2_fragment_change_participant_org_0", com.gardevik.dormelor.R.layout.v2_fragment_change_participant_org);
      sKeys.put("layout/v2_fragment_change_tenant_0", com.gardevik.dormelor.R.layout.v2_fragment_change_tenant);
      sKeys.put("layout/v2_fragment_contact_0", com.gardevik.dormelor.R.layout.v2_fragment_contact);
      // Placed in name order like the static block of the outer class. HashMap ignores insertion
      // order for lookups, so position here is only for reading.
      sKeys.put("layout/v2_fragment_contact_new_0", com.gardevik.dormelor.R.layout.v2_fragment_contact_new);
      sKeys.put("layout/v2_fragment_flow_info_0", com.gardevik.dormelor.R.layout.v2_fragment_flow_info);
      sKeys.put("layout/v2_fragment_flow_info_form_0", com.gardevik.dormelor.R.layout.v2_fragment_flow_info_form);
      sKeys.put("layout/v2_fragment_modify_user_info_0", com.gardevik.dormelor.R.layout.v2_fragment_modify_user_info);
      sKeys.put("layout/v2_fragment_more_0", com.gardevik.dormelor.R.layout.v2_fragment_more);
      sKeys.put("layout/v2_fragment_msg_0", com.gardevik.dormelor.R.layout.v2_fragment_msg);
      sKeys.put("layout/v2_fragment_msg_details_0", com.gardevik.dormelor.R.layout.v2_fragment_msg_details);
      sKeys.put("layout/v2_fragment_msg_details_type_0", com.gardevik.dormelor.R.layout.v2_fragment_msg_details_type);
      sKeys.put("layout/v2_fragment_my_0", com.gardevik.dormelor.R.layout.v2_fragment_my);
      sKeys.put("layout/v2_fragment_my_info_0", com.gardevik.dormelor.R.layout.v2_fragment_my_info);
      sKeys.put("layout/v2_fragment_offlineappset_0", com.gardevik.dormelor.R.layout.v2_fragment_offlineappset);
      sKeys.put("layout/v2_fragment_orgtree_select_0", com.gardevik.dormelor.R.layout.v2_fragment_orgtree_select);
      sKeys.put("layout/v2_fragment_personal_web_0", com.gardevik.dormelor.R.layout.v2_fragment_personal_web);
      sKeys.put("layout/v2_fragment_select_0", com.gardevik.dormelor.R.layout.v2_fragment_select);
      sKeys.put("layout/v2_fragment_select_contact_0", com.gardevik.dormelor.R.layout.v2_fragment_select_contact);
      sKeys.put("layout/v2_fragment_share2other_0", com.gardevik.dormelor.R.layout.v2_fragment_share2other);
      sKeys.put("layout/v2_fragment_uschangepwd_0", com.gardevik.dormelor.R.layout.v2_fragment_uschangepwd);
      sKeys.put("layout/v2_fragment_userandsafe_0", com.gardevik.dormelor.R.layout.v2_fragment_userandsafe);
      sKeys.put("layout/v2_fragment_wechat_0", com.gardevik.dormelor.R.layout.v2_fragment_wechat);
      sKeys.put("layout/v2_fragment_workbench_0", com.gardevik.dormelor.R.layout.v2_fragment_workbench);
      sKeys.put("layout/v2_fragment_workbench_most_use_add_0", com.gardevik.dormelor.R.layout.v2_fragment_workbench_most_use_add);
      sKeys.put("layout/v2_fragment_workbench_most_use_sort_0", com.gardevik.dormelor.R.layout.v2_fragment_workbench_most_use_sort);
      sKeys.put("layout/v2_fragment_workbench_most_use_tab_0", com.gardevik.dormelor.R.layout.v2_fragment_workbench_most_use_tab);
      sKeys.put("layout/v2_fragment_workbench_new_0", com.gardevik.dormelor.R.layout.v2_fragment_workbench_new);
      sKeys.put("layout/v2_item_mostuse_product_add_0", com.gardevik.dormelor.R.layout.v2_item_mostuse_product_add);
      sKeys.put("layout/v2_item_my_feature_0", com.gardevik.dormelor.R.layout.v2_item_my_feature);
      sKeys.put("layout/v2_item_product_icon_0", com.gardevik.dormelor.R.layout.v2_item_product_icon);
      sKeys.put("layout/v2_item_select_0", com.gardevik.dormelor.R.layout.v2_item_select);
      sKeys.put("layout/v2_page_set_item_0", com.gardevik.dormelor.R.layout.v2_page_set_item);
      sKeys.put("layout/v2_password_edittext_0", com.gardevik.dormelor.R.layout.v2_password_edittext);
      sKeys.put("layout/v2_widget_ctp_edittext_0", com.gardevik.dormelor.R.layout.v2_widget_ctp_edittext);
      sKeys.put("layout/widget_bind_editext_0", com.gardevik.dormelor.R.layout.widget_bind_editext);
      sKeys.put("layout/widget_qurey_code_edittext_0", com.gardevik.dormelor.R.layout.widget_qurey_code_edittext);
      // The last entry. A put with a key already present would replace the earlier value without
      // any error, so each tag string in this block must be unique.
      sKeys.put("layout/widget_select_tenant_0", com.gardevik.dormelor.R.layout.widget_select_tenant);
    }
  }
}
