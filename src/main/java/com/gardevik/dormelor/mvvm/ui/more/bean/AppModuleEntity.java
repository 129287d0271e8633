/*
 * Describes one entry of the module list: its id, display name, three drawable ids and two int
 * states. flag has two roles: ITEM_GROUP (0) marks a header row, and DRAG_DISABLE (-1) marks a
 * module row that cannot be dragged or toggled. getModuleInfo builds a module row from a known id,
 * getModuleName maps an id to a label, and getDefaultAppModules picks one of two default id lists
 * based on a feature switch. Equality uses only id, so code can find an entry in a list by
 * building a blank entity with the same id.
 */
package com.gardevik.dormelor.mvvm.ui.more.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.utils.AssetsUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class AppModuleEntity implements MultiItemEntity, Serializable {
    public static final int DRAG_DISABLE = -1;
    public static final int ITEM_GROUP = 0;
    public static final int ITEM_CHILD = 1;

    /**
     * Default order used when the custom home tab switch is off.
     */
    private static final String[] MODULES = {
            "message",
            "workbench",
            "mine",
    };

    /**
     * Used when the switch is on: "custom" comes first and "workbench" is left out.
     */
    private static final String[] MODULES_WITH_CUSTOM_TAB = {
            "custom",
            "message",
            "mine",
    };

    public String id;
    public String name;
    public int resource;
    public int resourcePre;
    public int backgroundResource;
    /**
     * Holds ITEM_GROUP, ITEM_CHILD or DRAG_DISABLE. Both ITEM_CHILD and DRAG_DISABLE give a module
     * row.
     */
    public int flag;
    /**
     * AppModuleSetAdapter keeps entries with 0 ahead of "module_more" and entries with 1 after it.
     */
    public int deleteStatus; // 0: 未删除  1: 删除

    @Override
    public int getItemType() {
        // Example: a flag of -1 (DRAG_DISABLE) is not 0, so the entry is treated as a module row.
        return (flag == ITEM_GROUP) ? ITEM_GROUP : ITEM_CHILD;
    }

    /**
     * An unknown id returns an entity with only id and flag set: name is null and all drawables
     * are 0. A null id throws NullPointerException, because switch on a String dereferences it.
     */
    public static AppModuleEntity getModuleInfo(String moduleId) {
        AppModuleEntity entity = new AppModuleEntity();
        entity.id = moduleId;
        entity.flag = ITEM_CHILD;
        switch (moduleId) {
            case "homepage":
            case "custom": //添加定制模块的图标和标题
                entity.name = AssetsUtil.getString(R.string.v2_module_front);
                entity.resource = R.drawable.v2_icon_module_front_icon_more;
                entity.resourcePre = R.drawable.v2_icon_module_front;
                entity.backgroundResource = R.drawable.more_edit_item_icon_green_bg;
                break;
            case "task":
                entity.name = AssetsUtil.getString(R.string.v2_module_task);
                entity.resource = R.drawable.more_task_icon;
                entity.resourcePre = R.drawable.v2_svg_module_msg_backlog;
                entity.backgroundResource = R.drawable.more_edit_item_icon_green_bg;
                break;
            case "message":
                entity.name = AssetsUtil.getString(R.string.v2_module_messsage);
                entity.resource = R.drawable.more_msg_icon;
                entity.resourcePre = R.drawable.v2_icon_module_message;
                entity.backgroundResource = R.drawable.more_edit_item_icon_green_bg;
                break;
            // "module_more" gets no background, so backgroundResource stays 0.
            case "module_more":
                entity.name = AssetsUtil.getString(R.string.menu_more);
                entity.resource = R.drawable.module_more_selected;
                entity.resourcePre = R.drawable.module_more_selected;
                break;
            case "mine":
                entity.name = AssetsUtil.getString(R.string.v2_module_my);
                // Overrides the ITEM_CHILD flag set above, which makes "mine" fixed in the editing
                // list.
                entity.flag = DRAG_DISABLE;
                entity.resource = R.drawable.more_my_icon;
                entity.resourcePre = R.drawable.v2_icon_module_my;
                entity.backgroundResource = R.drawable.more_edit_item_icon_blue_bg;
                break;
            case "workbench":
                entity.name = AssetsUtil.getString(R.string.v2_module_workbench);
                entity.resource = R.drawable.more_work_icon;
                entity.resourcePre = R.drawable.v2_icon_module_workbench;
                entity.backgroundResource = R.drawable.more_edit_item_icon_yellow_bg;
                break;
        }
        return entity;
    }

    /**
     * Here "custom" gets the workbench label, whereas getModuleInfo gives it the front label.
     */
    public static String getModuleName(String moduleId) {
        switch (moduleId) {
            case "homepage":
                return AssetsUtil.getString(R.string.v2_module_front);
            case "task":
                return AssetsUtil.getString(R.string.v2_module_task);
            case "message":
                return AssetsUtil.getString(R.string.v2_module_messsage);
            case "module_more":
                return AssetsUtil.getString(R.string.menu_more);
            case "mine":
                return AssetsUtil.getString(R.string.v2_module_my);
            case "workbench":
            case "custom": // 添加定制tab的展示名称
                return AssetsUtil.getString(R.string.v2_module_workbench);
            default:
                // Unknown ids give an empty string, but a null id throws NullPointerException.
                return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppModuleEntity that = (AppModuleEntity) o;
        // Two entities with the same id are equal whatever their other fields, and two with null
        // ids are also equal.
        return Objects.equals(id, that.id);
    }

    public static List<String> getDefaultAppModules() {
        if (FeatureSwitchUtils.isUseCustomHomePageTab()) {
            // Arrays.asList returns a fixed-size list backed by the static array, so add and
            // remove throw UnsupportedOperationException.
            return Arrays.asList(MODULES_WITH_CUSTOM_TAB);
        }
        return Arrays.asList(MODULES);
    }
}
