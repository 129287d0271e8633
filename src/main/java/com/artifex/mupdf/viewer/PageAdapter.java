/*
 * Supplies the reader with a PageView for each page of the core's document. A recycled PageView is
 * reused when one is passed in, and each view is set to its page number and to the page's size in
 * points.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The pages of the open document, one PageView each.
 */
public class PageAdapter extends BaseAdapter {
    private final Context mContext;
    private final MuPDFCore mCore;

    public PageAdapter(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    @Override
    public int getCount() {
        // Read from the core on every call, so the count follows whatever document the core holds
        // at that moment.
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A PageView passed in is reused and only pointed at the new page, which drops its old
        // bitmap.
        PageView pageView = convertView instanceof PageView ? (PageView) convertView : new PageView(mContext, mCore);
        pageView.setPage(position, mCore.getPageSize(position));
        return pageView;
    }
}
