package com.gardevik.lib_projection.ui.base;

/**
 * Marks the pages of the projection flow, so that ProjectionManager knows when one of them is on top.
 */
public interface IProjectionFragment {
}
