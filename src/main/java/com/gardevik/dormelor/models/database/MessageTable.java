package com.gardevik.dormelor.models.database;

/**
 * Table kept in the schema of the older message screens; no column beyond the key is used.
 */
public class MessageTable {

    private Long id;

    public MessageTable() {
    }

    public MessageTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
