/*
 * Plain data holder for one menu entry: an id, display text, a label and a drawable resource id.
 */
package com.gardevik.lib_bimface;

public class ModuleItem {

    public int id;
    public String content;
    public String label;
    public int drawable;

    public ModuleItem(int _id, String _content, String _label, int _drawable) {
        id = _id;
        content = _content;
        label = _label;
        drawable = _drawable;
    }
}
