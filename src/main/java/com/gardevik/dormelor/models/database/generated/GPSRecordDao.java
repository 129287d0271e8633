/*
 * Stores GPSRecord entities in one SQLite table through greenDAO's AbstractDao, each keyed by an
 * auto-assigned Long row id. The static createTable and dropTable set up and tear down the schema.
 * Writes go through a bindValues overload that copies twenty fields into numbered statement
 * parameters, and reads go through readEntity, which rebuilds or refreshes a record from a cursor
 * row. Every method addresses columns by position, so the order in Properties, the CREATE
 * statement, the bind indexes and the cursor offsets must stay in lockstep. Coordinates are held
 * as text, times as nullable Longs, and the upload state as a nullable Boolean beside an
 * error-message column.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.GPSRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "GPSRECORD".
*/
public class GPSRecordDao extends AbstractDao<GPSRecord, Long> {

    /**
     * The SQL in createTable and dropTable writes this name as a literal, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "GPSRECORD";

    /**
     * Properties of entity GPSRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 19, and each field's bind index is its ordinal plus one and its
         * cursor column is offset plus its ordinal. So Uuid, ordinal 1, binds at parameter 2 and
         * is read from offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        /**
         * StartTime and EndTime are nullable Longs in INTEGER columns. They are stored and read
         * back exactly as given, with null kept distinct from 0.
         */
        public final static Property StartTime = new Property(2, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, Long.class, "endTime", false, "END_TIME");
        /**
         * Date is a TEXT column separate from the numeric times, and this DAO stores whatever
         * string the entity holds.
         */
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property ServerId = new Property(5, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(7, String.class, "tenantId", false, "TENANT_ID");
        public final static Property AppId = new Property(8, String.class, "appId", false, "APP_ID");
        public final static Property OrgId = new Property(9, String.class, "orgId", false, "ORG_ID");
        public final static Property ProjectId = new Property(10, String.class, "projectId", false, "PROJECT_ID");
        /**
         * Lat and Lng are Strings, so coordinates move to and from the database as text with no
         * numeric parsing here, and the exact string comes back.
         */
        public final static Property Lat = new Property(11, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(12, String.class, "lng", false, "LNG");
        /**
         * Tag1 to Tag5 are five independent nullable text columns at ordinals 13 to 17, bound at
         * parameters 14 to 18.
         */
        public final static Property Tag1 = new Property(13, String.class, "tag1", false, "TAG1");
        public final static Property Tag2 = new Property(14, String.class, "tag2", false, "TAG2");
        public final static Property Tag3 = new Property(15, String.class, "tag3", false, "TAG3");
        public final static Property Tag4 = new Property(16, String.class, "tag4", false, "TAG4");
        public final static Property Tag5 = new Property(17, String.class, "tag5", false, "TAG5");
        /**
         * Uploaded is a nullable Boolean in an INTEGER column, giving three states: true, false
         * and unset.
         */
        public final static Property Uploaded = new Property(18, Boolean.class, "uploaded", false, "UPLOADED");
        /**
         * ErrorMsg is the last column. A field added after it would take ordinal 20, bind index 21
         * and cursor column offset + 20.
         */
        public final static Property ErrorMsg = new Property(19, String.class, "errorMsg", false, "ERROR_MSG");
    }

    public GPSRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the session to the base class together with the table configuration.
     */
    public GPSRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op, while a plain CREATE fails if the table
        // is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint. Every other column accepts NULL, matching the boxed field
        // types, so a row may lack any of them.
        db.execSQL("CREATE TABLE " + constraint + "\"GPSRECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"START_TIME\" INTEGER," + // 2: startTime
                "\"END_TIME\" INTEGER," + // 3: endTime
                "\"DATE\" TEXT," + // 4: date
                "\"SERVER_ID\" TEXT," + // 5: serverId
                "\"USER_ID\" TEXT," + // 6: userId
                "\"TENANT_ID\" TEXT," + // 7: tenantId
                "\"APP_ID\" TEXT," + // 8: appId
                "\"ORG_ID\" TEXT," + // 9: orgId
                "\"PROJECT_ID\" TEXT," + // 10: projectId
                "\"LAT\" TEXT," + // 11: lat
                "\"LNG\" TEXT," + // 12: lng
                "\"TAG1\" TEXT," + // 13: tag1
                "\"TAG2\" TEXT," + // 14: tag2
                "\"TAG3\" TEXT," + // 15: tag3
                "\"TAG4\" TEXT," + // 16: tag4
                "\"TAG5\" TEXT," + // 17: tag5
                "\"UPLOADED\" INTEGER," + // 18: uploaded
                "\"ERROR_MSG\" TEXT);"); // 19: errorMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error instead of being
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPSRECORD\"";
        db.execSQL(sql);
    }

