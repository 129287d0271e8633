package com.gardevik.lib_projection.ui.base;

import androidx.databinding.ViewDataBinding;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;

/**
 * Base of the projection pages that talk to the projection SDK while a progress dialog shows.
 */
public abstract class ProjectionBaseFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends V2BaseFragment<V, VM> {
}
