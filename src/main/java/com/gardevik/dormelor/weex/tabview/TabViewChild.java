package com.gardevik.dormelor.weex.tabview;

import androidx.fragment.app.Fragment;

/** One tab: its icons (selected, unselected), its title and the page it shows. */
public class TabViewChild {
    final String selectedIcon;
    final String unselectedIcon;
    final String title;
    final Fragment fragment;

    public TabViewChild(String selectedIcon, String unselectedIcon, String title, Fragment fragment) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.title = title;
        this.fragment = fragment;
    }
}
