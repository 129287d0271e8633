/*
 * Shows property beans as rows with a name and a value, plus a section header carrying the bean's
 * title unless the bean is marked hidden. Recycled rows are reused as they are, and every view
 * inside is looked up again on each call.
 */
package com.gardevik.dormelor.bimface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bimface.tree.KeyValueBean;

import java.util.List;

public class PropertAdapter extends ArrayAdapter<KeyValueBean> {
    private int resource;

    public PropertAdapter(Context context, int resource, List<KeyValueBean> objects) {
        super(context, resource,objects);
        this.resource=resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyValueBean keyValueBean = getItem(position);
        LinearLayout linearLayout;
        if(convertView==null){
            // Inflating with a null parent means the layout parameters on the row root in XML are
            // not applied.
            linearLayout= (LinearLayout) LayoutInflater.from(getContext()).inflate(resource,null);
        }else{
            linearLayout= (LinearLayout) convertView;
        }
        TextView name = (TextView) linearLayout.findViewById(R.id.name);
        TextView value= (TextView) linearLayout.findViewById(R.id.value);
        LinearLayout sortKeyLayout = (LinearLayout) linearLayout.findViewById(R.id.sort_key_layout);
        TextView sortKeyTv = (TextView) linearLayout.findViewById(R.id.sort_key);
        name.setText(keyValueBean.getKey());
        value.setText(keyValueBean.getValue());
        // Both branches set the header's visibility because a recycled row may have shown or
        // hidden it for an earlier bean.
        if (!keyValueBean.hiden) {
            sortKeyTv.setText(keyValueBean.title);
            sortKeyLayout.setVisibility(View.VISIBLE);
        } else {
            sortKeyLayout.setVisibility(View.GONE);
        }
        return linearLayout;
    }
}
