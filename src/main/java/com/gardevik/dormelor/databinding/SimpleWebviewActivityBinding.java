/*
 * Exposes the six views of the simple_webview_activity layout: back and forward images, a bottom
 * LinearLayout, a V2ToolBar, a plain status-bar view and a WebView. The static factories either
 * inflate that layout or bind to an existing root, and each one funnels into ViewDataBinding,
 * which creates the concrete binding. The fields are final, so once the base constructor has run
 * the same view objects are returned for the binding's whole life.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.widget.V2ToolBar;

public abstract class SimpleWebviewActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgForward;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final V2ToolBar v2tbToolbar;

  /**
   * Typed only as View, so code using it can reach just the generic View API, such as sizing or
   * visibility.
   */
  @NonNull
  public final View vStatusbar;

  @NonNull
  public final WebView webView;

  /**
   * The view arguments arrive in alphabetical field order, and a subclass must pass them in that
   * order for each field to get its matching view.
   */
  protected SimpleWebviewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgForward, LinearLayout llBottom, V2ToolBar v2tbToolbar,
      View vStatusbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgForward = imgForward;
    this.llBottom = llBottom;
    this.v2tbToolbar = v2tbToolbar;
    this.vStatusbar = vStatusbar;
    this.webView = webView;
  }

  @NonNull
  public static SimpleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form fills in the default component so that callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new tree is added to root at once or only sized by root's
    // layout parameters.
    return ViewDataBinding.<SimpleWebviewActivityBinding>inflateInternal(inflater, R.layout.simple_webview_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates a detached view tree; the caller is responsible for adding binding.getRoot() to a
    // parent.
    return ViewDataBinding.<SimpleWebviewActivityBinding>inflateInternal(inflater, R.layout.simple_webview_activity, null, false, component);
  }

  public static SimpleWebviewActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleWebviewActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a simple_webview_activity layout, because the lookup is keyed by
    // that layout id.
    return (SimpleWebviewActivityBinding)bind(component, view, R.layout.simple_webview_activity);
  }
}
