/*
 * greenDAO data access object that maps WatermarkTable entities to the WATERMARK_TABLE SQLite
 * table, keyed by a Long id. Four places share one column order, from 0 for _id through 12 for
 * SOURCE_TYPE: the Properties ordinals, the column order in createTable, the 1-based bind indices
 * in both bindValues overloads, and the cursor offsets in readKey and readEntity. Adding or moving
 * a column therefore means changing every one of them together. Writes go from entity to statement
 * through bindValues, and reads go from cursor to entity through readEntity. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.WatermarkTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "WATERMARK_TABLE".
*/
public class WatermarkTableDao extends AbstractDao<WatermarkTable, Long> {

    /**
     * Must equal the quoted table name used inside createTable and dropTable.
     */
    public static final String TABLENAME = "WATERMARK_TABLE";

    /**
     * Properties of entity WatermarkTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name; only Id is flagged as the key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TemplateId = new Property(1, Long.class, "templateId", false, "TEMPLATE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(3, String.class, "tenantId", false, "TENANT_ID");
        public final static Property AppCode = new Property(4, String.class, "appCode", false, "APP_CODE");
        public final static Property ServerId = new Property(5, String.class, "serverId", false, "SERVER_ID");
        public final static Property OrgId = new Property(6, String.class, "orgId", false, "ORG_ID");
        public final static Property CategoryId = new Property(7, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property ProductCode = new Property(8, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property TemplateInfo = new Property(9, String.class, "templateInfo", false, "TEMPLATE_INFO");
        public final static Property ItemsDefaultInfo = new Property(10, String.class, "itemsDefaultInfo", false, "ITEMS_DEFAULT_INFO");
        public final static Property ItemsInfo = new Property(11, String.class, "itemsInfo", false, "ITEMS_INFO");
        /**
         * SourceType uses a primitive int, matching the NOT NULL column and the unconditional bind
         * and read below.
         */
        public final static Property SourceType = new Property(12, int.class, "sourceType", false, "SOURCE_TYPE");
    }


    public WatermarkTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the session to AbstractDao.
     */
    public WatermarkTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when no id is bound;
        // every column except SOURCE_TYPE accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WATERMARK_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEMPLATE_ID\" INTEGER," + // 1: templateId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TENANT_ID\" TEXT," + // 3: tenantId
                "\"APP_CODE\" TEXT," + // 4: appCode
                "\"SERVER_ID\" TEXT," + // 5: serverId
                "\"ORG_ID\" TEXT," + // 6: orgId
                "\"CATEGORY_ID\" TEXT," + // 7: categoryId
                "\"PRODUCT_CODE\" TEXT," + // 8: productCode
                "\"TEMPLATE_INFO\" TEXT," + // 9: templateInfo
                "\"ITEMS_DEFAULT_INFO\" TEXT," + // 10: itemsDefaultInfo
                "\"ITEMS_INFO\" TEXT," + // 11: itemsInfo
                "\"SOURCE_TYPE\" INTEGER NOT NULL );"); // 12: sourceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an SQL error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATERMARK_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Each parameter index is the property ordinal plus one: templateId (ordinal 1) binds at index
     * 2, and sourceType (ordinal 12) at index 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WatermarkTable entity) {
        // greenDAO reuses compiled statements, so bindings are cleared first: a field that is null
        // here is skipped below and would otherwise keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, which is NULL, so SQLite picks the next row id
            // on insert.
            stmt.bindLong(1, id);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(2, templateId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }
 
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(5, appCode);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(6, serverId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(7, orgId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(8, categoryId);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(9, productCode);
        }
 
        String templateInfo = entity.getTemplateInfo();
        if (templateInfo != null) {
            stmt.bindString(10, templateInfo);
        }
 
        String itemsDefaultInfo = entity.getItemsDefaultInfo();
        if (itemsDefaultInfo != null) {
            stmt.bindString(11, itemsDefaultInfo);
        }
 
        String itemsInfo = entity.getItemsInfo();
        if (itemsInfo != null) {
            stmt.bindString(12, itemsInfo);
        }
        // sourceType is an int property, so it is always bound and never left NULL.
        stmt.bindLong(13, entity.getSourceType());
    }

    /**
     * Same binding logic as the DatabaseStatement overload, but for Android's SQLiteStatement; the
     * two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WatermarkTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(2, templateId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }
 
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(5, appCode);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(6, serverId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(7, orgId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(8, categoryId);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(9, productCode);
        }
 
        String templateInfo = entity.getTemplateInfo();
        if (templateInfo != null) {
            stmt.bindString(10, templateInfo);
        }
 
        String itemsDefaultInfo = entity.getItemsDefaultInfo();
        if (itemsDefaultInfo != null) {
            stmt.bindString(11, itemsDefaultInfo);
        }
 
        String itemsInfo = entity.getItemsInfo();
        if (itemsInfo != null) {
            stmt.bindString(12, itemsInfo);
        }
        stmt.bindLong(13, entity.getSourceType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is read at
        // offset itself: offset 0 reads column 0, and offset 5 reads column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WatermarkTable readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal, so with offset 3 itemsInfo comes from column
        // 14 and sourceType from column 15; SQL NULL becomes a null field, except sourceType,
        // which is read with getInt directly.
        WatermarkTable entity = new WatermarkTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // templateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tenantId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orgId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // categoryId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // productCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // templateInfo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // itemsDefaultInfo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // itemsInfo
            cursor.getInt(offset + 12) // sourceType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WatermarkTable entity, int offset) {
        // Fills an existing entity instead of building a new one, using the same offsets and null
        // handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenantId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrgId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategoryId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProductCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTemplateInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setItemsDefaultInfo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setItemsInfo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSourceType(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WatermarkTable entity, long rowId) {
        // rowId is the value SQLite assigned on insert; writing it back lets later getKey and
        // hasKey calls see the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WatermarkTable entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WatermarkTable entity) {
        // Unlike getKey, this expects a non-null entity; the entity counts as keyed once its id is
        // set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations for this entity type.
        return true;
    }
    
}
