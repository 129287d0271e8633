/*
 * Gives typed access to the views of the fragment_feedback layout and holds the FeedBackViewModel
 * that the layout binds against. The views are a confirm button, contact and feedback text fields,
 * a RecyclerView, a V2ToolBar and an input-count TextView. Instances come from the inflate or bind
 * factories, which hand the layout id to ViewDataBinding. The concrete subclass receives the views
 * in its constructor and decides in setViewModel how a new model leads to a rebind. getViewModel
 * returns whatever the last setViewModel stored.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.feedback.FeedBackViewModel;
import com.gardevik.widget.V2ToolBar;

public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final EditText editContact;

  @NonNull
  public final EditText editFeedback;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final V2ToolBar toolbar;

  @NonNull
  public final TextView tvInputNum;

  @Bindable
  protected FeedBackViewModel mViewModel;

  /**
   * The subclass passes the views in this parameter order after mapping the tree; none may be
   * null.
   */
  protected FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnConfirm, EditText editContact, EditText editFeedback,
      RecyclerView recycler, V2ToolBar toolbar, TextView tvInputNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.editContact = editContact;
    this.editFeedback = editFeedback;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvInputNum = tvInputNum;
  }

  /**
   * The subclass stores the model and schedules a rebind. With null, the button and text fields
   * receive null commands on the next pass.
   */
  public abstract void setViewModel(@Nullable FeedBackViewModel viewModel);

  @Nullable
  public FeedBackViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_feedback and hands the component to ViewDataBinding, where
    // binding adapters are looked up on it.
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the returned root view has no layout parameters until the caller adds it
    // to a container.
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, null, false, component);
  }

  public static FragmentFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing fragment_feedback view tree instead of inflating a new one.
    return (FragmentFeedbackBinding)bind(component, view, R.layout.fragment_feedback);
  }
}
