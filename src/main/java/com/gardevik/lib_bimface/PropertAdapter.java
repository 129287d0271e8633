/*
 * Renders KeyValueBean entries in a ListView as name and value rows, each optionally topped by a
 * section header showing the bean's title. Rows are inflated from the layout resource given to the
 * constructor and reused through convertView. That layout's root must therefore be a LinearLayout
 * holding the name, value, sort_key_layout and sort_key views.
 */
package com.gardevik.lib_bimface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.lib_bimface.tree.KeyValueBean;

import java.util.List;

public class PropertAdapter extends ArrayAdapter<KeyValueBean> {
    private int resource;
    public PropertAdapter(Context context, int textViewResourceId, List<KeyValueBean> objects) {
        super(context, textViewResourceId, objects);
        resource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyValueBean keyValue = getItem(position);//获得对象实例
        LinearLayout view;
        // A null convertView means no row is available for reuse, so a new one is inflated;
        // otherwise the old row is refilled.
        if(convertView == null){
            view = (LinearLayout) LayoutInflater.from(getContext()).inflate(resource, null);
        } else {
            view = (LinearLayout) convertView;
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView value = (TextView) view.findViewById(R.id.value);

        LinearLayout keySort = (LinearLayout) view.findViewById(R.id.sort_key_layout);
        TextView keySortName = (TextView) view.findViewById(R.id.sort_key);

        name.setText(keyValue.getKey());
        value.setText(keyValue.getValue());

        // Visibility is set in both branches because a reused row keeps whatever state its
        // previous item left. The header text is only refreshed when the header is shown.
        if(keyValue.hiden){
            keySort.setVisibility(View.GONE);
        } else {
            keySortName.setText(keyValue.title);
            keySort.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
