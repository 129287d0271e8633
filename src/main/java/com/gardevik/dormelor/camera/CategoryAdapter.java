/*
 * Shows a list of category beans as rows, one of which is highlighted as the current selection.
 * getView inflates a row from the given layout or reuses a recycled one, writes the bean's value
 * into its text view and styles the row by comparing its position with the stored selection.
 * setSelectPosition moves that selection and asks the list to redraw, so getView restyles each
 * visible row; the selection starts at position 0.
 */
package com.gardevik.dormelor.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardevik.dormelor.R;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<CategoryAdapter.KeyValueBean> {

    /** One photo category: its 1-based number and its name. */
    public static class KeyValueBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Layout resource inflated for each new row; it must contain a TextView with id txt_item.
     */
    private int resource;
    private int defaultSelection=0;
    private int text_color;
    private int text_selected_color;

    private List<KeyValueBean> list;

    class ViewHolder {
        TextView txt_item;
    }
    private Context mContext;
    public CategoryAdapter(Context context, int resource, List<KeyValueBean> objects) {
        super(context, resource,objects);
        this.mContext=context;
        this.list=objects;
        this.resource=resource;
        text_color=mContext.getResources().getColor(R.color.black);
        text_selected_color=mContext.getResources().getColor(R.color.white);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row caches its TextView in a holder stored as the view's tag, so reused rows skip
        // the lookup.
        if(convertView==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(mContext).inflate(resource,parent,false);
            holder.txt_item= (TextView) view.findViewById(R.id.txt_item);
            view.setTag(holder);

        }else{
            view=convertView;
            holder= (ViewHolder) view.getTag();
        }

        KeyValueBean item=getItem(position);
        holder.txt_item.setText(item.getValue());
        // Both branches set text colour and background because a recycled row may still carry the
        // other styling.
        if(position==defaultSelection){
            holder.txt_item.setTextColor(text_selected_color);
            view.setBackgroundResource(R.color.btntextcolor);
        }else{
            holder.txt_item.setTextColor(text_color);
            view.setBackgroundResource(R.color.background_color_white);

        }
        return view;
    }
    public void setSelectPosition(int position){
        // Negative positions and positions above list.size() are ignored and keep the current
        // highlight.
        if(position>=0&&position<=list.size()){
            defaultSelection=position;
            notifyDataSetChanged();
        }
    }
}
