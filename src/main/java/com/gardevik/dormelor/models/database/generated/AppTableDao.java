/*
 * Maps AppTable objects to rows of the SQLite table APP_TABLE and back, for greenDAO's
 * AbstractDao, keyed by a Long id. One column order is shared by every part: the Property ordinals
 * (0 to 25), the column list in createTable, the bind positions in both bindValues methods
 * (ordinal + 1) and the cursor reads (offset + ordinal). Adding, removing or reordering a field
 * means changing all of these together. On insert the base class binds values with bindValues and
 * then writes the new row id back through updateKeyAfterInsert. On load it builds or fills
 * entities through readEntity.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.AppTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_TABLE".
*/
public class AppTableDao extends AbstractDao<AppTable, Long> {

    /**
     * Table name, the same string that is quoted in the createTable and dropTable SQL, so renaming
     * it means changing all three.
     */
    public static final String TABLENAME = "APP_TABLE";

    /**
     * Properties of entity AppTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * First argument is the column's ordinal, which must equal its position in createTable
         * and, plus one, its bind index; true marks the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Column name is TENANTID with no underscore, as is USERID below, unlike the other
         * two-word columns; query code must use these exact names.
         */
        public final static Property TenantId = new Property(1, String.class, "tenantId", false, "TENANTID");
        public final static Property AppId = new Property(2, String.class, "appId", false, "APP_ID");
        public final static Property AppName = new Property(3, String.class, "appName", false, "APP_NAME");
        public final static Property AppURL = new Property(4, String.class, "appURL", false, "APP_URL");
        public final static Property AppIconURL = new Property(5, String.class, "appIconURL", false, "APP_ICON_URL");
        public final static Property AppType = new Property(6, String.class, "appType", false, "APP_TYPE");
        public final static Property AppVersion = new Property(7, String.class, "appVersion", false, "APP_VERSION");
        public final static Property GroupName = new Property(8, String.class, "groupName", false, "GROUP_NAME");
        /**
         * Boolean fields are stored as INTEGER 0 or 1 in the table, and a null Boolean becomes SQL
         * NULL.
         */
        public final static Property Selected = new Property(9, Boolean.class, "selected", false, "SELECTED");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USERID");
        public final static Property External = new Property(11, Boolean.class, "external", false, "EXTERNAL");
        public final static Property LogoutUrl = new Property(12, String.class, "logoutUrl", false, "LOGOUT_URL");
        public final static Property SessionUrl = new Property(13, String.class, "sessionUrl", false, "SESSION_URL");
        public final static Property ProductCode = new Property(14, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property AppCategoryId = new Property(15, String.class, "appCategoryId", false, "APP_CATEGORY_ID");
        public final static Property TrdDomain = new Property(16, String.class, "trdDomain", false, "TRD_DOMAIN");
        public final static Property TrdTenantId = new Property(17, String.class, "trdTenantId", false, "TRD_TENANT_ID");
        public final static Property TrdType = new Property(18, String.class, "trdType", false, "TRD_TYPE");
        public final static Property MenuAuthorities = new Property(19, String.class, "menuAuthorities", false, "MENU_AUTHORITIES");
        public final static Property BindMenuAuthCode = new Property(20, String.class, "bindMenuAuthCode", false, "BIND_MENU_AUTH_CODE");
        public final static Property PadUrl = new Property(21, String.class, "padUrl", false, "PAD_URL");
        public final static Property PadVersion = new Property(22, String.class, "padVersion", false, "PAD_VERSION");
        /**
         * Only Integer-typed field; it is written with bindLong and read back with getInt.
         */
        public final static Property CountDown = new Property(23, Integer.class, "countDown", false, "COUNT_DOWN");
        public final static Property OpeningPageImgUrl = new Property(24, String.class, "openingPageImgUrl", false, "OPENING_PAGE_IMG_URL");
        public final static Property OpeningPageUrl = new Property(25, String.class, "openingPageUrl", false, "OPENING_PAGE_URL");
    }


