/*
 * Maps OfflineFile objects to rows of the SQLite table OFFLINE_FILE through greenDAO's
 * AbstractDao, with a nullable Long "_id" as the key. Properties gives each column an ordinal, and
 * createTable declares the 24 columns in that same order. The two bindValues methods write an
 * entity's fields into a prepared statement at position ordinal + 1. readKey and both readEntity
 * methods read them back from a cursor at offset + ordinal. That ordering is the invariant tying
 * the class together: adding, removing or moving a column means changing Properties, createTable,
 * both bindValues and both readEntity in step.
 */
package com.gardevik.dormelor.models.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OFFLINE_FILE".
*/
public class OfflineFileDao extends AbstractDao<OfflineFile, Long> {

    /**
     * This name must match the quoted table name hard-coded in createTable and dropTable; renaming
     * it here alone would make them disagree.
     */
    public static final String TABLENAME = "OFFLINE_FILE";

    /**
     * Properties of entity OfflineFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which equals the cursor offset in
         * readEntity and is one less than the bind position in bindValues. Id is the only property
         * flagged as primary key, and it maps to the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FILE_ID is the only column createTable declares NOT NULL, which is why bindValues binds
         * it without a null check and readEntity reads it without isNull.
         */
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property SourceFileUrl = new Property(2, String.class, "sourceFileUrl", false, "SOURCE_FILE_URL");
        public final static Property MediaType = new Property(3, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property SaveId = new Property(4, String.class, "saveId", false, "SAVE_ID");
        public final static Property ServerId = new Property(5, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(7, String.class, "tenantId", false, "TENANT_ID");
        public final static Property AppId = new Property(8, String.class, "appId", false, "APP_ID");
        public final static Property OrgId = new Property(9, String.class, "orgId", false, "ORG_ID");
        public final static Property ProjectId = new Property(10, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property Tag1 = new Property(12, String.class, "tag1", false, "TAG1");
        public final static Property Tag2 = new Property(13, String.class, "tag2", false, "TAG2");
        public final static Property Tag3 = new Property(14, String.class, "tag3", false, "TAG3");
        public final static Property Tag4 = new Property(15, String.class, "tag4", false, "TAG4");
        public final static Property Tag5 = new Property(16, String.class, "tag5", false, "TAG5");
        /**
         * LAST_TIME is stored as a plain SQLite INTEGER; the code does not convert it in either
         * direction, so its unit is whatever the caller puts in the entity.
         */
        public final static Property LastTime = new Property(17, Long.class, "lastTime", false, "LAST_TIME");
        /**
         * Uploaded and IsPublic are Boolean in Java but INTEGER in the table: true is written as
         * 1, false as 0, and null stays SQL NULL.
         */
        public final static Property Uploaded = new Property(18, Boolean.class, "uploaded", false, "UPLOADED");
        public final static Property GcloudUploadUrl = new Property(19, String.class, "gcloudUploadUrl", false, "GCLOUD_UPLOAD_URL");
        public final static Property ErrorMsg = new Property(20, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property ProductType = new Property(21, String.class, "productType", false, "PRODUCT_TYPE");
        public final static Property ModuleName = new Property(22, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property IsPublic = new Property(23, Boolean.class, "isPublic", false, "IS_PUBLIC");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session attached.
     */
    public OfflineFileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the session to the base class.
     */
    public OfflineFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, SQLite rejects the statement if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. Because "_id" is INTEGER PRIMARY KEY AUTOINCREMENT,
        // inserting with a NULL id makes SQLite pick a key larger than any used before in this
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT NOT NULL ," + // 1: fileId
                "\"SOURCE_FILE_URL\" TEXT," + // 2: sourceFileUrl
                "\"MEDIA_TYPE\" TEXT," + // 3: mediaType
                "\"SAVE_ID\" TEXT," + // 4: saveId
                "\"SERVER_ID\" TEXT," + // 5: serverId
                "\"USER_ID\" TEXT," + // 6: userId
                "\"TENANT_ID\" TEXT," + // 7: tenantId
                "\"APP_ID\" TEXT," + // 8: appId
                "\"ORG_ID\" TEXT," + // 9: orgId
                "\"PROJECT_ID\" TEXT," + // 10: projectId
                "\"TYPE\" TEXT," + // 11: type
                "\"TAG1\" TEXT," + // 12: tag1
                "\"TAG2\" TEXT," + // 13: tag2
                "\"TAG3\" TEXT," + // 14: tag3
                "\"TAG4\" TEXT," + // 15: tag4
                "\"TAG5\" TEXT," + // 16: tag5
                "\"LAST_TIME\" INTEGER," + // 17: lastTime
                "\"UPLOADED\" INTEGER," + // 18: uploaded
                "\"GCLOUD_UPLOAD_URL\" TEXT," + // 19: gcloudUploadUrl
                "\"ERROR_MSG\" TEXT," + // 20: errorMsg
                "\"PRODUCT_TYPE\" TEXT," + // 21: productType
                "\"MODULE_NAME\" TEXT," + // 22: moduleName
                "\"IS_PUBLIC\" INTEGER);"); // 23: isPublic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineFile entity) {
        // Every nullable field is skipped rather than bound when null, so clearing first is what
        // leaves those positions as NULL. Without it, a reused statement would keep the previous
        // entity's value at that position.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL, so an insert gets a key assigned by SQLite and later
        // returned through updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the column is NOT NULL; callers must set fileId before
        // insert or update.
        stmt.bindString(2, entity.getFileId());
 
        String sourceFileUrl = entity.getSourceFileUrl();
        if (sourceFileUrl != null) {
            stmt.bindString(3, sourceFileUrl);
        }
 
        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(4, mediaType);
        }
 
        String saveId = entity.getSaveId();
        if (saveId != null) {
            stmt.bindString(5, saveId);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(6, serverId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(8, tenantId);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(9, appId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(10, orgId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(11, projectId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
 
        String tag1 = entity.getTag1();
        if (tag1 != null) {
            stmt.bindString(13, tag1);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(14, tag2);
        }
 
        String tag3 = entity.getTag3();
        if (tag3 != null) {
            stmt.bindString(15, tag3);
        }
 
        String tag4 = entity.getTag4();
        if (tag4 != null) {
            stmt.bindString(16, tag4);
        }
 
        String tag5 = entity.getTag5();
        if (tag5 != null) {
            stmt.bindString(17, tag5);
        }
 
        // Boxed Long is unboxed only after the null check, so a missing lastTime becomes NULL
        // rather than 0.
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(18, lastTime);
        }
 
        // Example: uploaded = true binds 1 at position 19, false binds 0, and null binds nothing,
        // which leaves NULL after clearBindings.
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(19, uploaded ? 1L: 0L);
        }
 
        String gcloudUploadUrl = entity.getGcloudUploadUrl();
        if (gcloudUploadUrl != null) {
            stmt.bindString(20, gcloudUploadUrl);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(21, errorMsg);
        }
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(22, productType);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(23, moduleName);
        }
 
        // Position 24 is the last parameter, matching ordinal 23 for IsPublic; any new column
        // would bind at 25.
        Boolean isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindLong(24, isPublic ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineFile entity) {
        // Mirrors the DatabaseStatement overload position for position against the platform
        // SQLiteStatement; an edit to one overload has to be copied to the other or the two write
        // paths will store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFileId());
 
        String sourceFileUrl = entity.getSourceFileUrl();
        if (sourceFileUrl != null) {
            stmt.bindString(3, sourceFileUrl);
        }
 
        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(4, mediaType);
        }
 
        String saveId = entity.getSaveId();
        if (saveId != null) {
            stmt.bindString(5, saveId);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(6, serverId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(8, tenantId);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(9, appId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(10, orgId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(11, projectId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
 
        String tag1 = entity.getTag1();
        if (tag1 != null) {
            stmt.bindString(13, tag1);
        }
 
        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(14, tag2);
        }
 
        String tag3 = entity.getTag3();
        if (tag3 != null) {
            stmt.bindString(15, tag3);
        }
 
        String tag4 = entity.getTag4();
        if (tag4 != null) {
            stmt.bindString(16, tag4);
        }
 
        String tag5 = entity.getTag5();
        if (tag5 != null) {
            stmt.bindString(17, tag5);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(18, lastTime);
        }
 
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(19, uploaded ? 1L: 0L);
        }
 
        String gcloudUploadUrl = entity.getGcloudUploadUrl();
        if (gcloudUploadUrl != null) {
            stmt.bindString(20, gcloudUploadUrl);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(21, errorMsg);
        }
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(22, productType);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(23, moduleName);
        }
 
        Boolean isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindLong(24, isPublic ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at offset + 0. The offset lets this DAO read its columns
        // from a cursor row where other columns come first, for example offset 5 reads "_id" from
        // cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OfflineFile readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor, whose parameter order must
        // follow the column ordinals. Each isNull check turns SQL NULL into Java null, instead of
        // the 0 that getLong or getShort would give for a NULL numeric column.
        OfflineFile entity = new OfflineFile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceFileUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // saveId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tenantId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // orgId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // projectId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tag1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tag3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tag4
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tag5
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // lastTime
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // uploaded
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // gcloudUploadUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // errorMsg
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // productType
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // moduleName
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0 // isPublic
        );
        // Returns a fresh instance; identity-scope lookup, if any, is left to the base class.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfflineFile entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same offsets
        // and null handling as the constructor version, so an entity already held in memory can be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without isNull because the column is NOT NULL, matching the constructor path.
        entity.setFileId(cursor.getString(offset + 1));
        entity.setSourceFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMediaType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaveId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTenantId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrgId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProjectId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTag1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTag2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTag3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTag4(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTag5(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        // Uses the same nonzero-is-true rule as the constructor path, so both read paths give the
        // same Boolean for the same stored value.
        entity.setUploaded(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setGcloudUploadUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setErrorMsg(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProductType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setModuleName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsPublic(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OfflineFile entity, long rowId) {
        // "_id" is INTEGER PRIMARY KEY, so it is the SQLite rowid. Writing the rowid from the
        // insert back into the entity lets later update and delete calls find the row by key; for
        // example, inserting into an empty table gives rowId 1 and id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfflineFile entity) {
        // Tolerates a null entity by returning a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(OfflineFile entity) {
        // An entity counts as having a key only once its id is set, either by the caller or by
        // updateKeyAfterInsert. Unlike getKey, this method requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for OfflineFile; update statements reuse
        // the bindValues methods above.
        return true;
    }
    
}
