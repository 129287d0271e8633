/*
 * Stores OfflineAttachment entities in OFFLINE_ATTACHMENT through greenDAO. The row has an
 * autoincrement Long key and six nullable text columns: recordId, fileId, serverId, userId,
 * tenantId and appId. bindValues copies the entity into statement parameters 1 to 7. readEntity
 * copies cursor columns offset + 0 to offset + 6 back, either into a new object or into an
 * existing one. updateKeyAfterInsert puts the assigned row id into the entity after an insert. All
 * four views of the columns, meaning Properties, the CREATE statement, the bind indices and the
 * read offsets, use the same order.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.OfflineAttachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "OFFLINE_ATTACHMENT".
*/
public class OfflineAttachmentDao extends AbstractDao<OfflineAttachment, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "OFFLINE_ATTACHMENT";

    /**
     * Properties of entity OfflineAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index relative to offset and one below the bind index; AppId
         * at ordinal 6 is read at offset + 6 and bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "RECORD_ID");
        public final static Property FileId = new Property(2, String.class, "fileId", false, "FILE_ID");
        public final static Property ServerId = new Property(3, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(5, String.class, "tenantId", false, "TENANT_ID");
        public final static Property AppId = new Property(6, String.class, "appId", false, "APP_ID");
    }

    public OfflineAttachmentDao(DaoConfig config) {
        super(config);
    }

    public OfflineAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, giving a plain CREATE TABLE that errors on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" TEXT," + // 1: recordId
                "\"FILE_ID\" TEXT," + // 2: fileId
                "\"SERVER_ID\" TEXT," + // 3: serverId
                "\"USER_ID\" TEXT," + // 4: userId
                "\"TENANT_ID\" TEXT," + // 5: tenantId
                "\"APP_ID\" TEXT);"); // 6: appId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineAttachment entity) {
        // Clearing matters because each null field is skipped: an unbound parameter counts as
        // NULL, whereas a reused statement would otherwise still carry the last entity's value
        // there.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id lets the AUTOINCREMENT key pick the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each text field follows the same rule: bound at its ordinal plus one when non-null,
        // otherwise left NULL.
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }

        // Index 7 is the last placeholder; a new column would go after it and shift nothing before
        // it.
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(7, appId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineAttachment entity) {
        // Identical field-by-field binding for Android's SQLiteStatement; keep it in step with the
        // DatabaseStatement overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(6, tenantId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(7, appId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OfflineAttachment readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 6, and each is guarded by isNull so a NULL column becomes
        // a null field; with offset 0, fileId comes from column 2.
        OfflineAttachment entity = new OfflineAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tenantId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // appId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OfflineAttachment entity, int offset) {
        // Overwrites every field of an existing object from the same offsets, including setting a
        // field to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTenantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(OfflineAttachment entity, long rowId) {
        // Copies the assigned row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OfflineAttachment entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineAttachment entity) {
        // Needs a non-null entity; a null id means it has not been given a row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to store keys back into these entities after insert.
        return true;
    }

}
