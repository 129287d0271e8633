/*
 * Fills one feature row from a MyFeatureItemViewModel, tracking pending work in a bit mask. Bit
 * 0x1 means the shared selection changed, 0x2 means a new view model, and 0x4 means a full
 * invalidation. setViewModel, invalidateAll and onFieldChange only set bits and request a rebind.
 * executeBindings then takes and clears the bits and recomputes only the values those bits cover.
 * Each row listens to the same static MyFeatureItemViewModel.mSelected field, so changing the
 * selection recolors every bound row.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.viewadapter.view.ViewAdapter;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.MyFeatureEntity;
import com.gardevik.dormelor.mvvm.ui.my.MyFeatureItemViewModel;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.utils.AssetsUtil;

public class V2ItemMyFeatureBindingImpl extends V2ItemMyFeatureBinding {

  /**
   * Both are null, so the layout has no included layouts and no views that are found only by id;
   * mapBindings finds every view by its binding tag.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * The root RelativeLayout at bindings[0]. It is not one of the base class fields, and it
   * receives the row's item click command.
   */
  private final RelativeLayout rootLayout;

  /**
   * Starting at -1 sets every bit. The constructor's invalidateAll then replaces this with 0x4
   * before any pass runs.
   */
  private long mDirtyFlags = -1L;

  public V2ItemMyFeatureBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven views are mapped into an array indexed 0 to 6, which the private constructor casts
    // into its fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));

  }

  private V2ItemMyFeatureBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves the single observable slot that updateRegistration(0, ...) later fills with
    // the selected field.
    super(bindingComponent, root, 1
        , (Switch) bindings[6]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        );
    // The binding tags were only needed to locate the views, so each is reset to null once the
    // view is in its field.
    this.checkbox.setTag(null);
    this.imgMore.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvLeftTitle.setTag(null);
    this.tvRightTitle.setTag(null);
    this.vRedTip.setTag(null);
    this.vUnderline.setTag(null);
    // Marks the root with this binding so a later bind call on the same view finds it.
    setRootTag(root);
    // Schedules the first full pass, so the row is filled once even before any view model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the mask instead of ORing into it, because 0x4 alone reaches every block in
      // executeBindings. The checkbox checked state is applied only on this bit.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any non-zero bit is a change that executeBindings has not yet taken.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than BR.viewModel returns false and changes nothing.
    if (com.gardevik.dormelor.BR.viewModel == variableId) {
      setViewModel((com.gardevik.dormelor.mvvm.ui.my.MyFeatureItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.MyFeatureItemViewModel ViewModel) {
    // The model is stored before the bit is raised, so the rebind that follows reads the new one.
    // The OR keeps any bits already pending.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // notifyPropertyChanged informs listeners of this binding. requestRebind then schedules
    // executeBindings instead of running it here.
    notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered field, the static mSelected. Returning true asks the base
    // class to rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeMyFeatureItemViewModelMSelected((androidx.databinding.ObservableField<com.gardevik.dormelor.mvvm.ui.my.MyFeatureItemViewModel>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMyFeatureItemViewModelMSelected(androidx.databinding.ObservableField<com.gardevik.dormelor.mvvm.ui.my.MyFeatureItemViewModel> MyFeatureItemViewModelMSelected, int fieldId) {
    // Only a whole-field notification sets bit 0x1. Any other field id returns false, and no
    // rebind follows.
    if (fieldId == com.gardevik.dormelor.BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Bits are taken and cleared under the lock. A change that arrives during this pass sets fresh
    // bits and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MyFeatureItemViewModel viewModel = mViewModel;
    java.lang.String tvLeftTitleText = null;
    java.lang.String tvRightTitleText = null;
    java.lang.String mEntityStatusResIdText = null;
    int imgMoreTint = 0;
    int tvLeftTitleColor = 0;
    int tvRightTitleColor = 0;
    boolean mViewModelIsShowSwitchBt = false;
    boolean mViewModelIsLastItem = false;
    BindingCommand mViewModelSwitchClick = null;
    BindingCommand mViewModelItemClick = null;
    int mEntityNameResId = 0;
    int mEntityVisible = 0;
    boolean mViewModelIsShowRedPoint = false;
    java.lang.String mEntityStatusValue = null;
    MyFeatureEntity mEntity = null;
    ObservableField<MyFeatureItemViewModel> mViewModelMSelected = null;
    boolean mViewModelIsShowUpgradeNotice = false;
    boolean booleanMSelected = false;
    boolean mEntityStatusValueIsNull = false;
    boolean showRedTip = false;
    int mViewModelIsShowSwitchBtVISIBLEGONE = 0;
    int mViewModelIsLastItemGONEVISIBLE = 0;
    int vRedTipVISIBLEGONE = 0;

    // Any of the three bits re-reads the shared selection. Registering on every pass keeps the
    // listener on whichever ObservableField instance the static field holds now.
    if ((dirtyFlags & 0x7L) != 0) {
        mViewModelMSelected = MyFeatureItemViewModel.mSelected;
        // The test below uses ==, so only the same instance counts as selected. If the field is
        // null or holds null, a row with a null view model also counts as selected.
        updateRegistration(0, mViewModelMSelected);
        // the item is highlighted when it is the currently selected one
        booleanMSelected = (mViewModelMSelected != null ? mViewModelMSelected.get() : null) == viewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if(booleanMSelected) {
                dirtyFlags |= 0x1000L;
                dirtyFlags |= 0x4000L;
                dirtyFlags |= 0x10000L;
            }
            else {
                dirtyFlags |= 0x800L;
                dirtyFlags |= 0x2000L;
                dirtyFlags |= 0x8000L;
            }
        }
        // Example: a selected row uses v2_blue_select for the icon tint and both titles. Otherwise
        // the icon and right title use v2_text_secondary_color and the left title
        // v2_text_import_color. These colors are computed even when only 0x1 is set.
        imgMoreTint = booleanMSelected? getColorFromResource(imgMore, R.color.v2_blue_select):getColorFromResource(imgMore, R.color.v2_text_secondary_color);
        tvRightTitleColor = booleanMSelected? getColorFromResource(tvRightTitle, R.color.v2_blue_select):getColorFromResource(tvRightTitle, R.color.v2_text_secondary_color);
        tvLeftTitleColor = booleanMSelected? getColorFromResource(tvLeftTitle, R.color.v2_blue_select):getColorFromResource(tvLeftTitle, R.color.v2_text_import_color);

        // Values from the model are read only on 0x2 or 0x4. With a null model they keep their
        // defaults of false, 0 or null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                mViewModelItemClick = viewModel.itemClick;
                mViewModelIsShowSwitchBt = viewModel.isShowSwitchBt();
                mViewModelIsLastItem = viewModel.isLastItem();
                mViewModelSwitchClick = viewModel.switchClick;
                mEntity = viewModel.mEntity;
                mViewModelIsShowRedPoint = viewModel.isShowRedPoint();
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if (mViewModelIsShowSwitchBt) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(mViewModelIsLastItem) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // 0x20000 is set only when the red point is off, and it gates the later
            // isShowUpgradeNotice call.
            if ((dirtyFlags & 0x6L) != 0) {
                if(mViewModelIsShowRedPoint) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // The switch shows only when the model asks for it. The underline is hidden on the
            // last item, so isLastItem true gives GONE.
            mViewModelIsShowSwitchBtVISIBLEGONE = mViewModelIsShowSwitchBt? View.VISIBLE:View.GONE;
            mViewModelIsLastItemGONEVISIBLE = mViewModelIsLastItem? View.GONE:View.VISIBLE;

            // With no entity, the name id and visibility stay 0 and the status stays null. imgMore
            // then gets visibility 0, which is View.VISIBLE.
            if (mEntity != null) {
                mEntityNameResId = mEntity.nameResId;
                mEntityVisible = mEntity.getVisible();
                mEntityStatusValue = mEntity.statusValue;
            }
            tvLeftTitleText = AssetsUtil.getString(mEntityNameResId);
            mEntityStatusValueIsNull = mEntityStatusValue == null;
            // A null status value sets 0x400, so the right title's text comes from the entity's
            // statusResId instead.
            if ((dirtyFlags & 0x6L) != 0) {
                if (mEntityStatusValueIsNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
    }
    // Example: with the red point on, 0x40000 is set instead of 0x20000, isShowUpgradeNotice is
    // never called, and the tip shows. With it off, the upgrade notice alone decides.
    if ((dirtyFlags & 0x20000L) != 0 && viewModel != null) {
        mViewModelIsShowUpgradeNotice = viewModel.isShowUpgradeNotice();
    }
    if ((dirtyFlags & 0x400L) != 0) {
        // Reached only when the status value was null. A missing entity passes resource id 0 to
        // AssetsUtil.getString.
        mEntityStatusResIdText = AssetsUtil.getString(mEntity != null ? mEntity.statusResId : 0);
    }

    if ((dirtyFlags & 0x6L) != 0) {
        // A non-null statusValue takes precedence over the resource text, whatever statusResId
        // holds.
        tvRightTitleText = mEntityStatusValueIsNull ? mEntityStatusResIdText : mEntityStatusValue;
        showRedTip = mViewModelIsShowRedPoint ? true : mViewModelIsShowUpgradeNotice;
        if ((dirtyFlags & 0x6L) != 0) {
            if(showRedTip) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        vRedTipVISIBLEGONE = showRedTip ? View.VISIBLE : View.GONE;
    }
    // The checked state comes from CommonSp.getShowMoreMenu() and is applied only on a full
    // invalidation, so a later setViewModel alone does not refresh it.
    if ((dirtyFlags & 0x4L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.checkbox, CommonSp.getShowMoreMenu());
    }
    // View writes use the same gating as the reads. A selection-only pass (0x1) leaves text,
    // visibility and click commands as they are. Click commands go to the switch and to the whole
    // row root.
    if ((dirtyFlags & 0x6L) != 0) {
        this.checkbox.setVisibility(mViewModelIsShowSwitchBtVISIBLEGONE);
        ViewAdapter.onClickCommand(this.checkbox, mViewModelSwitchClick, false);
        this.imgMore.setVisibility(mEntityVisible);
        ViewAdapter.onClickCommand(this.rootLayout, mViewModelItemClick, false);
        TextViewBindingAdapter.setText(this.tvLeftTitle, tvLeftTitleText);
        TextViewBindingAdapter.setText(this.tvRightTitle, tvRightTitleText);
        this.vRedTip.setVisibility(vRedTipVISIBLEGONE);
        this.vUnderline.setVisibility(mViewModelIsLastItemGONEVISIBLE);
    }
    // Colors are applied on any of the three bits, because the selection is recomputed on every
    // pass.
    if ((dirtyFlags & 0x7L) != 0) {
        com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.imgMore, imgMoreTint);
        this.tvLeftTitle.setTextColor(tvLeftTitleColor);
        this.tvRightTitle.setTextColor(tvRightTitleColor);
    }
  }
}
