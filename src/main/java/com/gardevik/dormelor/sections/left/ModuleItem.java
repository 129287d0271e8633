/*
 * Plain mutable holder for one list row: its kind, texts, app and icon URLs, fallback drawable and
 * product id.
 */
package com.gardevik.dormelor.sections.left;

public class ModuleItem {
    public enum Behavior {
        SEARCH, FIRST_ITEM, ITEM, MORE
    }
    public Behavior behavior;
    public String content;
    public String label;
    public String appURL;
    public String appIconURL;
    public int drawable;
    public Long productId;
}
