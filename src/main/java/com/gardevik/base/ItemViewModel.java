/*
 * Gives an item object a public reference to a shared view model.
 */
package com.gardevik.base;

public class ItemViewModel<VM extends BaseViewModel> {
    public VM viewModel;

    public ItemViewModel(VM viewModel){
        this.viewModel = viewModel;
    }
}
