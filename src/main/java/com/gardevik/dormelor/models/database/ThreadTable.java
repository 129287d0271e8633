package com.gardevik.dormelor.models.database;

/**
 * Table kept in the schema of the older message screens; no column beyond the key is used.
 */
public class ThreadTable {

    private Long id;

    public ThreadTable() {
    }

    public ThreadTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
