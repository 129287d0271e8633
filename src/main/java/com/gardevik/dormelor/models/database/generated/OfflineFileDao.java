/*
 * Maps OfflineFile objects to rows of the OFFLINE_FILE SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. The two
 * bindValues overloads copy entity fields into statement parameters 1 to 26. readKey and both
 * readEntity methods read cursor columns offset+0 to offset+25 back into entities. The column
 * order must match exactly in createTable, both bindValues, both readEntity methods and
 * Properties, because each maps fields by position and not by name.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.OfflineFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long because the id stays null until SQLite assigns a row id on insert.
 */
public class OfflineFileDao extends AbstractDao<OfflineFile, Long> {

    /**
     * Only this constant carries the table name; createTable and dropTable write the same name as
     * literals, so a rename has to change all three places.
     */
    public static final String TABLENAME = "OFFLINE_FILE";

    /**
     * Both constructors only forward to AbstractDao; the DaoConfig supplies the table and column
     * metadata that the base class builds its statements from.
     */
    public OfflineFileDao(DaoConfig config) {
        super(config);
    }

    public OfflineFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is a no-op on an existing table; with false, SQLite
        // raises an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id uses AUTOINCREMENT, so SQLite hands out ever-increasing ids and never reuses a
        // deleted one. FILE_ID is the only NOT NULL column, the Boolean fields are stored as
        // INTEGER 0/1, and LAST_TIME holds a plain long.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_FILE\" (" + //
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
                "\"UPLOAD_HEADERS\" TEXT," + // 19: uploadHeaders
                "\"GCLOUD_UPLOAD_URL\" TEXT," + // 20: gcloudUploadUrl
                "\"ERROR_MSG\" TEXT," + // 21: errorMsg
                "\"PRODUCT_TYPE\" TEXT," + // 22: productType
                "\"MODULE_NAME\" TEXT," + // 23: moduleName
                "\"IS_PUBLIC\" INTEGER," + // 24: isPublic
                "\"GCLOUD_FETCH_UPLOAD_URL\" TEXT);"); // 25: gcloudFetchUploadUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored row; ifExists true turns a missing table into a no-op
        // instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineFile entity) {
        // Statements can be reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a skipped parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns a fresh row id; a non-null id
        // writes the row under that exact id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // fileId is bound with no null check because FILE_ID is NOT NULL, so every entity stored
        // here needs a fileId.
        stmt.bindString(2, entity.getFileId());

        // Parameter numbers are 1-based and equal the Properties ordinal plus one; for example,
        // sourceFileUrl has ordinal 2 and goes to parameter 3.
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

        // A Boolean is stored as 1 or 0, and a null Boolean stays NULL. The column therefore holds
        // three states, which readEntity turns back into true, false or null.
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(19, uploaded ? 1L : 0L);
        }

        String uploadHeaders = entity.getUploadHeaders();
        if (uploadHeaders != null) {
            stmt.bindString(20, uploadHeaders);
        }

        String gcloudUploadUrl = entity.getGcloudUploadUrl();
        if (gcloudUploadUrl != null) {
            stmt.bindString(21, gcloudUploadUrl);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(22, errorMsg);
        }

        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(23, productType);
        }

        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(24, moduleName);
        }

        // Encoded the same way as uploaded: true becomes 1, false becomes 0, and null leaves the
        // parameter unbound.
        Boolean isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindLong(25, isPublic ? 1L: 0L);
        }

        // Parameter 26 is the last one and matches the 26 columns in createTable; adding a column
        // means extending this sequence and the sequence in the other overload.
        String gcloudFetchUploadUrl = entity.getGcloudFetchUploadUrl();
        if (gcloudFetchUploadUrl != null) {
            stmt.bindString(26, gcloudFetchUploadUrl);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for a raw Android SQLiteStatement; the
     * two bodies must stay identical, or inserts would differ depending on which statement type
     * the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineFile entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // For Android's SQLiteStatement, bindString rejects a null value with an
        // IllegalArgumentException, so a null fileId fails here before SQLite's NOT NULL check is
        // reached.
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
            // Booleans are converted to 1L or 0L because SQLiteStatement has no boolean binding.
            stmt.bindLong(19, uploaded ? 1L: 0L);
        }

        String uploadHeaders = entity.getUploadHeaders();
        if (uploadHeaders != null) {
            stmt.bindString(20, uploadHeaders);
        }

        String gcloudUploadUrl = entity.getGcloudUploadUrl();
        if (gcloudUploadUrl != null) {
            stmt.bindString(21, gcloudUploadUrl);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(22, errorMsg);
        }

        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(23, productType);
        }

        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(24, moduleName);
        }

        Boolean isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindLong(25, isPublic ? 1L: 0L);
        }

        String gcloudFetchUploadUrl = entity.getGcloudFetchUploadUrl();
        if (gcloudFetchUploadUrl != null) {
            stmt.bindString(26, gcloudFetchUploadUrl);
        }
    }


    /**
     * offset is the cursor index where this entity's columns start, and _id comes first. A NULL
     * key yields null rather than 0, which getLong would return for a NULL value.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    /**
     * @inheritdoc
     */
    @Override
    public OfflineFile readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the table's column order. Cursor indices are 0-based at
        // offset plus the Properties ordinal, so with offset 0 fileId is read from column 1 and
        // gcloudFetchUploadUrl from column 25. A non-zero offset lets the entity be read from
        // inside a wider row.
        OfflineFile entity = new OfflineFile( //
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
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // uploadHeaders
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // gcloudUploadUrl
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // errorMsg
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // productType
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // moduleName
                cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isPublic
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // gcloudFetchUploadUrl
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, OfflineFile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Like the constructor path, this read has no isNull check, because FILE_ID is NOT NULL.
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
        entity.setUploaded(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setUploadHeaders(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGcloudUploadUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setErrorMsg(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProductType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setModuleName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Same decoding as uploaded: a non-zero value means true, and NULL leaves the field null.
        entity.setIsPublic(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setGcloudFetchUploadUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(OfflineFile entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes by
        // key hit the inserted row. The first insert into a fresh table, for example, yields rowId
        // 1, which becomes entity.getId().
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(OfflineFile entity) {
        // A null entity yields a null key here, unlike hasKey below.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(OfflineFile entity) {
        // true only once an id has been set, either by the caller or by updateKeyAfterInsert after
        // an insert; a null entity throws a NullPointerException.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities can take their key back after insert,
        // which routes inserts through updateKeyAfterInsert.
        return true;
    }

    /**
     * Properties of entity OfflineFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as the primary key; its column is _id, not ID like the naming
         * pattern of the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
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
        public final static Property LastTime = new Property(17, Long.class, "lastTime", false, "LAST_TIME");
        /**
         * The Java type is Boolean while the column is INTEGER, so a query on this property
         * compares against the stored 0/1 values.
         */
        public final static Property Uploaded = new Property(18, Boolean.class, "uploaded", false, "UPLOADED");
        public final static Property UploadHeaders = new Property(19, String.class, "uploadHeaders", false, "UPLOAD_HEADERS");
        public final static Property GcloudUploadUrl = new Property(20, String.class, "gcloudUploadUrl", false, "GCLOUD_UPLOAD_URL");
        public final static Property ErrorMsg = new Property(21, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property ProductType = new Property(22, String.class, "productType", false, "PRODUCT_TYPE");
        public final static Property ModuleName = new Property(23, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property IsPublic = new Property(24, Boolean.class, "isPublic", false, "IS_PUBLIC");
        /**
         * Ordinal 25 is the highest, so there are 26 properties, one for each column in
         * createTable.
         */
        public final static Property GcloudFetchUploadUrl = new Property(25, String.class, "gcloudFetchUploadUrl", false, "GCLOUD_FETCH_UPLOAD_URL");
    }

}
