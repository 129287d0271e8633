/*
 * Shows TenantTable rows through an ArrayAdapter, with each row's name and a checkmark on the row
 * whose index equals mCurrentSelected. The last row is drawn as an add button with an add icon.
 * Row views are recycled through a ListViewHolder kept in each view's tag. setSelected only stores
 * the index and does not notify the list, so the checkmark moves only when rows are redrawn.
 */
package com.gardevik.dormelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.TenantTable;

import java.util.List;

public class ViewPickerAdapter extends ArrayAdapter<TenantTable> {
    private final LayoutInflater inf;
    private static String TAG = ViewPickerAdapter.class.getSimpleName();
    /**
     * The value -1 matches no position, so no row shows a checkmark until setSelected is called.
     */
    private int mCurrentSelected = -1;
    private int layoutId;

    public ViewPickerAdapter(Context context, List<TenantTable> data, int layout) {
        // R.id.item_name tells ArrayAdapter which TextView holds the item text, although getView
        // below does the binding itself.
        super(context, layout, R.id.item_name, data);
        inf = LayoutInflater.from(context);
        layoutId = layout;
    }

    private int getLayout() {
        return layoutId;
    }

    public int getSelected() {
        return mCurrentSelected;
    }

    public void setSelected(int selected) {
        mCurrentSelected = selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewPickerAdapter.ListViewHolder listViewHolder;
        // A new view gets a holder cached in its tag, and a recycled view reuses that holder. Each
        // branch below must therefore set every visibility again, or a recycled row keeps its old
        // state.
        if (convertView == null) {
            view = inf.inflate(getLayout(), parent, false);
            listViewHolder = new ViewPickerAdapter.ListViewHolder(view);
            view.setTag(listViewHolder);
        } else {
            view = convertView;
            listViewHolder = (ListViewHolder) view.getTag();
        }

        final TenantTable item = getItem(position);

        // Only the last position shows the add icon, for example index 3 when getCount() is 4.
        // That row still comes from the data list, so it needs a real item, and its name is shown.
        if (getCount() - 1 == position) { //添加按钮
            listViewHolder.subtitle.setVisibility(View.GONE);
            listViewHolder.avatar.setVisibility(View.VISIBLE);
            listViewHolder.avatar.setImageResource(R.drawable.add_box);
        } else {
            listViewHolder.subtitle.setVisibility(View.GONE);
            listViewHolder.avatar.setVisibility(View.GONE);
        }


        if (position == mCurrentSelected) {
            listViewHolder.checkmark.setVisibility(View.VISIBLE);
            listViewHolder.checkmark.setImageResource(R.drawable.navigate_check);
        } else {
            listViewHolder.checkmark.setVisibility(View.GONE);
        }
        listViewHolder.name.setText(item.getName());

        // The subtitle is filled but stays hidden, because both branches above set it to GONE.
        listViewHolder.subtitle.setText(item.getExtAppName());

        return view;
    }

    public class ListViewHolder {
        // user中的控件
        private TextView name;
        private ImageView checkmark;
        private ImageView avatar;
        private TextView subtitle;
        private Space topSpace;
        private Space bottomSpace;

        public ListViewHolder(View view) {
            name = view.findViewById(R.id.item_name);
            checkmark = view.findViewById(R.id.checkmark);
            avatar = view.findViewById(R.id.item_user_avatar);
            subtitle = view.findViewById(R.id.item_subtitle);
            topSpace = view.findViewById(R.id.user_top_separator);
            bottomSpace = view.findViewById(R.id.user_bottom_separator);
        }
    }

}
