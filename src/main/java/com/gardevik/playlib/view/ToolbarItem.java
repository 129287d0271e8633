/*
 * Plain data holder for one toolbar button: its position, icon resource, label, and selected and
 * enabled flags.
 */
package com.gardevik.playlib.view;

public class ToolbarItem {
    public int ItemId;
    /**  View resource Id */
    public int ResourceId;
    /**  View title **/
    public String ItemName;
    public boolean isSelected;
    public boolean isEnabled;

    public ToolbarItem() { }

    public ToolbarItem(int id, int rid, String name, boolean selected, boolean enabled) {
        this.ItemId = id;
        this.ResourceId = rid;
        this.ItemName = name;
        this.isSelected = selected;
        this.isEnabled = enabled;
    }
}
