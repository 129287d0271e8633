/*
 * Stores MsgHaveReadTable entities in MSG_HAVE_READ_TABLE through greenDAO. Each row holds an
 * autoincrement Long key and text columns for msgId, groupId and userid. Writes go through
 * bindValues, which fills parameters 1 to 4 in column order. Reads go through readEntity, which
 * takes columns offset + 0 to offset + 3 in that same order. After an insert, updateKeyAfterInsert
 * feeds the row id back to the entity. Column order is shared by Properties, the CREATE statement,
 * the bind indices and the cursor offsets.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.MsgHaveReadTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "MSG_HAVE_READ_TABLE".
*/
public class MsgHaveReadTableDao extends AbstractDao<MsgHaveReadTable, Long> {

    /**
     * Kept equal to the quoted name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "MSG_HAVE_READ_TABLE";

    /**
     * Properties of entity MsgHaveReadTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at index n + 1; for example MsgId, ordinal 1,
         * binds at 2 and Userid, ordinal 3, binds at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property Userid = new Property(3, String.class, "userid", false, "USERID");
    }

    public MsgHaveReadTableDao(DaoConfig config) {
        super(config);
    }

    public MsgHaveReadTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes repeated calls harmless when the table is already there; false makes
        // the second call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_HAVE_READ_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"USERID\" TEXT);"); // 3: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_HAVE_READ_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgHaveReadTable entity) {
        // Clearing ensures a field that is null on this entity goes in as NULL instead of the
        // value left by the last entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and the AUTOINCREMENT column gets a fresh row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgHaveReadTable entity) {
        // Mirrors the DatabaseStatement overload, binding the same four fields through Android's
        // SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column; offset lets the entity start anywhere in a wider
        // row, for example at column 4 in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgHaveReadTable readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so a NULL text or key column becomes a null
        // field rather than a value.
        MsgHaveReadTable entity = new MsgHaveReadTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // userid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgHaveReadTable entity, int offset) {
        // Fills an existing instance in place instead of creating one, using the same offsets as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(MsgHaveReadTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgHaveReadTable entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgHaveReadTable entity) {
        // Expects a non-null entity; false means the object has no id yet, as before its first
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
