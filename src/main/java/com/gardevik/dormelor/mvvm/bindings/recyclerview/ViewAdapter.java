/*
 * The class declares no members, so it contributes no binding adapters for RecyclerView.
 */
package com.gardevik.dormelor.mvvm.bindings.recyclerview;

public class ViewAdapter {
}
