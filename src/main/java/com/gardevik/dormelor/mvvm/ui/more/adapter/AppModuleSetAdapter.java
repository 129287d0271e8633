/*
 * Shows app modules in two row types, group headers and child module rows, and lets the user hide
 * or restore a child with the button on its row or reorder children by dragging. The entry whose
 * id is "module_more" splits the list: entries before it count as shown (deleteStatus 0) and
 * entries after it count as hidden (1). CustomItemHelper drives the drag through canDrag, onMove
 * and dragEnd, and dragEnd re-derives every status from which side of "module_more" the entry ends
 * on. After each hide, restore or drag, the listener receives the shown entries in list order.
 */
package com.gardevik.dormelor.mvvm.ui.more.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.more.bean.AppModuleEntity;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppModuleSetAdapter extends BaseMultiItemQuickAdapter<AppModuleEntity, BaseViewHolder> implements CustomItemHelper.ItemTouchHelperCallback {

    public AppModuleSetAdapter(List<AppModuleEntity> data) {
        super(data);
        addItemType(AppModuleEntity.ITEM_GROUP, R.layout.navigation_more_dialog_item_group);
        addItemType(AppModuleEntity.ITEM_CHILD, R.layout.navigation_more_dialog_item_child);
    }

    /**
     * Optional; when null, changes are made to the list but nobody is told.
     */
    private DataChangedListener listener;

    public interface DataChangedListener {
        void dataChanged(List<AppModuleEntity> list);
    }

    public void setListener(DataChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AppModuleEntity entity) {
        // The view type comes from AppModuleEntity.getItemType, so a flag of 0 gives a header and
        // any other flag, DRAG_DISABLE included, gives a module row.
        switch (viewHolder.getItemViewType()) {
            case AppModuleEntity.ITEM_GROUP:
                viewHolder.setText(R.id.tv_name, entity.name);
                break;
            case AppModuleEntity.ITEM_CHILD:
                viewHolder.setText(R.id.tv_module_name, entity.name);
                viewHolder.setImageResource(R.id.img_icon, entity.resource);
                viewHolder.setBackgroundRes(R.id.rl_icon_bg, entity.backgroundResource);

                // Fixed entries get a disabled button; the others show hide while shown (0) and
                // add while hidden (1).
                if (entity.flag == AppModuleEntity.DRAG_DISABLE) {
                    viewHolder.setImageResource(R.id.img_delete, R.drawable.app_edit_hide_disable);
                } else {
                    if (entity.deleteStatus == 0) {
                        viewHolder.setImageResource(R.id.img_delete, R.drawable.app_edit_hide_icon);
                    } else {
                        viewHolder.setImageResource(R.id.img_delete, R.drawable.app_edit_add_icon);
                    }
                }

                // The listener is set again on every bind because rows are recycled, and it reads
                // the entity captured for this bind.
                viewHolder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entity.flag == AppModuleEntity.DRAG_DISABLE) {
                            return;
                        }

                        if (entity.deleteStatus == 0) {
                            // The position is read at click time, not bind time, because earlier
                            // moves can shift rows; a negative value means the row has no adapter
                            // position at the moment, so the click is dropped.
                            int position = viewHolder.getAdapterPosition();
                            if (position < 0) {
                                return;
                            }
                            List<AppModuleEntity> list = getData();
                            // Hiding moves the entry to the end of the list, after "module_more".
                            // Each list change is paired with its own notify call so the
                            // RecyclerView animates the remove and the insert separately.
                            list.remove(position);
                            notifyItemRemoved(position);
                            entity.deleteStatus = 1;
                            list.add(entity);
                            notifyItemInserted(list.size() - 1);
                        } else {
                            // Restoring is refused once five entries in the whole list have
                            // deleteStatus 0.
                            if (!checkValid()) {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.navigation_edit_limit_notice));
                                return;
                            }
                            int position = viewHolder.getAdapterPosition();
                            if (position < 0) {
                                return;
                            }
                            List<AppModuleEntity> list = getData();
                            list.remove(position);
                            notifyItemRemoved(position);
                            entity.deleteStatus = 0;
                            // The index is looked up after the removal, so it is the position of
                            // "module_more" in the shortened list. Inserting there places the
                            // entry just before it, as the last shown entry.
                            int index = getMorePosition(list);
                            list.add(index, entity);
                            notifyItemInserted(index);
                        }
                        if (listener != null) {
                            listener.dataChanged(getPreList());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Finds "module_more" by building a blank entity with that id, which works because
     * AppModuleEntity.equals compares only ids. Returns -1 when no such entry exists.
     */
    private int getMorePosition(List<AppModuleEntity> list) {
        AppModuleEntity entity = new AppModuleEntity();
        entity.id = "module_more";
        return list.indexOf(entity);
    }

    @Override
    public boolean canDrag(int position) {
        AppModuleEntity entity = getData().get(position);
        // Header rows and fixed (DRAG_DISABLE) entries cannot start a drag.
        return !(entity.getItemType() == AppModuleEntity.ITEM_GROUP || entity.flag == AppModuleEntity.DRAG_DISABLE);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Counts entries with deleteStatus 0 and stops as soon as the count reaches 5. Example: four
     * such entries return true, so one more may be restored.
     */
    private boolean checkValid() {
        int count = 0;
        List<AppModuleEntity> list = getData();
        for (AppModuleEntity entity : list) {
            if (entity.deleteStatus == 0) {
                count++;
            }
            if (count >= 5) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs once a drag has finished. Example: [A, B, more, C] with C dragged above "more" becomes
     * [A, B, C, more]; "more" is now at 3, so C at 2 gets 0. The "module_more" entry keeps its own
     * status, and if it is absent every entry is marked 1.
     */
    @Override
    public void dragEnd() {
        List<AppModuleEntity> list = getData();
        int more = getMorePosition(list);
        for (int i = 0; i < getData().size(); i++) {
            AppModuleEntity entity = list.get(i);
            if (i < more) {
                entity.deleteStatus = 0;
            } else if (i > more) {
                entity.deleteStatus = 1;
            }
        }
        // A full refresh is used because any number of rows may have changed their add or hide
        // icon.
        notifyDataSetChanged();
        if (listener != null) {
            listener.dataChanged(getPreList());
        }
    }

    /**
     * Builds a new list holding the same entity objects as getData(), keeping only those with
     * deleteStatus 0.
     */
    private List<AppModuleEntity> getPreList() {
        List<AppModuleEntity> list = getData();
        List<AppModuleEntity> result = new ArrayList<>();
        for (AppModuleEntity entity : list) {
            if (entity.deleteStatus == 0) {
                result.add(entity);
            }
        }
        return result;
    }
}
