/*
 * Keeps rows across a schema change in three passes over the DAO classes: rename each existing
 * table aside, create every table anew through its DAO's static createTable, then copy the shared
 * columns back and drop the aside copy. Renaming must come first, because createTable is called
 * with IF NOT EXISTS and would otherwise keep the old table in its old form.
 */
package com.gardevik.dormelor.models.database;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades the schema of the given DAOs and keeps their rows: each table is renamed aside, made
 * again in its new form, and filled with the columns the old and the new form share.
 */
public class MigrationHelper {

    /**
     * Appended to a table name for its aside copy, so "OFFLINE_FILE" becomes
     * "OFFLINE_FILE_MIGRATION_TEMP".
     */
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";
    private static MigrationHelper instance;

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Only tables renamed here get the copy pass; a table new in this schema is just created
        // empty.
        List<String> movedAside = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                // SQLite refuses to rename onto a name already taken, so any copy left under the
                // temporary name is dropped first.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + TEMP_SUFFIX + "\"");
                movedAside.add(table);
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            createTable(db, daoClass);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!movedAside.contains(config.tablename)) {
                continue;
            }
            String temp = config.tablename + TEMP_SUFFIX;
            List<String> oldColumns = columns(db, temp);
            List<String> shared = new ArrayList<>();
            // Columns only in the old table are lost; columns only in the new form are left out of
            // the INSERT. Example: old _id, NAME, OLD and new _id, NAME, VERSION copy
            // "_id","NAME".
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    shared.add("\"" + column + "\"");
                }
            }
            if (!shared.isEmpty()) {
                String list = TextUtils.join(",", shared);
                // The same list names the targets and the sources, so values match by column name,
                // not by position.
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /**
     * Invoked with a null receiver because the DAO method is static; an exception thrown inside it
     * arrives wrapped as a ReflectiveOperationException and is rethrown too.
     */
    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the table of " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 fetches no rows, yet the cursor still reports the table's column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        }
    }
}