    /**
     * The base class uses this for insert and update statements. It and the SQLiteStatement
     * overload must bind the same twenty fields at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GPSRecord entity) {
        // Prepared statements are reused across calls. Clearing them first means a null field
        // skipped below binds as NULL rather than the previous record's value.
        stmt.clearBindings();

        // When the id is null, parameter 1 stays NULL and SQLite picks the next AUTOINCREMENT id
        // for the new row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        // The Long unboxes for bindLong, and a null time leaves parameter 3 NULL instead of
        // binding 0.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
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

        // Latitude is bound as a string at parameter 12, so its text form is stored as given.
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(12, lat);
        }

        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(13, lng);
        }

        String tag1 = entity.getTag1();
        if (tag1 != null) {
            stmt.bindString(14, tag1);
        }

        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(15, tag2);
        }

        String tag3 = entity.getTag3();
        if (tag3 != null) {
            stmt.bindString(16, tag3);
        }

        String tag4 = entity.getTag4();
        if (tag4 != null) {
            stmt.bindString(17, tag4);
        }

        String tag5 = entity.getTag5();
        if (tag5 != null) {
            stmt.bindString(18, tag5);
        }

        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            // true binds 1 and false binds 0. A null leaves parameter 19 NULL, and readEntity maps
            // that back to null rather than false.
            stmt.bindLong(19, uploaded ? 1L: 0L);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(20, errorMsg);
        }
    }

    /**
     * Binds the same fields at the same indexes as the DatabaseStatement overload, for the
     * platform's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GPSRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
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

        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(12, lat);
        }

        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(13, lng);
        }

        String tag1 = entity.getTag1();
        if (tag1 != null) {
            stmt.bindString(14, tag1);
        }

        String tag2 = entity.getTag2();
        if (tag2 != null) {
            stmt.bindString(15, tag2);
        }

        String tag3 = entity.getTag3();
        if (tag3 != null) {
            stmt.bindString(16, tag3);
        }

        String tag4 = entity.getTag4();
        if (tag4 != null) {
            stmt.bindString(17, tag4);
        }

        String tag5 = entity.getTag5();
        if (tag5 != null) {
            stmt.bindString(18, tag5);
        }

        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(19, uploaded ? 1L: 0L);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(20, errorMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The row id is the first column of the entity's block, so it is read at offset and a NULL
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is where this entity's columns start in the row, nonzero when other columns come
     * first. With offset 3, uuid is read from column 4 and errorMsg from column 22.
     */
    @Override
    public GPSRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which must match the column order. Every
        // column is checked with isNull first, so SQL NULL becomes Java null rather than 0, false
        // or an empty string.
        GPSRecord entity = new GPSRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tenantId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // orgId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // projectId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lat
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lng
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tag2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tag3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tag4
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tag5
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // uploaded
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // errorMsg
        );
        // The new instance is independent of the cursor, so the cursor may move or close after
        // this returns.
        return entity;
    }

    /**
     * Overwrites all twenty fields of an existing instance from the row, using the same offsets
     * and null handling as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, GPSRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTenantId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrgId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProjectId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLng(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTag1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTag2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTag3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTag4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTag5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // getShort compared with 0 turns a stored 1 into true and 0 into false. NULL stays null,
        // and any other nonzero value also reads as true.
        entity.setUploaded(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setErrorMsg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }

    /**
     * Called with the row id SQLite assigned on insert. Storing it keeps the entity tied to its
     * row for later updates and deletes.
     */
    @Override
    protected final Long updateKeyAfterInsert(GPSRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity and an entity that has not been inserted both yield a null key.
     */
    @Override
    public Long getKey(GPSRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getId on the argument directly, so it needs a non-null entity. It
     * returns false until an id is set.
     */
    @Override
    public boolean hasKey(GPSRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Declares that records may change after construction, as setId in updateKeyAfterInsert and
     * the setters in the in-place readEntity require.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
