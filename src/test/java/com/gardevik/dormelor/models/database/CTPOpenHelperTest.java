package com.gardevik.dormelor.models.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gardevik.dormelor.models.database.generated.AppVersionTableDao;
import com.gardevik.dormelor.models.database.generated.DaoMaster;
import com.gardevik.dormelor.models.database.generated.DaoSession;
import com.gardevik.dormelor.models.database.generated.TenantTableDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Opening the app's database over an older schema upgrades it and keeps the stored rows; the
 * tables are then read and written through the generated DAOs. A plain Application: the app's own
 * opens its database on a background thread at start, and only the first open counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CTPOpenHelperTest {

    @Test
    public void upgradeKeepsRowsAndDaosQueryByProperty() {
        Context context = RuntimeEnvironment.getApplication();
        String name = "upgrade-test-db";
        // an install of an older version: the version table without its upload settings
        SQLiteDatabase old = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE \"APP_VERSION_TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"APP_ID\" TEXT NOT NULL,"
                + " \"SERVER_ID\" TEXT, \"VERSION\" TEXT)");
        old.execSQL("INSERT INTO APP_VERSION_TABLE (APP_ID, SERVER_ID, VERSION) VALUES ('dormelor', 'dormelor', '1.0.0')");
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        CTPOpenHelper.init(context, name);
        DaoSession session = CTPOpenHelper.getDaoSession();

        AppVersionTableDao versions = session.getAppVersionTableDao();
        List<AppVersionTable> kept = versions.queryBuilder()
                .where(AppVersionTableDao.Properties.AppId.eq("dormelor"), AppVersionTableDao.Properties.ServerId.eq("dormelor"))
                .list();
        assertEquals(1, kept.size());
        assertEquals("1.0.0", kept.get(0).getVersion());

        kept.get(0).setVersion("2.0.0");
        kept.get(0).setOptNetwork(true);
        versions.update(kept.get(0));
        session.clear();
        AppVersionTable reloaded = versions.load(kept.get(0).getId());
        assertEquals("2.0.0", reloaded.getVersion());
        assertTrue(reloaded.getOptNetwork());

        // a table the old install did not have exists now
        TenantTableDao tenants = session.getTenantTableDao();
        tenants.insert(new TenantTable(null, "42", "Site", "cloud", "", "", true, "u1", "7", "", false, true));
        TenantTable selected = tenants.queryBuilder().where(TenantTableDao.Properties.Selected.eq(true)).unique();
        assertEquals("42", selected.getTenantId());
        assertFalse(selected.canEnter());
    }
}
