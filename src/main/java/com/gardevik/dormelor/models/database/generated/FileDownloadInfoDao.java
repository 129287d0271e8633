/*
 * Persists FileDownloadInfo entities in a SQLite table via greenDAO's AbstractDao, with a Long row
 * id as the key. createTable and dropTable manage the schema. The bindValues overloads turn an
 * entity into statement parameters for inserts and updates, and the readEntity overloads build or
 * refresh an entity from a cursor row. All of them rely on one shared column order across
 * Properties, the CREATE column list, the bind indexes and the cursor offsets, so a column added
 * or moved must change everywhere. Besides strings, the table stores a nullable Boolean as an
 * integer flag and nullable Long and Integer values as integers.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.FileDownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "FILE_DOWNLOAD_INFO".
*/
public class FileDownloadInfoDao extends AbstractDao<FileDownloadInfo, Long> {

    /**
     * This constant is not used by the SQL below, which spells the table name out as a literal.
     */
    public static final String TABLENAME = "FILE_DOWNLOAD_INFO";

    /**
     * Properties of entity FileDownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 give each field's position, so a field's bind index is its ordinal plus
         * one and its cursor column is offset plus its ordinal. For example, Url at ordinal 5
         * binds at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(3, String.class, "tenantId", false, "TENANT_ID");
        public final static Property AppId = new Property(4, String.class, "appId", false, "APP_ID");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property FileUrl = new Property(6, String.class, "fileUrl", false, "FILE_URL");
        public final static Property CacheKey = new Property(7, String.class, "cacheKey", false, "CACHE_KEY");
        public final static Property Header = new Property(8, String.class, "header", false, "HEADER");
        /**
         * SupportResume is a nullable Boolean kept in an INTEGER column, so it has three states:
         * true, false and unset.
         */
        public final static Property SupportResume = new Property(9, Boolean.class, "supportResume", false, "SUPPORT_RESUME");
        /**
         * FileLength and CurrentLength are nullable Longs at ordinals 10 and 11, bound at
         * parameters 11 and 12, with null kept distinct from 0.
         */
        public final static Property FileLength = new Property(10, Long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property CurrentLength = new Property(11, Long.class, "currentLength", false, "CURRENT_LENGTH");
        public final static Property SuggestFileName = new Property(12, String.class, "suggestFileName", false, "SUGGEST_FILE_NAME");
        /**
         * DownloadId is a nullable Integer in an INTEGER column. It is bound through bindLong and
         * read back with getInt.
         */
        public final static Property DownloadId = new Property(13, Integer.class, "downloadId", false, "DOWNLOAD_ID");
    }

    public FileDownloadInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session through to the base class along with the table configuration.
     */
    public FileDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op, while a plain CREATE fails on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable, matching the boxed Java types, so any field may be
        // absent in a stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_DOWNLOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TENANT_ID\" TEXT," + // 3: tenantId
                "\"APP_ID\" TEXT," + // 4: appId
                "\"URL\" TEXT," + // 5: url
                "\"FILE_URL\" TEXT," + // 6: fileUrl
                "\"CACHE_KEY\" TEXT," + // 7: cacheKey
                "\"HEADER\" TEXT," + // 8: header
                "\"SUPPORT_RESUME\" INTEGER," + // 9: supportResume
                "\"FILE_LENGTH\" INTEGER," + // 10: fileLength
                "\"CURRENT_LENGTH\" INTEGER," + // 11: currentLength
                "\"SUGGEST_FILE_NAME\" TEXT," + // 12: suggestFileName
                "\"DOWNLOAD_ID\" INTEGER);"); // 13: downloadId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Used by the base class for insert and update statements. It must stay in step with the
     * SQLiteStatement overload below, which binds the same fields at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileDownloadInfo entity) {
        // Statements are reused between calls, so clearing bindings first makes every field left
        // unbound below go in as NULL instead of an earlier value.
        stmt.clearBindings();

        // Leaving _id unbound when null makes SQLite assign the next AUTOINCREMENT id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }

        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            stmt.bindString(8, cacheKey);
        }

        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(9, header);
        }

        Boolean supportResume = entity.getSupportResume();
        if (supportResume != null) {
            // true binds 1 and false binds 0. A null leaves parameter 10 NULL, which readEntity
            // turns back into null rather than false.
            stmt.bindLong(10, supportResume ? 1L: 0L);
        }

        Long fileLength = entity.getFileLength();
        if (fileLength != null) {
            stmt.bindLong(11, fileLength);
        }

        Long currentLength = entity.getCurrentLength();
        if (currentLength != null) {
            stmt.bindLong(12, currentLength);
        }

        String suggestFileName = entity.getSuggestFileName();
        if (suggestFileName != null) {
            stmt.bindString(13, suggestFileName);
        }

        Integer downloadId = entity.getDownloadId();
        if (downloadId != null) {
            // The Integer widens to long for binding. Reading it back with getInt returns the same
            // value, because it started as an int.
            stmt.bindLong(14, downloadId);
        }
    }

    /**
     * Same parameter mapping as the DatabaseStatement overload, but for the platform's
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileDownloadInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }

        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            stmt.bindString(8, cacheKey);
        }

        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(9, header);
        }

        Boolean supportResume = entity.getSupportResume();
        if (supportResume != null) {
            stmt.bindLong(10, supportResume ? 1L: 0L);
        }

        Long fileLength = entity.getFileLength();
        if (fileLength != null) {
            stmt.bindLong(11, fileLength);
        }

        Long currentLength = entity.getCurrentLength();
        if (currentLength != null) {
            stmt.bindLong(12, currentLength);
        }

        String suggestFileName = entity.getSuggestFileName();
        if (suggestFileName != null) {
            stmt.bindString(13, suggestFileName);
        }

        Integer downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(14, downloadId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so a nonzero offset shifts it the
        // same way as the other fields.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row, reading column offset + n for ordinal n. With offset 2,
     * downloadId comes from column 15.
     */
    @Override
    public FileDownloadInfo readEntity(Cursor cursor, int offset) {
        // Values are passed in constructor order, which must match the column order. supportResume
        // is read with getShort and compared with 0, so 1 gives true, 0 gives false, NULL gives
        // null, and any other nonzero value also reads as true.
        FileDownloadInfo entity = new FileDownloadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tenantId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cacheKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // header
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // supportResume
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // fileLength
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // currentLength
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // suggestFileName
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // downloadId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileDownloadInfo entity, int offset) {
        // Refreshes an existing instance field by field with the same null handling as the
        // constructor path, so the two readEntity overloads must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenantId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCacheKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeader(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSupportResume(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setFileLength(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCurrentLength(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setSuggestFileName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDownloadId(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }

    /**
     * Receives the row id SQLite assigned to a new row and stores it in the entity, so a second
     * save is keyed to the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(FileDownloadInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(FileDownloadInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null here, since getId is called on it directly. true means the
     * entity already has a row id.
     */
    @Override
    public boolean hasKey(FileDownloadInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that entities can be mutated after construction, which setId in updateKeyAfterInsert
     * and the in-place readEntity rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
