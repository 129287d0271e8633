/*
 * Mirrors MyInfoViewModel state into about twenty views and writes user-name edits back into the
 * model. The constructor maps the inflated tree into fields and calls invalidateAll. setViewModel
 * and the three observed sources (the user info LiveData, the signature LiveData and the isGsite
 * field) each set a bit in mDirtyFlags and request a rebind. executeBindings then snapshots and
 * clears those bits, recomputes only the values whose masks match, moves observers to the current
 * model's sources, and pushes the results to the views. After construction, mDirtyFlags is only
 * changed under the instance lock.
 */
package com.gardevik.dormelor.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.viewadapter.view.ViewAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.bindings.imageview.ImageViewAdapter;
import com.gardevik.dormelor.mvvm.ui.my.info.AvatarDrawable;
import com.gardevik.dormelor.mvvm.ui.my.info.MyInfoViewModel;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.UserSignatureEntity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;

import java.util.List;

public class V2FragmentMyInfoBindingImpl extends V2FragmentMyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_statusbar, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.view.View mboundView15;
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    @NonNull
    private final android.widget.ImageView mboundView19;
    @NonNull
    private final android.view.View mboundView20;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.mUserName
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.info.MyInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // A null model drops the edit. The field is assigned directly, with no dirty bit or
            // notification, so typing causes no rebind.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.mUserName = ((java.lang.String) (callbackArg_0));
            }
        }
    };

    public V2FragmentMyInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots cover indices 0 through 21, matching the highest index cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private V2FragmentMyInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed sources, local ids 0, 1 and 2, which onFieldChange
        // dispatches on.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[2]
            , (com.gardevik.widget.V2ToolBar) bindings[1]
            , (android.view.View) bindings[21]
            );
        // Each view's tag is cleared once the view is held in a field.
        this.ivMyAvator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.view.View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.ImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.view.View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.v2tbToolbar.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind; hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: bit 0x10 alone is enough, because every mask
                // tested in executeBindings (0x1f, 0x19, 0x1a, 0x18, 0x1c, 0x10) includes it, so
                // every block runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, until executeBindings clears mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is taken as the viewModel variable. Any other id returns false and
        // changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.info.MyInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.info.MyInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 falls inside masks 0x19, 0x1a, 0x18 and 0x1c, so every model-derived value is
            // recomputed. The 0x10-only block with the text watcher, the cloud-based visibilities
            // and the toolbar is not rerun.
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners of this binding that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        // The rebind is requested after the bit is set, so the pass that follows sees 0x8.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or updateRegistration in
        // executeBindings. A true result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMUserInfoEntity((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelMUserSignatureEntity((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.info.UserSignatureEntity>) object, fieldId);
            case 2 :
                return onChangeViewModelIsGsite((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMUserInfoEntity(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity> ViewModelMUserInfoEntity, int fieldId) {
        // Only BR._all marks the source dirty. Any other id returns false and causes no rebind;
        // the same holds for the two handlers below.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x1 reruns only the 0x19 blocks: avatar, contact texts and gender icon.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelMUserSignatureEntity(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.info.UserSignatureEntity> ViewModelMUserSignatureEntity, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x2 reruns only the 0x1a block, the signature image.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsGsite(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsGsite, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x4 reruns only the 0x1c block, which sets the visibility of
                    // mboundView13 and mboundView15.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives during binding sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserInfoEntityCompany = null;
        java.lang.String viewModelMobile = null;
        com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity viewModelUserInfoEntityValue = null;
        com.gardevik.binding.command.BindingCommand viewModelOnGenderClick = null;
        com.gardevik.binding.command.BindingCommand viewModelOnCompanyNameClick = null;
        BindingCommand viewModelOnQQClick = null;
        BindingCommand viewModelOnSignatureClick = null;
        BindingCommand viewModelOnAvatarClick = null;
        java.lang.String viewModelEmail = null;
        java.lang.String viewModelQQ = null;
        java.lang.String viewModelAccount = null;
        com.gardevik.dormelor.mvvm.ui.my.info.AvatarDrawable viewModelDefaultAvatar = null;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.info.UserSignatureEntity> viewModelMUserSignatureEntity = null;
        int viewModelAccountVisibility = 0;
        java.lang.String ivMyAvatorAndroidStringViewModelAvatarUrlIntJavaLangObjectNullViewModelAvatarUrlIntValue = null;
        boolean viewModelAccountEmpty = false;
        com.gardevik.dormelor.mvvm.ui.my.info.UserSignatureEntity viewModelMUserSignatureEntityValue = null;
        java.lang.String viewModelMUserSignatureEntitySignImageUrl = null;
        boolean viewModelUserInfoEntityWoman = false;
        java.lang.String ivMyAvatorAndroidStringViewModelAvatarUrlJavaLangObjectNull = null;
        java.util.List<java.lang.String> viewModelUserInfoEntityAvatarPath = null;
        java.lang.String viewModelMUserName = null;
        java.lang.String viewModelUserInfoEntityAvatarETag = null;
        java.lang.Boolean viewModelUserInfoEntityDefaultAvatar = null;
        boolean viewModelUserInfoEntityDefaultAvatarUnbox = false;
        Drawable viewModelUserInfoEntityWomanDrawable = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsGsite = null;
        boolean viewModelIsGsiteGet = false;
        int viewModelIsGsiteViewGONEViewVISIBLE = 0;
        // Read once into a local, so a setViewModel from another thread cannot swap the model
        // partway through the pass.
        com.gardevik.dormelor.mvvm.ui.my.info.MyInfoViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity> viewModelMUserInfoEntity = null;

        // Bits above 0x10 that are set here and below go only into the local dirtyFlags copy and
        // are never written back to mDirtyFlags.
        if ((dirtyFlags & 0x10L) != 0) {
            if (ViewDataBinding.safeUnbox(CloudTAddress.isGSiteCloud())) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }

        // 0x1f is the union of the five source bits; when none is set, no value is recomputed.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means a full invalidate, a new model, or a user info LiveData change. Example:
            // the LiveData emits and sets 0x1; 0x1 & 0x19 is nonzero, so this block runs, while
            // the 0x1a, 0x18 and 0x1c blocks do not.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUserInfoEntity
                        viewModelMUserInfoEntity = viewModel.mUserInfoEntity;
                        // read viewModel.mDefaultAvatar
                        viewModelDefaultAvatar = viewModel.mDefaultAvatar;
                    }

                    // Moves observation at slot 0 to the current LiveData. A null model passes
                    // null, which stops observing the previous one.
                    updateLiveDataRegistration(0, viewModelMUserInfoEntity);


                    if (viewModelMUserInfoEntity != null) {
                        // read viewModel.mUserInfoEntity.getValue()
                        viewModelUserInfoEntityValue = viewModelMUserInfoEntity.getValue();
                    }


                    // With a null entity every value below stays null or false, so the texts are
                    // cleared and the avatar url ends up null.
                    if (viewModelUserInfoEntityValue != null) {
                        // read viewModel.mUserInfoEntity.getValue().company
                        viewModelUserInfoEntityCompany = viewModelUserInfoEntityValue.company;
                        // read viewModel.mUserInfoEntity.getValue().getMobile()
                        viewModelMobile = viewModelUserInfoEntityValue.getMobile();
                        // read viewModel.mUserInfoEntity.getValue().defaultAvatar
                        viewModelUserInfoEntityDefaultAvatar = viewModelUserInfoEntityValue.defaultAvatar;
                        // read viewModel.mUserInfoEntity.getValue().isWoman()
                        viewModelUserInfoEntityWoman = viewModelUserInfoEntityValue.isWoman();
                        // read viewModel.mUserInfoEntity.getValue().getQQ()
                        viewModelQQ = viewModelUserInfoEntityValue.getQQ();
                        // read viewModel.mUserInfoEntity.getValue().getEmail()
                        viewModelEmail = viewModelUserInfoEntityValue.getEmail();
                        // read viewModel.mUserInfoEntity.getValue().avatarETag
                        viewModelUserInfoEntityAvatarETag = viewModelUserInfoEntityValue.avatarETag;
                    }
                if ((dirtyFlags & 0x19L) != 0) {
                    if(viewModelUserInfoEntityWoman) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // safeUnbox maps a null defaultAvatar to false, which sends the flow into the
                    // avatarPath branch.
                    viewModelUserInfoEntityDefaultAvatarUnbox = ViewDataBinding.safeUnbox(viewModelUserInfoEntityDefaultAvatar);
                    // Runs even without an entity; isWoman is then false, so the man icon is
                    // chosen.
                    viewModelUserInfoEntityWomanDrawable = AppCompatResources.getDrawable(mboundView4.getContext(),
                            viewModelUserInfoEntityWoman ? R.drawable.v2_svg_gender_woman : R.drawable.v2_svg_gender_man);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelUserInfoEntityDefaultAvatarUnbox) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUserSignatureEntity
                        viewModelMUserSignatureEntity = viewModel.mUserSignatureEntity;
                    }

                    // Same re-registration as slot 0, here for the signature LiveData at slot 1.
                    updateLiveDataRegistration(1, viewModelMUserSignatureEntity);


                    if (viewModelMUserSignatureEntity != null) {
                        // read viewModel.mUserSignatureEntity.getValue()
                        viewModelMUserSignatureEntityValue = viewModelMUserSignatureEntity.getValue();
                    }


                    // A missing signature entity leaves signImageUrl null, and that null is what
                    // setImageUri receives.
                    if (viewModelMUserSignatureEntityValue != null) {
                        // read viewModel.mUserSignatureEntity.getValue().signImageUrl
                        viewModelMUserSignatureEntitySignImageUrl = viewModelMUserSignatureEntityValue.signImageUrl;
                    }
            }
            // 0x18 means a full invalidate or a new model only. These fields are read plainly and
            // are not observed, so assigning, say, viewModel.account later shows nothing until
            // setViewModel or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onGenderClick
                        viewModelOnGenderClick = viewModel.onGenderClick;
                        // read viewModel.onCompanyNameClick
                        viewModelOnCompanyNameClick = viewModel.onCompanyNameClick;
                        // read viewModel.mUserName
                        viewModelMUserName = viewModel.mUserName;
                        // read viewModel.onSignatureClick
                        viewModelOnSignatureClick = viewModel.onSignatureClick;
                        // read viewModel.onAvatarClick
                        viewModelOnAvatarClick = viewModel.onAvatarClick;
                        // read viewModel.account
                        viewModelAccount = viewModel.account;
                        // read viewModel.onQQClick
                        viewModelOnQQClick = viewModel.onQQClick;
                    }


                    // A null or empty account gives GONE for mboundView11, mboundView5 and
                    // mboundView8 together; any non-empty string gives VISIBLE.
                    viewModelAccountEmpty = TextUtils.isEmpty(viewModelAccount);
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelAccountEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    viewModelAccountVisibility = viewModelAccountEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isGsite
                        viewModelIsGsite = viewModel.isGsite;
                    }
                    // Slot 2 observes the ObservableField itself, so set() on isGsite reaches
                    // onChangeViewModelIsGsite. A null field or a null value unboxes to false,
                    // which leaves both views VISIBLE.
                    updateRegistration(2, viewModelIsGsite);


                    // read viewModel.isGsite.get()
                    viewModelIsGsiteGet = ViewDataBinding.safeUnbox(viewModelIsGsite != null ? viewModelIsGsite.get() : null);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelIsGsiteGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.isGsite.get() ? View.GONE : View.VISIBLE
                    viewModelIsGsiteViewGONEViewVISIBLE = viewModelIsGsiteGet ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }

        // 0x80 is set only when defaultAvatar is false. A null list, or one with fewer than three
        // entries, leaves the url null.
        if ((dirtyFlags & 0x80L) != 0) {

                if (viewModelUserInfoEntityValue != null) {
                    // read viewModel.mUserInfoEntity.getValue().avatarPath
                    viewModelUserInfoEntityAvatarPath = viewModelUserInfoEntityValue.avatarPath;
                }


                if (viewModelUserInfoEntityAvatarPath != null) {
                    // read viewModel.mUserInfoEntity.getValue().avatarPath.get(2)
                    ivMyAvatorAndroidStringViewModelAvatarUrlIntJavaLangObjectNullViewModelAvatarUrlIntValue = getFromList(viewModelUserInfoEntityAvatarPath, 2);
                }
        }


        if ((dirtyFlags & 0x19L) != 0) {

            // the default avatar is shown without a url
            ivMyAvatorAndroidStringViewModelAvatarUrlJavaLangObjectNull = (viewModelUserInfoEntityDefaultAvatarUnbox) ? (null) : (ivMyAvatorAndroidStringViewModelAvatarUrlIntJavaLangObjectNullViewModelAvatarUrlIntValue);
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // Passes the chosen url, the entity's avatarETag, the model's default avatar drawable
            // and the v2_my_avatar_radius dimension in pixels; the remaining arguments are fixed.
            ImageViewAdapter.setImageUri(this.ivMyAvator, ivMyAvatorAndroidStringViewModelAvatarUrlJavaLangObjectNull, viewModelUserInfoEntityAvatarETag, viewModelDefaultAvatar, this.ivMyAvator.getResources().getDimension(R.dimen.v2_my_avatar_radius), 0.0F, 0, (java.lang.Boolean) null);
            // Contact texts come straight from the entity, nulls included.
            TextViewBindingAdapter.setText(this.mboundView10, viewModelMobile);
            TextViewBindingAdapter.setText(this.mboundView12, viewModelEmail);
            TextViewBindingAdapter.setText(this.mboundView14, viewModelQQ);
            TextViewBindingAdapter.setText(this.mboundView17, viewModelUserInfoEntityCompany);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView4, viewModelUserInfoEntityWomanDrawable);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                    // Click commands are attached again on every model change, so each view uses
                    // the current model's commands.
                    ViewAdapter.onClickCommand(this.ivMyAvator, viewModelOnAvatarClick, false);
                    // The three account rows share one visibility value, computed once from the
                    // account string.
                    this.mboundView11.setVisibility(viewModelAccountVisibility);
                    ViewAdapter.onClickCommand(this.mboundView13, viewModelOnQQClick, false);
                    ViewAdapter.onClickCommand(this.mboundView16, viewModelOnCompanyNameClick, false);
                    ViewAdapter.onClickCommand(this.mboundView18, viewModelOnSignatureClick, false);
                    // setText leaves the view alone when the text is unchanged, so the watcher's
                    // write-back and a rebind do not feed each other in a loop.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelMUserName);
                    ViewAdapter.onClickCommand(this.mboundView4, viewModelOnGenderClick, false);
                    this.mboundView5.setVisibility(viewModelAccountVisibility);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelAccount);
                    this.mboundView8.setVisibility(viewModelAccountVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                    // mboundView13 also gets a click command in the 0x18 block; here only its
                    // visibility follows isGsite.
                    this.mboundView13.setVisibility(viewModelIsGsiteViewGONEViewVISIBLE);
                    this.mboundView15.setVisibility(viewModelIsGsiteViewGONEViewVISIBLE);
        }
        // Runs only for 0x10, so these settings come from invalidateAll and are not repeated by
        // setViewModel.
        if ((dirtyFlags & 0x10L) != 0) {

                // Attached once. The listener reads mViewModel at each edit, so it keeps working
                // after the model is replaced.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mboundView3androidTextAttrChanged);
                // isGSiteCloud is read when this block runs; a later change reaches these three
                // views only after another invalidateAll.
                this.mboundView18.setVisibility(ViewDataBinding.safeUnbox(CloudTAddress.isGSiteCloud()) ? android.view.View.GONE : android.view.View.VISIBLE);
                this.mboundView20.setVisibility(ViewDataBinding.safeUnbox(CloudTAddress.isGSiteCloud()) ? android.view.View.GONE : android.view.View.VISIBLE);
                this.mboundView4.setVisibility(ViewDataBinding.safeUnbox(CloudTAddress.isGSiteCloud()) ? android.view.View.GONE : android.view.View.VISIBLE);
                // These two labels come from resources, not from the model.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, this.mboundView6.getResources().getString(R.string.account_name));
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, this.mboundView9.getResources().getString(R.string.phone_number2));
                // The back button shows unless FeatureSwitchUtils.isSplitUI() returns true.
                com.gardevik.binding.viewadapter.other.ViewAdapter.showBackButton(this.v2tbToolbar, !FeatureSwitchUtils.isSplitUI());
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The signature image gets only its url: no ETag, no default drawable, and 0.0F where
            // the avatar call passes its radius.
            ImageViewAdapter.setImageUri(this.mboundView19, viewModelMUserSignatureEntitySignImageUrl, (java.lang.String) null, (Drawable) null, 0.0F, 0.0F, 0, (java.lang.Boolean) null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mUserInfoEntity
        flag 1 (0x2L): viewModel.mUserSignatureEntity
        flag 2 (0x4L): viewModel.isGsite
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): TextUtils.isEmpty(viewModel.account) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): TextUtils.isEmpty(viewModel.account) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.mUserInfoEntity.getValue().defaultAvatar ? null : viewModel.mUserInfoEntity.getValue().avatarPath.get(2)
        flag 8 (0x100L): viewModel.mUserInfoEntity.getValue().defaultAvatar ? null : viewModel.mUserInfoEntity.getValue().avatarPath.get(2)
        flag 9 (0x200L): CloudTAddress.isGSiteCloud() ? View.GONE : View.VISIBLE
        flag 10 (0x400L): CloudTAddress.isGSiteCloud() ? View.GONE : View.VISIBLE
        flag 11 (0x800L): viewModel.isGsite.get() ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): viewModel.isGsite.get() ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): viewModel.mUserInfoEntity.getValue().isWoman() ? v2_svg_gender_woman : v2_svg_gender_man
        flag 14 (0x4000L): viewModel.mUserInfoEntity.getValue().isWoman() ? v2_svg_gender_woman : v2_svg_gender_man
     */
}
