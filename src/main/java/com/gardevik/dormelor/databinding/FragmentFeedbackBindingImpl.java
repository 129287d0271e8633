/*
 * Connects the fragment_feedback view tree to a FeedBackViewModel. The constructor locates the
 * views. Whenever the model is replaced or everything is invalidated, the binding wires the
 * model's submit and text-change commands onto the confirm button and the two text fields. State
 * passes through mDirtyFlags, a bit set guarded by synchronized(this): setViewModel and
 * invalidateAll set bits and call requestRebind, and executeBindings later takes and clears the
 * bits, reads the commands and hands them to the adapters. No observable field is tracked, so only
 * setting a new model causes a rebind.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.viewadapter.view.ViewAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.feedback.FeedBackViewModel;
import com.gardevik.widget.V2ToolBar;

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id, each with the array slot mapBindings fills. Slots 1 to 3 stay free
        // for the tagged views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tv_input_num, 5);
        // This id comes from the com.gardevik.base R class, not this module's R.
        sViewsWithIds.put(com.gardevik.base.R.id.recycler, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at index 0 plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable field is watched. Slot order follows the
        // layout numbering, so bindings[3] is the button and bindings[1] is the feedback field.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[3]
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (RecyclerView) bindings[6]
            , (V2ToolBar) bindings[4]
            , (TextView) bindings[5]
            );
        // Clears the tags mapBindings used to locate these views.
        this.btnConfirm.setTag(null);
        this.editContact.setTag(null);
        this.editFeedback.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view so DataBindingUtil.getBinding(root) can return
        // it.
        setRootTag(root);
        // Marks the layout dirty so the first pass runs even before a model is set; the adapters
        // then get null commands.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the whole-layout flag. It falls inside the 0x3 mask that
                // executeBindings tests, so an invalidation alone re-applies the commands.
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
        // BR.viewModel is the id this binding uses for the viewModel, matching
        // notifyPropertyChanged below. Any other id is rejected with false.
        if (BR.viewModel == variableId) {
            setViewModel((FeedBackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FeedBackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps any pending full invalidation. For example, flags of 0x2 become 0x3,
            // and executeBindings still sees a nonzero value under the 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that viewModel changed, then schedules the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so a field change never needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock. A setViewModel that arrives during the
        // pass therefore sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all three commands come from the same model, even if the model
        // is replaced during the pass.
        FeedBackViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel.submitClick
            BindingCommand viewModelSubmitClickCommand = null;
            // read viewModel.contentChange
            BindingCommand viewModelContentChangeCommand = null;
            // read viewModel.contactChange
            BindingCommand viewModelContactChangeCommand = null;

            if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model the three commands stay null and are handed to the
                    // adapters as null.
                    if (viewModel != null) {
                        // read viewModel.submitClick
                        viewModelSubmitClickCommand = viewModel.submitClick;
                        // read viewModel.contentChange
                        viewModelContentChangeCommand = viewModel.contentChange;
                        // read viewModel.contactChange
                        viewModelContactChangeCommand = viewModel.contactChange;
                    }
            }
            // Example: after setViewModel alone, dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so the
            // adapters are called again with the new model's commands.
            if ((dirtyFlags & 0x3L) != 0) {

                ViewAdapter.onClickCommand(this.btnConfirm, viewModelSubmitClickCommand, false);
                com.gardevik.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.editContact, viewModelContactChangeCommand);
                com.gardevik.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.editFeedback, viewModelContentChangeCommand);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
