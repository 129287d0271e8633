/*
 * Holds one menu entry: an id, display text, a label and a drawable resource id, all public and
 * mutable.
 */
package com.gardevik.dormelor.bimface;

public class ModuleItem {

    public int id;

    public String content;
    public String label;
    public int drawable;


    public ModuleItem(int id, String content, String label, int drawable) {
        this.id = id;
        this.content = content;
        this.label = label;
        this.drawable = drawable;
    }


}
