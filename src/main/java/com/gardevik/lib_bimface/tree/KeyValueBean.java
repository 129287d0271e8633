package com.gardevik.lib_bimface.tree;

/**
 * A key and its value, shown as one row. A row that is not hiden carries a section header with the title.
 */
public class KeyValueBean {
    private String key;
    private String value;
    public boolean hiden = true;
    public String title;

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
