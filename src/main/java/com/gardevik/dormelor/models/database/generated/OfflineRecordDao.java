/*
 * Maps OfflineRecord objects to and from rows of the OFFLINE_RECORD SQLite table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the two bindValues overloads copy an
 * entity's getters into an insert or update statement, and readKey and both readEntity methods
 * rebuild data from a cursor. updateKeyAfterInsert writes the row id chosen by SQLite back into
 * the entity. Every column keeps one position throughout: Property ordinal n, the nth column in
 * the CREATE statement, bind index n+1 and cursor index offset+n. Adding or moving a column means
 * changing all of these together.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.OfflineRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OFFLINE_RECORD".
*/
public class OfflineRecordDao extends AbstractDao<OfflineRecord, Long> {

    /**
     * Same table name that the SQL strings below spell out as separate literals, so a rename has
     * to touch both.
     */
    public static final String TABLENAME = "OFFLINE_RECORD";

    /**
     * Properties of entity OfflineRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which readEntity and readKey add to the
         * cursor offset. The fourth marks the primary key, and only Id sets it. Id maps to the
         * "_id" column rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared NOT NULL in createTable, so bindValues and readEntity handle it without the
         * null checks the other columns get.
         */
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "RECORD_ID");
        public final static Property ServerId = new Property(2, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(4, String.class, "tenantId", false, "TENANT_ID");
        public final static Property AppId = new Property(5, String.class, "appId", false, "APP_ID");
        public final static Property OrgId = new Property(6, String.class, "orgId", false, "ORG_ID");
        public final static Property ProjectId = new Property(7, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Tag1 = new Property(9, String.class, "tag1", false, "TAG1");
        public final static Property Tag2 = new Property(10, String.class, "tag2", false, "TAG2");
        public final static Property Tag3 = new Property(11, String.class, "tag3", false, "TAG3");
        public final static Property Tag4 = new Property(12, String.class, "tag4", false, "TAG4");
        public final static Property Tag5 = new Property(13, String.class, "tag5", false, "TAG5");
        /**
         * A nullable Long stored in an INTEGER column.
         */
        public final static Property LastTime = new Property(14, Long.class, "lastTime", false, "LAST_TIME");
        public final static Property Data = new Property(15, String.class, "data", false, "DATA");
        /**
         * A nullable Boolean stored as INTEGER 1 or 0. A null Boolean leaves the column NULL.
         */
        public final static Property Uploaded = new Property(16, Boolean.class, "uploaded", false, "UPLOADED");
        public final static Property ErrorMsg = new Property(17, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property UploadUrl = new Property(18, String.class, "uploadUrl", false, "UPLOAD_URL");
        /**
         * A nullable Integer stored in an INTEGER column and widened to long when bound.
         */
        public final static Property ErrorCount = new Property(19, Integer.class, "errorCount", false, "ERROR_COUNT");
        public final static Property UploadMethod = new Property(20, String.class, "uploadMethod", false, "UPLOAD_METHOD");
        public final static Property JsonData = new Property(21, String.class, "jsonData", false, "JSON_DATA");
        public final static Property UploadResponseBody = new Property(22, String.class, "uploadResponseBody", false, "UPLOAD_RESPONSE_BODY");
    }


    /**
     * Passes the configuration straight to AbstractDao. The column mapping below does not depend
     * on which constructor was used.
     */
    public OfflineRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the session to AbstractDao.
     */
    public OfflineRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists. Without it,
        // SQLite reports an error if the table is present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and AUTOINCREMENT keeps
        // ids of deleted rows from being reused. The trailing comments give each column's Property
        // ordinal, which must stay in this order.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" TEXT NOT NULL ," + // 1: recordId
                "\"SERVER_ID\" TEXT," + // 2: serverId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"TENANT_ID\" TEXT," + // 4: tenantId
                "\"APP_ID\" TEXT," + // 5: appId
                "\"ORG_ID\" TEXT," + // 6: orgId
                "\"PROJECT_ID\" TEXT," + // 7: projectId
                "\"TYPE\" TEXT," + // 8: type
                "\"TAG1\" TEXT," + // 9: tag1
                "\"TAG2\" TEXT," + // 10: tag2
                "\"TAG3\" TEXT," + // 11: tag3
                "\"TAG4\" TEXT," + // 12: tag4
                "\"TAG5\" TEXT," + // 13: tag5
                "\"LAST_TIME\" INTEGER," + // 14: lastTime
                "\"DATA\" TEXT," + // 15: data
                "\"UPLOADED\" INTEGER," + // 16: uploaded
                "\"ERROR_MSG\" TEXT," + // 17: errorMsg
                "\"UPLOAD_URL\" TEXT," + // 18: uploadUrl
                "\"ERROR_COUNT\" INTEGER," + // 19: errorCount
                "\"UPLOAD_METHOD\" TEXT," + // 20: uploadMethod
                "\"JSON_DATA\" TEXT," + // 21: jsonData
                "\"UPLOAD_RESPONSE_BODY\" TEXT);"); // 22: uploadResponseBody
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists stops SQLite from reporting an error when the table is absent. Dropping the
        // table discards every stored record.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Binding uses 1-based statement indexes, so Property ordinal n goes to index n+1. For
     * example, TAG1 (ordinal 9) binds at 10 and UPLOAD_RESPONSE_BODY (ordinal 22) at 23.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineRecord entity) {
        // A statement may be reused for several entities. Clearing first makes every skipped
        // (null) field go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null the slot stays unbound, so "_id" is NULL and SQLite assigns the next
        // rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because the column is NOT NULL. Every entity must carry a
        // recordId before it is inserted or updated.
        stmt.bindString(2, entity.getRecordId());
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(5, tenantId);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(6, appId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(7, orgId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(8, projectId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String tag1 = entity.getTag1();
        if (tag1 != null) {
            stmt.bindString(10, tag1);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(11, tag2);
        }
 
        String tag3 = entity.getTag3();
        if (tag3 != null) {
            stmt.bindString(12, tag3);
        }
 
        String tag4 = entity.getTag4();
        if (tag4 != null) {
            stmt.bindString(13, tag4);
        }
 
        String tag5 = entity.getTag5();
        if (tag5 != null) {
            stmt.bindString(14, tag5);
        }
 
        // Leaving the slot unbound stores NULL, which readEntity turns back into a null Long.
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(15, lastTime);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(16, data);
        }
 
        // true becomes 1 and false becomes 0. readEntity reverses this by testing the stored value
        // against zero.
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(17, uploaded ? 1L: 0L);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(18, errorMsg);
        }
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(19, uploadUrl);
        }
 
        // The Integer is unboxed and widened to long, because statements bind only long values for
        // integer columns.
        Integer errorCount = entity.getErrorCount();
        if (errorCount != null) {
            stmt.bindLong(20, errorCount);
        }
 
        String uploadMethod = entity.getUploadMethod();
        if (uploadMethod != null) {
            stmt.bindString(21, uploadMethod);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(22, jsonData);
        }
 
        String uploadResponseBody = entity.getUploadResponseBody();
        if (uploadResponseBody != null) {
            // This is the last of 23 positions, matching the 23 columns in createTable.
            stmt.bindString(23, uploadResponseBody);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but written against Android's
     * SQLiteStatement. Both must change together or the two binding paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves "_id" unbound so that SQLite generates it.
            stmt.bindLong(1, id);
        }
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for null, so a
        // missing recordId fails here rather than at the NOT NULL constraint.
        stmt.bindString(2, entity.getRecordId());
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(5, tenantId);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(6, appId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(7, orgId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(8, projectId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String tag1 = entity.getTag1();
        if (tag1 != null) {
            stmt.bindString(10, tag1);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(11, tag2);
        }
 
        String tag3 = entity.getTag3();
        if (tag3 != null) {
            stmt.bindString(12, tag3);
        }
 
        String tag4 = entity.getTag4();
        if (tag4 != null) {
            stmt.bindString(13, tag4);
        }
 
        String tag5 = entity.getTag5();
        if (tag5 != null) {
            stmt.bindString(14, tag5);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(15, lastTime);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(16, data);
        }
 
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            // Stores the Boolean as 1 or 0, as in the other overload.
            stmt.bindLong(17, uploaded ? 1L: 0L);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(18, errorMsg);
        }
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(19, uploadUrl);
        }
 
        Integer errorCount = entity.getErrorCount();
        if (errorCount != null) {
            // Widens the Integer to long for binding.
            stmt.bindLong(20, errorCount);
        }
 
        String uploadMethod = entity.getUploadMethod();
        if (uploadMethod != null) {
            stmt.bindString(21, uploadMethod);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(22, jsonData);
        }
 
        String uploadResponseBody = entity.getUploadResponseBody();
        if (uploadResponseBody != null) {
            stmt.bindString(23, uploadResponseBody);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0. A NULL key returns null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OfflineRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order and must match the parameter order of the
        // OfflineRecord constructor. Each nullable column is tested with isNull first, because
        // getLong, getInt and getShort return a number rather than null. For uploaded, a stored 1
        // gives true and 0 gives false. recordId (offset + 1) is read without a check because the
        // schema forbids NULL there.
        OfflineRecord entity = new OfflineRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tenantId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orgId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // projectId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tag1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tag2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tag3
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tag4
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag5
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // lastTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // data
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // uploaded
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // errorMsg
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // uploadUrl
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // errorCount
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // uploadMethod
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // jsonData
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // uploadResponseBody
        );
        // Returns a new object each time. The other readEntity overload refills an existing one
        // instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfflineRecord entity, int offset) {
        // Every setter runs, including for NULL columns, so no field of the reused entity keeps a
        // value from before the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check, relying on the NOT NULL constraint from createTable.
        entity.setRecordId(cursor.getString(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTenantId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrgId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProjectId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTag1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTag2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTag3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTag4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTag5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any nonzero stored value reads back as true. NULL stays null instead of becoming false.
        entity.setUploaded(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setErrorMsg(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUploadUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A NULL count comes back as null, not zero, so callers can tell a count that was never
        // set from a count of 0.
        entity.setErrorCount(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setUploadMethod(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setJsonData(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Offset + 22 is the final column, so this entity uses 23 cursor columns from offset
        // onward.
        entity.setUploadResponseBody(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OfflineRecord entity, long rowId) {
        // Because "_id" aliases the rowid, the rowid from the insert is the primary key. Storing
        // it on the entity lets later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfflineRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineRecord entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity. It returns false until an insert or a read has set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
