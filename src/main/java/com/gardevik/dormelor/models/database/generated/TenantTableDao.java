/*
 * Maps TenantTable entities to the TENANT_TABLE SQLite table for greenDAO. The table has an
 * autoincrement integer key, eight nullable text columns and three nullable Boolean columns
 * (selected, tenantAdmin, disabled) stored as INTEGER. Booleans go in as 1 or 0 and come back as
 * true for any nonzero value. A NULL stays null, so each of these fields has three states. The
 * createTable column order, Property ordinals, 1-based bind indexes and cursor offsets share one
 * sequence, so a change to one column must be made in each of them. AbstractDao drives the
 * methods: bindValues when writing, readEntity and readKey when reading, updateKeyAfterInsert
 * after an insert.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.TenantTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TENANT_TABLE".
*/
public class TenantTableDao extends AbstractDao<TenantTable, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TENANT_TABLE";

    /**
     * Properties of entity TenantTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position, and the key column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, String.class, "tenantId", false, "TENANT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property TenantType = new Property(3, String.class, "tenantType", false, "TENANT_TYPE");
        public final static Property TenantSitDemo = new Property(4, String.class, "tenantSitDemo", false, "TENANT_SIT_DEMO");
        public final static Property ExtAppName = new Property(5, String.class, "extAppName", false, "EXT_APP_NAME");
        /**
         * Declared Boolean but kept in an INTEGER column; the conversion happens in bindValues and
         * readEntity.
         */
        public final static Property Selected = new Property(6, Boolean.class, "selected", false, "SELECTED");
        public final static Property Userid = new Property(7, String.class, "userid", false, "USERID");
        public final static Property ManagerId = new Property(8, String.class, "managerId", false, "MANAGER_ID");
        public final static Property ManagerName = new Property(9, String.class, "managerName", false, "MANAGER_NAME");
        public final static Property TenantAdmin = new Property(10, Boolean.class, "tenantAdmin", false, "TENANT_ADMIN");
        public final static Property Disabled = new Property(11, Boolean.class, "disabled", false, "DISABLED");
    }

    public TenantTableDao(DaoConfig config) {
        super(config);
    }

    public TenantTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds "IF NOT EXISTS " so an existing table and its rows survive a repeated
        // create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENANT_ID\" TEXT," + // 1: tenantId
                "\"NAME\" TEXT," + // 2: name
                "\"TENANT_TYPE\" TEXT," + // 3: tenantType
                "\"TENANT_SIT_DEMO\" TEXT," + // 4: tenantSitDemo
                "\"EXT_APP_NAME\" TEXT," + // 5: extAppName
                "\"SELECTED\" INTEGER," + // 6: selected
                "\"USERID\" TEXT," + // 7: userid
                "\"MANAGER_ID\" TEXT," + // 8: managerId
                "\"MANAGER_NAME\" TEXT," + // 9: managerName
                "\"TENANT_ADMIN\" INTEGER," + // 10: tenantAdmin
                "\"DISABLED\" INTEGER);"); // 11: disabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TenantTable entity) {
        // The statement is reused, so old bindings are cleared first. Any null field is then
        // skipped and stored as SQL NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key NULL, and SQLite then assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(2, tenantId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String tenantType = entity.getTenantType();
        if (tenantType != null) {
            stmt.bindString(4, tenantType);
        }

        String tenantSitDemo = entity.getTenantSitDemo();
        if (tenantSitDemo != null) {
            stmt.bindString(5, tenantSitDemo);
        }

        String extAppName = entity.getExtAppName();
        if (extAppName != null) {
            stmt.bindString(6, extAppName);
        }

        Boolean selected = entity.getSelected();
        if (selected != null) {
            // Booleans are stored as 1 or 0: selected true binds 1L at index 7. Index 7 is ordinal
            // 6 plus one, because bind indexes are 1-based.
            stmt.bindLong(7, selected ? 1L: 0L);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(8, userid);
        }

        String managerId = entity.getManagerId();
        if (managerId != null) {
            stmt.bindString(9, managerId);
        }

        String managerName = entity.getManagerName();
        if (managerName != null) {
            stmt.bindString(10, managerName);
        }

        Boolean tenantAdmin = entity.getTenantAdmin();
        if (tenantAdmin != null) {
            stmt.bindLong(11, tenantAdmin ? 1L: 0L);
        }

        Boolean disabled = entity.getDisabled();
        if (disabled != null) {
            // disabled is ordinal 11, so it binds at index 12, the last parameter.
            stmt.bindLong(12, disabled ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TenantTable entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; both must bind the
        // same indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(2, tenantId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String tenantType = entity.getTenantType();
        if (tenantType != null) {
            stmt.bindString(4, tenantType);
        }

        String tenantSitDemo = entity.getTenantSitDemo();
        if (tenantSitDemo != null) {
            stmt.bindString(5, tenantSitDemo);
        }

        String extAppName = entity.getExtAppName();
        if (extAppName != null) {
            stmt.bindString(6, extAppName);
        }

        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(7, selected ? 1L: 0L);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(8, userid);
        }

        String managerId = entity.getManagerId();
        if (managerId != null) {
            stmt.bindString(9, managerId);
        }

        String managerName = entity.getManagerName();
        if (managerName != null) {
            stmt.bindString(10, managerName);
        }

        Boolean tenantAdmin = entity.getTenantAdmin();
        if (tenantAdmin != null) {
            stmt.bindLong(11, tenantAdmin ? 1L: 0L);
        }

        Boolean disabled = entity.getDisabled();
        if (disabled != null) {
            stmt.bindLong(12, disabled ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TenantTable readEntity(Cursor cursor, int offset) {
        // offset is the first of this entity's columns in the row. With offset 2, the id is read
        // at column 2 and disabled at column 13. isNull turns SQL NULL into Java null, which
        // getLong, getString or getShort would not do.
        TenantTable entity = new TenantTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tenantType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tenantSitDemo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extAppName
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // selected
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // managerId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // managerName
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // tenantAdmin
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // disabled
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TenantTable entity, int offset) {
        // Refills an existing entity in place in the same column order, with the same Boolean and
        // NULL handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenantType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTenantSitDemo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtAppName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelected(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUserid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setManagerId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setManagerName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTenantAdmin(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDisabled(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(TenantTable entity, long rowId) {
        // The row id returned by the insert is written into the entity and also returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TenantTable entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TenantTable entity) {
        // An entity has a key once an insert or a read has set its id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO set the key on an inserted entity and refresh an entity in place.
        return true;
    }

}
