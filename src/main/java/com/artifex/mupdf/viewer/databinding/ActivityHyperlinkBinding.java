/*
 * Declares the data-binding type for the hyperlink activity layout. It holds the root layout, the
 * PDF container, the toolbar and the view model variable. Its static inflate and bind entry points
 * all resolve to R.layout.activity_hyperlink. ActivityHyperlinkBindingImpl supplies the concrete
 * setViewModel.
 */
package com.artifex.mupdf.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.hyperlink.HyperLinksViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class ActivityHyperlinkBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout pdfContainer;

  @NonNull
  public final V2ToolBar toolbar;

  /**
   * Assigned only by the subclass's setViewModel. It stays null until then, and getViewModel
   * returns it as is.
   */
  @Bindable
  protected HyperLinksViewModel mViewModel;

  protected ActivityHyperlinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainLayout, LinearLayout pdfContainer, V2ToolBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.pdfContainer = pdfContainer;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable HyperLinksViewModel viewModel);

  @Nullable
  public HyperLinksViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. The four-argument overload inflates through
   * ViewDataBinding and yields the generated subclass.
   */
  @NonNull
  public static ActivityHyperlinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHyperlinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHyperlinkBinding>inflateInternal(inflater, R.layout.activity_hyperlink, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, so the caller has to add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityHyperlinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHyperlinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHyperlinkBinding>inflateInternal(inflater, R.layout.activity_hyperlink, null, false, component);
  }

  public static ActivityHyperlinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view was inflated from activity_hyperlink.
   */
  @Deprecated
  public static ActivityHyperlinkBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHyperlinkBinding)bind(component, view, R.layout.activity_hyperlink);
  }
}
