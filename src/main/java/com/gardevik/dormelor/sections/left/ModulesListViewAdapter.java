/*
 * Feeds an expandable list from two stores: top-level rows in insertion order, and overflow rows
 * kept under a label key. A group row of kind MORE expands to the overflow list stored under its
 * own label, and every other group has no children. Rows come in through addItem, where the self
 * flag picks the store, and Clear empties both. Group and child views share one inflated row
 * layout, filled by a holder that toggles sub-views by row kind, and icons load asynchronously
 * through Glide.
 */
package com.gardevik.dormelor.sections.left;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.CloudTAddress;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ModulesListViewAdapter extends BaseExpandableListAdapter {
	private final Context mContext;
	private List<ModuleItem> groups;
	/**
	 * Overflow rows keyed by label; a MORE group reads the list stored under its own label, so the
	 * two labels must match exactly.
	 */
	private HashMap<String, List<ModuleItem>> overflowRecent;
    /**
     * Set into the icon view on every bind, so a recycled row does not keep showing the previous
     * row's icon while Glide loads the new one.
     */
    private Drawable defaultImage;
	public ModulesListViewAdapter(Context context) {
		groups = new LinkedList<>();
		overflowRecent = new HashMap<>();
		mContext = context;
        defaultImage = ContextCompat.getDrawable(mContext, R.drawable.modules_item_icon_default);
	}

	private View fillRow(final ModuleItem item, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView instanceof FrameLayout) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.modules_module, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.refresh(item, defaultImage);
        // Runs after refresh so the icon request replaces the default image set there.
        fetchIconFromServer(item, holder);
		return convertView;
	}

	/**
	 * With self false the row becomes a top-level group; with self true it is filed under its
	 * label as a child of the MORE group with that label, and repeated labels append to the same
	 * list. No change notification is sent here or in Clear.
	 */
	public void addItem(ModuleItem.Behavior behavior, Long productId, String content, String label, String appURL, String appIconURL, int drawable, boolean self) {
		ModuleItem item = new ModuleItem();
		item.productId = productId;
		item.behavior = behavior;
		item.content = content;
		item.label = label;
        item.appURL = appURL;
        item.appIconURL = appIconURL;
        item.drawable = drawable;
		if (!self) {
			groups.add(item);
		} else {
			List<ModuleItem> items = overflowRecent.get(label);
			if (items == null) {
				items = new LinkedList<ModuleItem>();
				overflowRecent.put(label, items);
			}
			items.add(item);
		}
	}

	public void Clear(){
		groups.clear();
		overflowRecent.clear();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ModuleItem item = groups.get(groupPosition);
		// Only MORE groups have children: e.g. a MORE group labelled X with three self rows stored
		// under X reports 3, while a MORE group whose label has no stored rows reports 0.
		if (item.behavior == ModuleItem.Behavior.MORE) {
			List<ModuleItem> children = overflowRecent.get(item.label);
			if (children != null) {
				return children.size();
			}
		}
		return 0;
	}

	@Override
	public ModuleItem getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ModuleItem getChild(int groupPosition, int childPosition) {
		ModuleItem item = groups.get(groupPosition);
		if (item.behavior == ModuleItem.Behavior.MORE) {
			List<ModuleItem> children = overflowRecent.get(item.label);
			// Out-of-range child positions and non-MORE groups yield null.
			if (children != null && childPosition < children.size()) {
				return children.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so a child id is unique only within its group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return fillRow(getChild(groupPosition, childPosition), convertView, parent);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// An expanded MORE group hides its own row behind an empty FrameLayout so only its
		// children show; when collapsed it renders as a normal row.
		if (isExpanded && getGroup(groupPosition).behavior == ModuleItem.Behavior.MORE) {
			return new FrameLayout(parent.getContext());
		} else {
			return fillRow(getGroup(groupPosition), convertView, parent);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

    private void fetchIconFromServer(ModuleItem item, ViewHolder holder) {
        if(!TextUtils.isEmpty(item.appIconURL)){
            // Relative icon paths get the service base URL prefixed, e.g. "/icons/a.png" becomes
            // the base followed by "/icons/a.png". The result is stored back on the item, so later
            // binds skip the rewrite.
            if (!item.appIconURL.startsWith("http")) {
                item.appIconURL = CloudTAddress.getServiceURL() + item.appIconURL;
            }
            Glide.with(mContext).load(item.appIconURL)
                    .placeholder(R.drawable.modules_item_icon_default)
                    .error(R.drawable.modules_item_icon_default)
                    .into(holder.standardIcon);
        } else {
            // With no icon URL, the item's drawable resource serves as both placeholder and error
            // image for the request.
            Glide.with(mContext).load(item.appIconURL+item.drawable)
                    .placeholder(item.drawable)
                    .error(item.drawable)
                    .into(holder.standardIcon);
        }
    }

	/**
	 * Caches the row's sub-views once per inflated layout, so rebinding needs no further
	 * findViewById lookups.
	 */
	private static class ViewHolder {
		private final TextView searchTitle;
		private final View searchBackground;
		private final TextView dividerTitle;
		private final ImageView standardIcon;
		private final TextView standardTitle;
		private final View standardDivider;
		private final View itemView;

		public ModuleItem item;

		public ViewHolder(View view) {
			searchTitle = (TextView) view.findViewById(R.id.search_text_view);
			searchBackground = view.findViewById(R.id.search_background);
			dividerTitle = (TextView) view.findViewById(R.id.header_title);
			standardIcon = (ImageView) view.findViewById(R.id.modules_item_icon);
            standardTitle = (TextView) view.findViewById(R.id.modules_item_title);
			standardDivider = view.findViewById(R.id.modules_item_divider);
			itemView = view.findViewById(R.id.nav_frag_item);
		}
        /**
         * Shows sub-views by row kind: SEARCH shows only the search box and its background,
         * FIRST_ITEM shows the item plus the header title, and ITEM and MORE show the bare item. A
         * null item leaves the views untouched.
         */
        public void refresh(ModuleItem groupInfo, Drawable defaultImage) {
            this.item = groupInfo;
            if (this.item != null) {
                switch (this.item.behavior) {
                    case SEARCH:
                        searchTitle.setVisibility(View.VISIBLE);
                        searchBackground.setVisibility(View.VISIBLE);
                        dividerTitle.setVisibility(View.GONE);
                        itemView.setVisibility(View.GONE);
                        break;
                    case FIRST_ITEM:
                        itemView.setVisibility(View.VISIBLE);
                        dividerTitle.setVisibility(View.VISIBLE);
                        searchTitle.setVisibility(View.GONE);
                        searchBackground.setVisibility(View.GONE);
                        break;
                    case ITEM:
                    case MORE:
                        itemView.setVisibility(View.VISIBLE);
                        dividerTitle.setVisibility(View.GONE);
                        searchTitle.setVisibility(View.GONE);
                        searchBackground.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                standardIcon.setImageDrawable(defaultImage);
                standardTitle.setText(item.content);
                // The header title always takes the label, though only FIRST_ITEM makes it
                // visible.
                dividerTitle.setText(item.label);
            }

        }
	}
}
