/*
 * Finds the layout's views by index and passes them to the abstract binding's fields. The layout
 * declares no variables or observable fields, so binding only sets and clears a dirty flag. The
 * constructor tags the root and calls invalidateAll, which schedules a rebind. executeBindings
 * then resets the flag, so hasPendingBindings returns false afterwards.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

public class WidgetSelectTenantBindingImpl extends WidgetSelectTenantBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 holds the root LinearLayout, so
    // with ids 1 to 5 mapBindings needs 6 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_search, 1);
    sViewsWithIds.put(R.id.et_search, 2);
    sViewsWithIds.put(R.id.custom_container, 3);
    sViewsWithIds.put(R.id.rv_tenant_list, 4);
    sViewsWithIds.put(R.id.qv_loading, 5);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public WidgetSelectTenantBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private WidgetSelectTenantBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which matches onFieldChange
    // always returning false.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (EditText) bindings[2]
        , (LinearLayout) bindings[1]
        , (QMUIEmptyView) bindings[5]
        , (RecyclerView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag after mapping; setRootTag then marks the root with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A value of 1 marks the single dirty bit, so the requested rebind sees work pending.
        mDirtyFlags = 0x1L;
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
    // The layout declares no variables, so the method stores nothing and returns true for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The layout binds no expressions, so this step only resets the dirty flag under the same lock
    // used by invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