    /**
     * Builds the DAO with no session, passing the table and column metadata in config to
     * AbstractDao.
     */
    public AppTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor, used when the DAO belongs to a DaoSession.
     */
    public AppTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so calling it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here sets the column indexes used by readEntity; _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite assigns it when it is left NULL, and TENANTID is the only NOT
        // NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENANTID\" TEXT NOT NULL ," + // 1: tenantId
                "\"APP_ID\" TEXT," + // 2: appId
                "\"APP_NAME\" TEXT," + // 3: appName
                "\"APP_URL\" TEXT," + // 4: appURL
                "\"APP_ICON_URL\" TEXT," + // 5: appIconURL
                "\"APP_TYPE\" TEXT," + // 6: appType
                "\"APP_VERSION\" TEXT," + // 7: appVersion
                "\"GROUP_NAME\" TEXT," + // 8: groupName
                "\"SELECTED\" INTEGER," + // 9: selected
                "\"USERID\" TEXT," + // 10: userId
                "\"EXTERNAL\" INTEGER," + // 11: external
                "\"LOGOUT_URL\" TEXT," + // 12: logoutUrl
                "\"SESSION_URL\" TEXT," + // 13: sessionUrl
                "\"PRODUCT_CODE\" TEXT," + // 14: productCode
                "\"APP_CATEGORY_ID\" TEXT," + // 15: appCategoryId
                "\"TRD_DOMAIN\" TEXT," + // 16: trdDomain
                "\"TRD_TENANT_ID\" TEXT," + // 17: trdTenantId
                "\"TRD_TYPE\" TEXT," + // 18: trdType
                "\"MENU_AUTHORITIES\" TEXT," + // 19: menuAuthorities
                "\"BIND_MENU_AUTH_CODE\" TEXT," + // 20: bindMenuAuthCode
                "\"PAD_URL\" TEXT," + // 21: padUrl
                "\"PAD_VERSION\" TEXT," + // 22: padVersion
                "\"COUNT_DOWN\" INTEGER," + // 23: countDown
                "\"OPENING_PAGE_IMG_URL\" TEXT," + // 24: openingPageImgUrl
                "\"OPENING_PAGE_URL\" TEXT);"); // 25: openingPageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, using greenDAO's
     * DatabaseStatement wrapper; the SQLiteStatement overload below must bind exactly the same
     * values in the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppTable entity) {
        // Clearing first makes every parameter that is skipped below hold NULL rather than a value
        // left from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        // Positions are 1-based, so property ordinal 0 (id) binds at 1; a null id stays NULL so
        // SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, matching the NOT NULL column, so tenantId must be set before
        // the entity is inserted or updated.
        stmt.bindString(2, entity.getTenantId());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }
 
        String appURL = entity.getAppURL();
        if (appURL != null) {
            stmt.bindString(5, appURL);
        }
 
        String appIconURL = entity.getAppIconURL();
        if (appIconURL != null) {
            stmt.bindString(6, appIconURL);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(7, appType);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(8, appVersion);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(9, groupName);
        }
 
        // Encodes true as 1 and false as 0; readEntity decodes any nonzero value as true.
        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(10, selected ? 1L: 0L);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
 
        Boolean external = entity.getExternal();
        if (external != null) {
            stmt.bindLong(12, external ? 1L: 0L);
        }
 
        String logoutUrl = entity.getLogoutUrl();
        if (logoutUrl != null) {
            stmt.bindString(13, logoutUrl);
        }
 
        String sessionUrl = entity.getSessionUrl();
        if (sessionUrl != null) {
            stmt.bindString(14, sessionUrl);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(15, productCode);
        }
 
        String appCategoryId = entity.getAppCategoryId();
        if (appCategoryId != null) {
            stmt.bindString(16, appCategoryId);
        }
 
        String trdDomain = entity.getTrdDomain();
        if (trdDomain != null) {
            stmt.bindString(17, trdDomain);
        }
 
        String trdTenantId = entity.getTrdTenantId();
        if (trdTenantId != null) {
            stmt.bindString(18, trdTenantId);
        }
 
        String trdType = entity.getTrdType();
        if (trdType != null) {
            stmt.bindString(19, trdType);
        }
 
        String menuAuthorities = entity.getMenuAuthorities();
        if (menuAuthorities != null) {
            stmt.bindString(20, menuAuthorities);
        }
 
        String bindMenuAuthCode = entity.getBindMenuAuthCode();
        if (bindMenuAuthCode != null) {
            stmt.bindString(21, bindMenuAuthCode);
        }
 
        String padUrl = entity.getPadUrl();
        if (padUrl != null) {
            stmt.bindString(22, padUrl);
        }
 
        String padVersion = entity.getPadVersion();
        if (padVersion != null) {
            stmt.bindString(23, padVersion);
        }
 
        // The Integer is widened to long for binding, for example 5 binds as 5L.
        Integer countDown = entity.getCountDown();
        if (countDown != null) {
            stmt.bindLong(24, countDown);
        }
 
        String openingPageImgUrl = entity.getOpeningPageImgUrl();
        if (openingPageImgUrl != null) {
            stmt.bindString(25, openingPageImgUrl);
        }
 
        // Last column, ordinal 25, binds at position 26, one past the ordinal like every other
        // field.
        String openingPageUrl = entity.getOpeningPageUrl();
        if (openingPageUrl != null) {
            stmt.bindString(26, openingPageUrl);
        }
    }

    /**
     * Same binding as the DatabaseStatement version but on Android's SQLiteStatement; the two must
     * stay identical in positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppTable entity) {
        // Resets all parameters to NULL so that fields skipped below do not carry over values from
        // an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check here either, so a missing tenantId must be caught before this point.
        stmt.bindString(2, entity.getTenantId());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }
 
        String appURL = entity.getAppURL();
        if (appURL != null) {
            stmt.bindString(5, appURL);
        }
 
        String appIconURL = entity.getAppIconURL();
        if (appIconURL != null) {
            stmt.bindString(6, appIconURL);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(7, appType);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(8, appVersion);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(9, groupName);
        }
 
        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(10, selected ? 1L: 0L);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
 
        Boolean external = entity.getExternal();
        if (external != null) {
            stmt.bindLong(12, external ? 1L: 0L);
        }
 
        String logoutUrl = entity.getLogoutUrl();
        if (logoutUrl != null) {
            stmt.bindString(13, logoutUrl);
        }
 
        String sessionUrl = entity.getSessionUrl();
        if (sessionUrl != null) {
            stmt.bindString(14, sessionUrl);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(15, productCode);
        }
 
        String appCategoryId = entity.getAppCategoryId();
        if (appCategoryId != null) {
            stmt.bindString(16, appCategoryId);
        }
 
        String trdDomain = entity.getTrdDomain();
        if (trdDomain != null) {
            stmt.bindString(17, trdDomain);
        }
 
        String trdTenantId = entity.getTrdTenantId();
        if (trdTenantId != null) {
            stmt.bindString(18, trdTenantId);
        }
 
        String trdType = entity.getTrdType();
        if (trdType != null) {
            stmt.bindString(19, trdType);
        }
 
        String menuAuthorities = entity.getMenuAuthorities();
        if (menuAuthorities != null) {
            stmt.bindString(20, menuAuthorities);
        }
 
        String bindMenuAuthCode = entity.getBindMenuAuthCode();
        if (bindMenuAuthCode != null) {
            stmt.bindString(21, bindMenuAuthCode);
        }
 
        String padUrl = entity.getPadUrl();
        if (padUrl != null) {
            stmt.bindString(22, padUrl);
        }
 
        String padVersion = entity.getPadVersion();
        if (padVersion != null) {
            stmt.bindString(23, padVersion);
        }
 
        Integer countDown = entity.getCountDown();
        if (countDown != null) {
            stmt.bindLong(24, countDown);
        }
 
        String openingPageImgUrl = entity.getOpeningPageImgUrl();
        if (openingPageImgUrl != null) {
            stmt.bindString(25, openingPageImgUrl);
        }
 
        String openingPageUrl = entity.getOpeningPageUrl();
        if (openingPageUrl != null) {
            stmt.bindString(26, openingPageUrl);
        }
    }

    /**
     * Reads only the key column of a row, with offset set to where this table's columns start in
     * the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, so callers can tell a row with no key from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor row, reading column offset + ordinal; with offset 3, for
     * example, id is read from column 3 and tenantId from column 4.
     */
    @Override
    public AppTable readEntity(Cursor cursor, int offset) {
        // Arguments must follow the AppTable constructor's parameter order, which matches the
        // ordinals; every nullable column is tested with isNull first so a NULL becomes null
        // instead of 0 or false.
        AppTable entity = new AppTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appURL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appIconURL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupName
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // selected
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // external
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // logoutUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sessionUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // productCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // appCategoryId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // trdDomain
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // trdTenantId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // trdType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // menuAuthorities
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bindMenuAuthCode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // padUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // padVersion
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // countDown
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // openingPageImgUrl
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // openingPageUrl
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, in place of building a new
     * object, using the same offset + ordinal layout as the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, AppTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // tenantId has no isNull test, as the column is NOT NULL.
        entity.setTenantId(cursor.getString(offset + 1));
        entity.setAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppIconURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Stored 1 reads as true and 0 as false; getShort is enough because only 0 or 1 is
        // written.
        entity.setSelected(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExternal(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setLogoutUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSessionUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProductCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAppCategoryId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTrdDomain(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTrdTenantId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTrdType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMenuAuthorities(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBindMenuAuthCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPadUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPadVersion(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCountDown(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setOpeningPageImgUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOpeningPageUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * Runs after an insert; since _id is INTEGER PRIMARY KEY it is SQLite's row id, so an entity
     * inserted with a null id and given row 7 ends up with id 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppTable entity, long rowId) {
        // Writing the id back lets a later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives the primary key the base class uses to find an entity's row, returning null for a null
     * entity.
     */
    @Override
    public Long getKey(AppTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, either set by hand or written back after an insert; the
     * entity passed in must not be null.
     */
    @Override
    public boolean hasKey(AppTable entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that entities of this type have setters for every field, which the
     * in-place readEntity above relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
