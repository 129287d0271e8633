/*
 * Persists MsgTimeQuantTable entities in MSG_TIME_QUANT_TABLE through greenDAO. Each row holds an
 * autoincrement Long key, a required HISTORY_TIME integer and a nullable USERID text column.
 * bindValues writes fields to parameters 1 to 3. readEntity reads them back from offset + 0 to
 * offset + 2. updateKeyAfterInsert stores the id SQLite assigns. Unlike the nullable fields,
 * historyTime is handled as a plain long on both the write and read paths.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.MsgTimeQuantTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "MSG_TIME_QUANT_TABLE".
*/
public class MsgTimeQuantTableDao extends AbstractDao<MsgTimeQuantTable, Long> {

    public static final String TABLENAME = "MSG_TIME_QUANT_TABLE";

    /**
     * Properties of entity MsgTimeQuantTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as long.class, which matches the NOT NULL column.
         */
        public final static Property HistoryTime = new Property(1, long.class, "historyTime", false, "HISTORY_TIME");
        public final static Property Userid = new Property(2, String.class, "userid", false, "USERID");
    }

    public MsgTimeQuantTableDao(DaoConfig config) {
        super(config);
    }

    public MsgTimeQuantTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HISTORY_TIME is the only NOT NULL column here, so every insert must supply it.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_TIME_QUANT_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HISTORY_TIME\" INTEGER NOT NULL," + // 1: historyTime
                "\"USERID\" TEXT);"); // 2: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_TIME_QUANT_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgTimeQuantTable entity) {
        // Clearing makes a skipped null id or userid bind as NULL instead of reusing the previous
        // entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, so parameter 2 always receives a value and the NOT NULL
        // constraint holds.
        stmt.bindLong(2, entity.getHistoryTime());

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgTimeQuantTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Same order as the DatabaseStatement overload: id at 1 if present, historyTime at 2
        // always, userid at 3 if present.
        stmt.bindLong(2, entity.getHistoryTime());

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgTimeQuantTable readEntity(Cursor cursor, int offset) {
        // historyTime is read directly with getLong, skipping the isNull check, since the NOT NULL
        // column always holds a value.
        MsgTimeQuantTable entity = new MsgTimeQuantTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // historyTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgTimeQuantTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same direct read as the constructor path, keeping both readEntity forms in agreement.
        entity.setHistoryTime(cursor.getLong(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(MsgTimeQuantTable entity, long rowId) {
        // Stores the new row id in the entity so later updates and deletes by key address this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgTimeQuantTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgTimeQuantTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write keys back into these entities through
        // updateKeyAfterInsert.
        return true;
    }

}
