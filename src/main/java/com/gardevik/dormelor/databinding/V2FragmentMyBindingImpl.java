/*
 * Pushes a MyViewModel onto the "my" screen's views: user name, company, avatar, feature list,
 * participant-org visibility and click commands. Each input owns one bit in mDirtyFlags. The four
 * observables the view model exposes report through onFieldChange; these are the user info
 * LiveData, the avatar signature field, the participant org LiveData and the feature list. The
 * adapter setter, the view model setter and invalidateAll set their bits directly. executeBindings
 * snapshots and clears those bits under the object's lock, recomputes only the groups whose masks
 * intersect them, re-registers the observables in slots 0 to 3, and then writes the views.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.viewadapter.textview.ViewAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.mvvm.bindings.imageview.ImageViewAdapter;
import com.gardevik.dormelor.mvvm.ui.my.MyViewModel;
import com.gardevik.dormelor.mvvm.ui.my.info.AvatarDrawable;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class V2FragmentMyBindingImpl extends V2FragmentMyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives three ids slots 11 to 13 of the bindings array. Slots 0 to 10 hold views with
        // binding expressions, which are found by their tags, and the constructor clears those
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_statusbar, 11);
        sViewsWithIds.put(R.id.rl_top_bg, 12);
        sViewsWithIds.put(R.id.tv_debug_info, 13);
    }
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final View mboundView8;

    public V2FragmentMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indexes 0 to 13 used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private V2FragmentMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, 0 to 3, that onFieldChange dispatches on.
        super(bindingComponent, root, 4
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[12]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[13]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (View) bindings[11]
            );
        this.ivMyAvator.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (View) bindings[8];
        this.mboundView8.setTag(null);
        this.rvMyFeatures.setTag(null);
        this.tvCurrentOrg.setTag(null);
        this.tvMyName.setTag(null);
        this.tvOrgSwitch.setTag(null);
        this.tvParticipantOrgSwitch.setTag(null);
        setRootTag(root);
        // invalidateAll sets only 0x40, which every mask tested in executeBindings includes. The
        // first pass therefore fills every view and runs the one-time setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any input bit waits for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false.
        if (BR.myFeatureAdapter == variableId) {
            setMyFeatureAdapter((BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((MyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyFeatureAdapter(@Nullable BindingRecyclerViewAdapter MyFeatureAdapter) {
        this.mMyFeatureAdapter = MyFeatureAdapter;
        synchronized(this) {
            // 0x10 lies only in mask 0x78, so a new adapter re-runs the setAdapter call alone and
            // leaves the other views untouched.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.myFeatureAdapter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable MyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 lies in every group mask, so a new view model rereads all its fields and moves
            // all four observable registrations onto its objects.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration in executeBindings, and it decides which bit gets set. An
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMUserInfoEntity((MutableLiveData<UserInfoEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelAvatarSignature((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelParticipantOrgList((MutableLiveData<List<CloudTenantList.ParticipantOrg>>) object, fieldId);
            case 3 :
                return onChangeViewModelMyFeatureList((ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMUserInfoEntity(MutableLiveData<UserInfoEntity> ViewModelMUserInfoEntity, int fieldId) {
        switch (fieldId) {
            // Only BR._all dirties slot 0. Any other property id is ignored and returns false,
            // which schedules no rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Follows the same rule as slot 0 with bit 0x2, which re-runs only the avatar group (mask
     * 0x63).
     */
    private boolean onChangeViewModelAvatarSignature(ObservableField<String> ViewModelAvatarSignature, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 re-runs only the participant-org visibility group (mask 0x64).
     */
    private boolean onChangeViewModelParticipantOrgList(MutableLiveData<List<CloudTenantList.ParticipantOrg>> ViewModelParticipantOrgList, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 re-runs only the setAdapter call (mask 0x78), so rvMyFeatures is handed the changed
     * list.
     */
    private boolean onChangeViewModelMyFeatureList(ObservableList ViewModelMyFeatureList, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy-and-clear under the lock means a change arriving during this pass sets a fresh
            // bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Locals start as null, false or 0. Every view write below is guarded by the same mask as
        // the group that fills its value, so an unrun group's defaults are never applied.
        BindingRecyclerViewAdapter myFeatureAdapter = mMyFeatureAdapter;
        MyViewModel viewModel = mViewModel;
        MutableLiveData<UserInfoEntity> viewModelMUserInfoEntity = null;
        ObservableField<String> viewModelAvatarSignature = null;
        AvatarDrawable viewModelMDefaultAvatarDrawable = null;
        UserInfoEntity viewModelMUserInfoEntityValue = null;
        String viewModelAvatarSignatureGet = null;
        String viewModelMUserInfoEntityCompany = null;
        Boolean viewModelMUserInfoEntityDefaultAvatar = null;
        boolean safeUnboxViewModelMUserInfoEntityDefaultAvatar = false;
        List<String> viewModelMUserInfoEntityAvatarPath = null;
        String viewModelMUserInfoEntityAvatarPath2 = null;
        BindingCommand viewModelSwitchParticipantOrg = null;
        CloudLoginResult viewModelMUser = null;
        BindingCommand viewModelOnInfoClick = null;
        BindingCommand viewModelLoginOutClick = null;
        BindingCommand viewModelSwitchOrg = null;
        CloudLoginResult.LoginData viewModelMUserLoginData = null;
        String viewModelMUserLoginDataUserName = null;
        MutableLiveData<List<CloudTenantList.ParticipantOrg>> viewModelParticipantOrgList = null;
        List<CloudTenantList.ParticipantOrg> viewModelParticipantOrgListValue = null;
        boolean viewModelParticipantOrgListSizeInt1 = false;
        int viewModelParticipantOrgListSizeInt1ViewVISIBLEViewGONE = 0;
        ItemBinding viewModelMyFeatureItemBinding = null;
        ObservableList viewModelMyFeatureList = null;

        // 0x7f is the union of the seven input bits 0x1 to 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            // This is the avatar group: user info, signature, a new view model or full
            // invalidation.
            if ((dirtyFlags & 0x63L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUserInfoEntity
                        viewModelMUserInfoEntity = viewModel.mUserInfoEntity;
                        // read viewModel.avatarSignature
                        viewModelAvatarSignature = viewModel.avatarSignature;
                        // read viewModel.mDefaultAvatarDrawable
                        viewModelMDefaultAvatarDrawable = viewModel.mDefaultAvatarDrawable;
                    }
                    // Passing a null value releases the slot's old listener, so a replaced or
                    // cleared view model stops being watched.
                    updateLiveDataRegistration(0, viewModelMUserInfoEntity);
                    updateRegistration(1, viewModelAvatarSignature);


                    if (viewModelMUserInfoEntity != null) {
                        // read viewModel.mUserInfoEntity.getValue()
                        viewModelMUserInfoEntityValue = viewModelMUserInfoEntity.getValue();
                    }
                    if (viewModelAvatarSignature != null) {
                        // read viewModel.avatarSignature.get()
                        viewModelAvatarSignatureGet = viewModelAvatarSignature.get();
                    }
                // The company needs only 0x61, so a signature change (0x2) alone does not reread
                // it.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModelMUserInfoEntityValue != null) {
                            // read viewModel.mUserInfoEntity.getValue().company
                            viewModelMUserInfoEntityCompany = viewModelMUserInfoEntityValue.company;
                        }
                }


                    if (viewModelMUserInfoEntityValue != null) {
                        // read viewModel.mUserInfoEntity.getValue().defaultAvatar
                        viewModelMUserInfoEntityDefaultAvatar = viewModelMUserInfoEntityValue.defaultAvatar;
                    }


                    // read safeUnbox(viewModel.mUserInfoEntity.getValue().defaultAvatar)
                    safeUnboxViewModelMUserInfoEntityDefaultAvatar = ViewDataBinding.safeUnbox(viewModelMUserInfoEntityDefaultAvatar);
            // safeUnbox above turns a null entity or a null defaultAvatar into false. That sets
            // 0x80 here and sends the pass to the avatar path lookup.
            if((dirtyFlags & 0x63L) != 0) {
                if(safeUnboxViewModelMUserInfoEntityDefaultAvatar) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            }
            // mUser, userName and the commands are read as plain fields with no observer
            // registered. A later change to them reaches the views only with a new view model or
            // invalidateAll.
            if ((dirtyFlags & 0x60L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.switchParticipantOrg
                        viewModelSwitchParticipantOrg = viewModel.switchParticipantOrg;
                        // read viewModel.mUser
                        viewModelMUser = viewModel.mUser;
                        // read viewModel.onInfoClick
                        viewModelOnInfoClick = viewModel.onInfoClick;
                        // read viewModel.loginOutClick
                        viewModelLoginOutClick = viewModel.loginOutClick;
                        // read viewModel.switchOrg
                        viewModelSwitchOrg = viewModel.switchOrg;
                    }


                    // A null user or null data leaves userName null.
                    if (viewModelMUser != null) {
                        // read viewModel.mUser.data
                        viewModelMUserLoginData = viewModelMUser.data;
                    }


                    if (viewModelMUserLoginData != null) {
                        // read viewModel.mUser.data.userName
                        viewModelMUserLoginDataUserName = viewModelMUserLoginData.userName;
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.participantOrgList
                        viewModelParticipantOrgList = viewModel.participantOrgList;
                    }
                    // Slot 2 follows the view model's current participant org LiveData; a null
                    // value clears the slot.
                    updateLiveDataRegistration(2, viewModelParticipantOrgList);


                    if (viewModelParticipantOrgList != null) {
                        // read viewModel.participantOrgList.getValue()
                        viewModelParticipantOrgListValue = viewModelParticipantOrgList.getValue();
                    }


                    // read viewModel.participantOrgList.getValue().size() > 1
                    viewModelParticipantOrgListSizeInt1 = ((viewModelParticipantOrgListValue != null) ? (viewModelParticipantOrgListValue.size()) : (0)) > (1);
                // Example: a list of 2 orgs gives 2 > 1, bit 0x400 and View.VISIBLE. A list of 1,
                // an empty list and a null value all give at most 1, so the result is View.GONE.
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelParticipantOrgListSizeInt1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.participantOrgList.getValue().size() > 1 ? View.VISIBLE : View.GONE
                    viewModelParticipantOrgListSizeInt1ViewVISIBLEViewGONE = ((viewModelParticipantOrgListSizeInt1) ? (View.VISIBLE) : (View.GONE));
            }
            // Runs when the list changes (0x8), the adapter changes (0x10), the view model changes
            // or on full invalidation.
            if ((dirtyFlags & 0x78L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.myFeatureItemBinding
                        viewModelMyFeatureItemBinding = viewModel.myFeatureItemBinding;
                        // read viewModel.myFeatureList
                        viewModelMyFeatureList = viewModel.myFeatureList;
                    }
                    // The ObservableList in slot 3 reports content changes, which set bit 0x8
                    // through onFieldChange.
                    updateRegistration(3, viewModelMyFeatureList);
            }
        }
        // Runs only when the avatar group ran with defaultAvatar false. A path list with fewer
        // than three entries gives no third entry, so null.
        if ((dirtyFlags & 0x80L) != 0) {

                if (viewModelMUserInfoEntityValue != null) {
                    // read viewModel.mUserInfoEntity.getValue().avatarPath
                    viewModelMUserInfoEntityAvatarPath = viewModelMUserInfoEntityValue.avatarPath;
                }
                if (viewModelMUserInfoEntityAvatarPath != null) {
                    // read viewModel.mUserInfoEntity.getValue().avatarPath.get(2)
                    viewModelMUserInfoEntityAvatarPath2 = getFromList(viewModelMUserInfoEntityAvatarPath, 2);
                }
        }
        String viewModelMUserInfoEntityDefaultAvatarNullViewModelMUserInfoEntityAvatarPath2 = null;
        if ((dirtyFlags & 0x63L) != 0) {

            // a default avatar shows no avatar path
            viewModelMUserInfoEntityDefaultAvatarNullViewModelMUserInfoEntityAvatarPath2 = safeUnboxViewModelMUserInfoEntityDefaultAvatar ? null : viewModelMUserInfoEntityAvatarPath2;
        }
        // Example: with defaultAvatar false and an avatarPath of p0, p1, p2, the image gets p2.
        // With defaultAvatar true it gets null, and the signature and default drawable are still
        // passed.
        if ((dirtyFlags & 0x63L) != 0) {

            // The radius and border sizes come from dimension resources and the colour from
            // R.color.white, all resolved through the image view's own resources.
            ImageViewAdapter.setImageUri(this.ivMyAvator, viewModelMUserInfoEntityDefaultAvatarNullViewModelMUserInfoEntityAvatarPath2, viewModelAvatarSignatureGet, viewModelMDefaultAvatarDrawable, this.ivMyAvator.getResources().getDimension(R.dimen.v2_my_avatar_radius), this.ivMyAvator.getResources().getDimension(R.dimen.v2_my_avatar_border), getColorFromResource(this.ivMyAvator, R.color.white), (Boolean) null);
        }
        // Bit 0x40 is set only by invalidateAll, so this fixed setup runs on the first pass and
        // after any later invalidateAll, never on a data change.
        if ((dirtyFlags & 0x40L) != 0) {

            ViewAdapter.setTextFakeBold(this.mboundView1, 1);
            ViewAdapter.setTextLeftDrawable(this.mboundView5, AppCompatResources.getDrawable(this.mboundView5.getContext(), R.drawable.my_top_edit_icon), 10);
            // rvMyFeatures gets a linear layout manager before the adapter call in the same pass.
            BindingRecyclerViewAdapters.setLayoutManager(this.rvMyFeatures, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // mboundView10 receives loginOutClick and mboundView5 receives onInfoClick. The two
            // switch views below get the org and participant-org commands.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView10, viewModelLoginOutClick, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView5, viewModelOnInfoClick, false);
            TextViewBindingAdapter.setText(this.tvMyName, viewModelMUserLoginDataUserName);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvOrgSwitch, viewModelSwitchOrg, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvParticipantOrgSwitch, viewModelSwitchParticipantOrg, false);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // mboundView8 and the participant switch share one value, so they always show or hide
            // together.
            this.mboundView8.setVisibility(viewModelParticipantOrgListSizeInt1ViewVISIBLEViewGONE);
            this.tvParticipantOrgSwitch.setVisibility(viewModelParticipantOrgListSizeInt1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x78L) != 0) {

            // Passes the item binding, list and adapter together; the two trailing nulls leave
            // item ids and the view holder factory unset.
            BindingRecyclerViewAdapters.setAdapter(this.rvMyFeatures, viewModelMyFeatureItemBinding, viewModelMyFeatureList, myFeatureAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Uses the company read from the user info value, or null when the value is null.
            TextViewBindingAdapter.setText(this.tvCurrentOrg, viewModelMUserInfoEntityCompany);
        }
    }
    /**
     * All bits are set at construction; the constructor's invalidateAll then replaces them with
     * 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mUserInfoEntity
        flag 1 (0x2L): viewModel.avatarSignature
        flag 2 (0x4L): viewModel.participantOrgList
        flag 3 (0x8L): viewModel.myFeatureList
        flag 4 (0x10L): myFeatureAdapter
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.mUserInfoEntity.getValue().defaultAvatar ? null : viewModel.mUserInfoEntity.getValue().avatarPath.get(2)
        flag 8 (0x100L): viewModel.mUserInfoEntity.getValue().defaultAvatar ? null : viewModel.mUserInfoEntity.getValue().avatarPath.get(2)
        flag 9 (0x200L): viewModel.participantOrgList.getValue().size() > 1 ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.participantOrgList.getValue().size() > 1 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
