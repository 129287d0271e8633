/*
 * Draws an app icon into the single root ImageView of the layout. setViewModel and invalidateAll
 * set bits in mDirtyFlags and request a rebind: 0x1 means a new view model and 0x2 means a full
 * invalidation. executeBindings takes the bits, reads the icon string from the model and passes
 * it, with fixed drawing settings, to ImageViewAdapter.setImageUri. No observable fields are
 * registered, so changes inside the model show only after setViewModel or invalidateAll is called
 * again.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.bindings.imageview.ImageViewAdapter;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppItemViewModel;
import com.gardevik.dormelor.utils.CommonUtils;

public class V2ItemProductIconBindingImpl extends V2ItemProductIconBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * The root ImageView at bindings[0]; it is both the root view and the only bound view.
   */
  private final ImageView iconView;

  /**
   * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public V2ItemProductIconBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));

  }

  private V2ItemProductIconBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable slots are reserved, which matches onFieldChange having no cases.
    super(bindingComponent, root, 0
        );
    this.iconView = (android.widget.ImageView) bindings[0];
    this.iconView.setTag(null);
    setRootTag(root);
    // Schedules a first pass so the default icon is drawn before any model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
    // Any id other than BR.viewModel returns false.
    if (BR.viewModel == variableId) {
      setViewModel((V2MostUseAppItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable V2MostUseAppItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of the new model. requestRebind schedules executeBindings instead of
    // running it now.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are registered, so no field change ever triggers a rebind.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Bits are copied and cleared under the lock, so a setViewModel during the pass schedules
    // another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelAppIcon = null;
    V2MostUseAppItemViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null model leaves viewModelAppIcon null, and the image call below still runs.
        if (viewModel != null) {
            viewModelAppIcon = viewModel.getAppIcon();
        }

    }
    if ((dirtyFlags & 0x3L) != 0) {
        // The adapter receives the icon string and the v2_app_default drawable. It also receives 6
        // dp and 0.5 dp converted to pixels with CommonUtils.dp2px, and the v2_gray_border_color
        // color. Both null arguments are passed as they are.
        ImageViewAdapter.setImageUri(this.iconView, viewModelAppIcon, (String) null, AppCompatResources.getDrawable(iconView.getContext(), R.drawable.v2_app_default), CommonUtils.dp2px(getRoot().getContext(), 6.0F), CommonUtils.dp2px(getRoot().getContext(), 0.5F), getColorFromResource(this.iconView, R.color.v2_gray_border_color), (Boolean) null);
    }
  }
}
