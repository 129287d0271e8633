/*
 * Wraps a single greenDAO DaoSession over the "tplus-db" database and gives the app typed reads
 * and writes for its local tables: app versions, offline dictionaries, offline records with their
 * attachments and files, GPS points, tenants, per-tenant app lists, read marks and cached
 * messages. Most lookups filter by the user id from DormeLorApplication.getUserId_2(), so rows of
 * different users share tables but stay apart. Several flows replace data by deleting the user's
 * rows first and inserting fresh ones, and keep at most one tenant or app flagged as selected.
 * Callers reach it through getInstance(), which builds the helper once and reuses its session.
 */
package com.gardevik.dormelor.service.cloudt;

import android.database.Cursor;
import android.text.TextUtils;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.models.database.CTPOpenHelper;
import com.gardevik.dormelor.models.database.GPSRecord;
import com.gardevik.dormelor.models.database.MessageTable;
import com.gardevik.dormelor.models.database.MsgHaveReadTable;
import com.gardevik.dormelor.models.database.MsgTimeQuantTable;
import com.gardevik.dormelor.models.database.OfflineAttachment;
import com.gardevik.dormelor.models.database.OfflineDict;
import com.gardevik.dormelor.models.database.OfflineDictGlobal;
import com.gardevik.dormelor.models.database.OfflineFile;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.database.generated.AppTableDao;
import com.gardevik.dormelor.models.database.generated.AppVersionTableDao;
import com.gardevik.dormelor.models.database.generated.DaoSession;
import com.gardevik.dormelor.models.database.generated.FileDownloadInfoDao;
import com.gardevik.dormelor.models.database.generated.GPSRecordDao;
import com.gardevik.dormelor.models.database.generated.MessageTableDao;
import com.gardevik.dormelor.models.database.generated.MsgHaveReadTableDao;
import com.gardevik.dormelor.models.database.generated.MsgTimeQuantTableDao;
import com.gardevik.dormelor.models.database.generated.OfflineAttachmentDao;
import com.gardevik.dormelor.models.database.generated.OfflineDictDao;
import com.gardevik.dormelor.models.database.generated.OfflineDictGlobalDao;
import com.gardevik.dormelor.models.database.generated.OfflineFileDao;
import com.gardevik.dormelor.models.database.generated.OfflineRecordDao;
import com.gardevik.dormelor.models.database.generated.TenantTableDao;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.models.response.MulityTextPicMsgList;
import com.google.gson.Gson;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method goes through the daoSession field set in the constructor; greenDAO combines the
 * conditions passed to where(...) with AND, so each query matches only rows that satisfy every
 * listed condition.
 */
public class TenantDBHelper {
    /**
     * Taken once from CTPOpenHelper in the constructor and never reassigned, so each DAO handed
     * out comes from this session.
     */
    private DaoSession daoSession;
    /**
     * volatile so that a thread reading it in getInstance() without the lock sees a fully built
     * helper, which the double-checked locking depends on.
     */
    private static volatile TenantDBHelper tenantDBHelper;

    /**
     * Raw DAO getters let callers run queries this class does not wrap, on the same session.
     */
    public OfflineRecordDao getOfflineRecordDao() {
        return daoSession.getOfflineRecordDao();
    }

    public GPSRecordDao getGPSRecordDao() {
        return daoSession.getGPSRecordDao();
    }

    public OfflineFileDao getOfflineFileDao() {
        return daoSession.getOfflineFileDao();
    }

    public FileDownloadInfoDao getFileDownloadInfoDao() {
        return daoSession.getFileDownloadInfoDao();
    }

    /**
     * CTPOpenHelper.init must run before getDaoSession(), since the session is only fetched after
     * the database was set up with the application context and the name "tplus-db".
     */
    public TenantDBHelper() {
        CTPOpenHelper.init(BaseApplication.getInstance(), "tplus-db");
        daoSession = CTPOpenHelper.getDaoSession();
    }

    /**
     * Lazily creates the shared helper: the first null check avoids taking the lock once it
     * exists, and the second, inside the lock, stops two threads that both saw null from each
     * building one.
     */
    public static TenantDBHelper getInstance() {
        if (tenantDBHelper == null) {
            synchronized (TenantDBHelper.class) {
                if (tenantDBHelper == null) {
                    tenantDBHelper = new TenantDBHelper();
                }
            }
        }
        return tenantDBHelper;
    }

    /**
     * Stores one new version row; the null first argument leaves the primary key to the database,
     * so repeated calls add new rows rather than replacing an existing one for the same appId and
     * serverId.
     */
    public void insertAppVersion(String appId, String serverId, String appVersion, String appName, String appIconUrl, boolean autoUpload, boolean optNetwork) {
        AppVersionTableDao appVersionTableDao = daoSession.getAppVersionTableDao();
        AppVersionTable[] appVersions = new AppVersionTable[]{new AppVersionTable(null, appId, serverId, appVersion, appName, appIconUrl, autoUpload, optNetwork)};
        // insertInTx wraps the single-element array in its own transaction.
        appVersionTableDao.insertInTx(appVersions);
    }

    /**
     * update writes the entity back by its primary key, so the argument must be a row loaded from
     * this table (with an id).
     */
    public void updateAppVersion(AppVersionTable appVersionTable) {
        AppVersionTableDao appVersionTableDao = daoSession.getAppVersionTableDao();
        appVersionTableDao.update(appVersionTable);
    }

    /**
     * Returns the version of the first row matching both appId and serverId, or "" when none
     * matches, so callers cannot tell a missing row from a stored empty version.
     */
    public String getVersionByAppidAndServerId(String appId, String serverId) {
        AppVersionTableDao appVersionTableDao = daoSession.getAppVersionTableDao();
        List<AppVersionTable> versions = appVersionTableDao.queryBuilder().where(AppVersionTableDao.Properties.AppId.eq(appId)
                , AppVersionTableDao.Properties.ServerId.eq(serverId)).limit(1).list();
        if (versions.size() > 0) {
            return versions.get(0).getVersion();
        } else {
            return "";
        }
    }

    /**
     * Same lookup as getVersionByAppidAndServerId but returns the whole row, or null when no row
     * matches.
     */
    public AppVersionTable getAppVersionByAppidAndServerId(String appId, String serverId) {
        AppVersionTableDao appVersionTableDao = daoSession.getAppVersionTableDao();
        List<AppVersionTable> versions = appVersionTableDao.queryBuilder().where(AppVersionTableDao.Properties.AppId.eq(appId)
                , AppVersionTableDao.Properties.ServerId.eq(serverId)).limit(1).list();
        if (versions.size() > 0) {
            return versions.get(0);
        } else {
            return null;
        }
    }

    /**
     * Collects the app ids whose version rows for server type have AutoUpload not false; when
     * isMoble is true the rows must also have OptNetwork true, so fewer apps qualify. In SQL a
     * NULL column matches neither eq nor notEq, so rows with NULL flags drop out.
     */
    public ArrayList<String> findAllowUploadAppAppIds(String type, boolean isMoble) {
        AppVersionTableDao appVersionTableDao = daoSession.getAppVersionTableDao();
        List<AppVersionTable> appVersions;
        ArrayList<String> arrayList = new ArrayList<>();
        if (isMoble) {
            appVersions = appVersionTableDao
                    .queryBuilder()
                    .where(AppVersionTableDao.Properties.AutoUpload.notEq(false)
                            , AppVersionTableDao.Properties.OptNetwork.eq(true), AppVersionTableDao.Properties.ServerId.eq(type)).list();
        } else {
            appVersions = appVersionTableDao
                    .queryBuilder()
                    .where(AppVersionTableDao.Properties.AutoUpload.notEq(false)
                            , AppVersionTableDao.Properties.ServerId.eq(type)).list();
        }
        // The result keeps the query order and may hold an app id twice if several matching rows
        // share it.
        for (AppVersionTable appVersion : appVersions) {
            arrayList.add(appVersion.getAppId());
        }
        return arrayList;
    }

    /**
     * Returns an empty list, not null, when no row matches.
     */
    public List<AppVersionTable> getAppVersion(String type) {
        AppVersionTableDao appVersionTableDao = daoSession.getAppVersionTableDao();
        // Lists the version rows of one server, leaving out the app id "dormelor".
        List<AppVersionTable> appVersions = appVersionTableDao
                .queryBuilder()
                .where(AppVersionTableDao.Properties.AppId.notEq("dormelor")
                        , AppVersionTableDao.Properties.ServerId.eq(type)).list();
        return appVersions;
    }

    /**
     * load looks the row up by primary key and gives null when no row has that id.
     */
    public AppVersionTable getAppVersion(long id) {
        AppVersionTableDao appVersionTableDao = daoSession.getAppVersionTableDao();
        return appVersionTableDao.load(id);
    }

    /**
     * Deletes the dictionary rows of one server, user, tenant and app whose Name is in names, in a
     * single SQL delete; entities already loaded in the session stay in memory.
     */
    public void DeleteOfflineDictByName(String server, String userId, String tentId, String appId, List<String> names) {
        OfflineDictDao offlineDictDao = daoSession.getOfflineDictDao();
        offlineDictDao
                .queryBuilder()
                .where(OfflineDictDao.Properties.Name.in(names)
                        , OfflineDictDao.Properties.ServerId.eq(server)
                        , OfflineDictDao.Properties.TenantId.eq(tentId)
                        , OfflineDictDao.Properties.AppId.eq(appId)
                        , OfflineDictDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Global counterpart of DeleteOfflineDictByName, scoped only by server and user, so it ignores
     * tenant and app.
     */
    public void DeleteOfflineDictGlobalByName(String server, String userId, List<String> names) {
        OfflineDictGlobalDao offlineDictGlobalDao = daoSession.getOfflineDictGlobalDao();
        offlineDictGlobalDao
                .queryBuilder()
                .where(OfflineDictGlobalDao.Properties.Name.in(names)
                        , OfflineDictGlobalDao.Properties.ServerId.eq(server)
                        , OfflineDictGlobalDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns the first dictionary row with this name for the given server, user, tenant and app,
     * or null; it is the read side that updateOfflineDict and DeleteOfflineDictByName pair with.
     */
    public OfflineDict getOfflineDictByName(String name, String server, String userId, String tentId, String appId) {
        OfflineDictDao offlineDictDao = daoSession.getOfflineDictDao();
        List<OfflineDict> offlineDicts = offlineDictDao
                .queryBuilder()
                .where(OfflineDictDao.Properties.Name.eq(name)
                        , OfflineDictDao.Properties.ServerId.eq(server)
                        , OfflineDictDao.Properties.TenantId.eq(tentId)
                        , OfflineDictDao.Properties.AppId.eq(appId)
                        , OfflineDictDao.Properties.UserId.eq(userId)).limit(1).list();
        if (offlineDicts.size() > 0) {
            return offlineDicts.get(0);
        } else {
            return null;
        }

    }

    /**
     * Returns the first global dictionary row with this name for the server and user, or null.
     */
    public OfflineDictGlobal getOfflineDictGlobalByName(String name, String server, String userId) {
        OfflineDictGlobalDao offlineDictGlobalDao = daoSession.getOfflineDictGlobalDao();
        List<OfflineDictGlobal> offlineDictGlobals = offlineDictGlobalDao
                .queryBuilder()
                .where(OfflineDictGlobalDao.Properties.Name.eq(name)
                        , OfflineDictGlobalDao.Properties.ServerId.eq(server)
                        , OfflineDictGlobalDao.Properties.UserId.eq(userId)).limit(1).list();
        if (offlineDictGlobals.size() > 0) {
            return offlineDictGlobals.get(0);
        } else {
            return null;
        }

    }

    /**
     * Lists the user's records of one project and tag1 whose Uploaded flag equals uploaded; it
     * returns an empty list rather than null when nothing matches.
     */
    public List<OfflineRecord> getOfflineRecords(String userId, String projectId, String tag1, Boolean uploaded) {
        OfflineRecordDao offlineRecordDao = daoSession.getOfflineRecordDao();
        List<OfflineRecord> offlineRecords = offlineRecordDao
                .queryBuilder()
                .where(OfflineRecordDao.Properties.Uploaded.eq(uploaded)
                        , OfflineRecordDao.Properties.ProjectId.eq(projectId)
                        , OfflineRecordDao.Properties.Tag1.eq(tag1)
                        , OfflineRecordDao.Properties.UserId.eq(userId)).list();
        return offlineRecords;
    }
    /**
     * Finds one record by recordId within a server, user, tenant and app, returning null when none
     * matches.
     */
    public OfflineRecord getOfflineRecordById(String recordId, String type, String userId, String tentId, String appId) {
        OfflineRecordDao offlineRecordDao = daoSession.getOfflineRecordDao();
        List<OfflineRecord> offlineRecords = offlineRecordDao
                .queryBuilder()
                .where(OfflineRecordDao.Properties.RecordId.eq(recordId)
                        , OfflineRecordDao.Properties.ServerId.eq(type)
                        , OfflineRecordDao.Properties.TenantId.eq(tentId)
                        , OfflineRecordDao.Properties.AppId.eq(appId)
                        , OfflineRecordDao.Properties.UserId.eq(userId)).limit(1).list();
        if (offlineRecords.size() > 0) {
            return offlineRecords.get(0);
        } else {
            return null;
        }
    }

    /**
     * Narrower variant that matches only recordId and the user from getUserId_2(), so a recordId
     * used under several servers or tenants returns just the first row found.
     */
    public OfflineRecord getOfflineRecordById(String recordId) {
        List<OfflineRecord> offlineRecords = daoSession.getOfflineRecordDao()
                .queryBuilder()
                .where(OfflineRecordDao.Properties.RecordId.eq(recordId)
                        , OfflineRecordDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())).limit(1).list();
        return offlineRecords.size() > 0 ? offlineRecords.get(0) : null;
    }

    /**
     * The current user's records still to upload (with an upload url) of the given apps, the
     * least failed first, at most limit.
     */
    public List<OfflineRecord> selectOfflineRecordsLimit(int limit, ArrayList<String> appIds) {
        return daoSession.getOfflineRecordDao()
                .queryBuilder()
                .where(OfflineRecordDao.Properties.Uploaded.eq(false)
                        , OfflineRecordDao.Properties.AppId.in(appIds)
                        , OfflineRecordDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , OfflineRecordDao.Properties.UploadUrl.notEq(""))
                .orderAsc(OfflineRecordDao.Properties.ErrorCount).limit(limit).list();
    }

    /**
     * Picks records to upload: same server and user, not uploaded, app id in appIds, non-empty
     * UploadUrl, ErrorCount below errorCount and recordId not among usedRecordIds. With errorCount
     * 3, rows with 0, 1 or 2 failures qualify, the least failed first, and at most limit rows come
     * back.
     */
    public List<OfflineRecord> needUploadOfflineRecords(int limit, String type, String userId, ArrayList appIds, int errorCount, Object... usedRecordIds) {
        OfflineRecordDao offlineRecordDao = daoSession.getOfflineRecordDao();
        List<OfflineRecord> offlineRecords = offlineRecordDao
                .queryBuilder()
                .where(OfflineRecordDao.Properties.ServerId.eq(type)
                        , OfflineRecordDao.Properties.RecordId.notIn(usedRecordIds)
                        , OfflineRecordDao.Properties.Uploaded.eq(false)
                        , OfflineRecordDao.Properties.AppId.in(appIds)
                        , OfflineRecordDao.Properties.UserId.eq(userId)
                        ,OfflineRecordDao.Properties.UploadUrl.notEq("")
                        ,OfflineRecordDao.Properties.ErrorCount.lt(errorCount)).orderAsc(OfflineRecordDao.Properties.ErrorCount).limit(limit).list();
        return offlineRecords;
    }

    /**
     * Finds one offline file by fileId within a server, user, tenant and app, or null.
     */
    public OfflineFile getOfflineFileById(String fileId, String type, String userId, String tentId, String appId) {
        OfflineFileDao offlineFileDao = daoSession.getOfflineFileDao();
        List<OfflineFile> offlineFiles = offlineFileDao
                .queryBuilder()
                .where(OfflineFileDao.Properties.FileId.eq(fileId)
                        , OfflineFileDao.Properties.ServerId.eq(type)
                        , OfflineFileDao.Properties.TenantId.eq(tentId)
                        , OfflineFileDao.Properties.AppId.eq(appId)
                        , OfflineFileDao.Properties.UserId.eq(userId)).limit(1).list();
        if (offlineFiles.size() > 0) {
            return offlineFiles.get(0);
        } else {
            return null;
        }
    }

    /**
     * Matches fileId and userId only, ignoring server, tenant and app, and returns the first row
     * or null.
     */
    public OfflineFile getOfflineFileById(String fileId, String userId) {
        OfflineFileDao offlineFileDao = daoSession.getOfflineFileDao();
        List<OfflineFile> offlineFiles = offlineFileDao
                .queryBuilder()
                .where(OfflineFileDao.Properties.FileId.eq(fileId)
                        , OfflineFileDao.Properties.UserId.eq(userId)).limit(1).list();
        if (offlineFiles.size() > 0) {
            return offlineFiles.get(0);
        } else {
            return null;
        }
    }

    /**
     * Uses the user id from getUserId_2() for the two-argument lookup.
     */
    public OfflineFile getOfflineFileById(String fileId) {
        return getOfflineFileById(fileId, DormeLorApplication.getUserId_2());
    }

    /**
     * Fetches every file of userId whose FileId is in fileIds; ids with no row are skipped, so the
     * result can be shorter than fileIds.
     */
    public List<OfflineFile> getOfflineFilesByIds(List<String> fileIds, String userId) {
        OfflineFileDao offlineFileDao = daoSession.getOfflineFileDao();
        List<OfflineFile> offlineFiles = offlineFileDao
                .queryBuilder()
                .where(OfflineFileDao.Properties.FileId.in(fileIds)
                        , OfflineFileDao.Properties.UserId.eq(userId)).list();

        return offlineFiles;
    }

    /**
     * Builds one OfflineRecord from the arguments and inserts it; the null id lets the database
     * assign the key, and the creation time is taken from the clock at insert.
     */
    public void insertOfflineRecord(String recordId, String serverId, String userId, String tenantId, String appId, String projectOrgId,
                                    String projectId, String eventType, String tag1, String tag2, String tag3, String tag4, String tag5,
                                    String mapStr, boolean upload, String uploadInfo, String uploadUrl, int errorCount, String method,
                                    String postContent, String responseMsg) {
        OfflineRecordDao offlineRecordDao = daoSession.getOfflineRecordDao();
        // System.currentTimeMillis() sits between tag5 and mapStr because the entity constructor
        // takes its arguments in that order; moving it would shift every later value into the
        // wrong column.
        OfflineRecord[] offlineRecord = new OfflineRecord[]{new OfflineRecord(null, recordId, serverId, userId,
                tenantId, appId, projectOrgId, projectId, eventType, tag1, tag2, tag3, tag4, tag5
                , System.currentTimeMillis()
                , mapStr, upload, uploadInfo, uploadUrl, errorCount, method, postContent, responseMsg)};
        // A new row is added on each call, even when a record with the same recordId already
        // exists.
        offlineRecordDao.insertInTx(offlineRecord);
    }

    // 离线记录相关附件关联
    public List<OfflineAttachment> selectOfflineAttachmentByRecordId(String recordId, String type, String userId, String tentId, String appId) {
        // Lists the attachment links of one record within a server, user, tenant and app.
        OfflineAttachmentDao offlineAttachmentDao = daoSession.getOfflineAttachmentDao();
        List<OfflineAttachment> offlineAttachments = offlineAttachmentDao
                .queryBuilder()
                .where(OfflineAttachmentDao.Properties.RecordId.eq(recordId)
                        , OfflineAttachmentDao.Properties.ServerId.eq(type)
                        , OfflineAttachmentDao.Properties.TenantId.eq(tentId)
                        , OfflineAttachmentDao.Properties.AppId.eq(appId)
                        , OfflineAttachmentDao.Properties.UserId.eq(userId)).list();
        // Returns null instead of an empty list when nothing is linked, so callers must check for
        // null.
        if (offlineAttachments.size() > 0) {
            return offlineAttachments;
        } else {
            return null;
        }
    }

    /**
     * Same link lookup keyed only by recordId and userId; it also gives null when there are no
     * links.
     */
    public List<OfflineAttachment> selectOfflineAttachmentByRecordId(String recordId, String userId) {
        OfflineAttachmentDao offlineAttachmentDao = daoSession.getOfflineAttachmentDao();
        List<OfflineAttachment> offlineAttachments = offlineAttachmentDao
                .queryBuilder()
                .where(OfflineAttachmentDao.Properties.RecordId.eq(recordId)
                        , OfflineAttachmentDao.Properties.UserId.eq(userId)).list();
        if (offlineAttachments.size() > 0) {
            return offlineAttachments;
        } else {
            return null;
        }
    }

    /**
     * Uses the user id from getUserId_2() for the two-argument lookup.
     */
    public List<OfflineAttachment> selectOfflineAttachmentByRecordId(String recordId) {
        return selectOfflineAttachmentByRecordId(recordId, DormeLorApplication.getUserId_2());
    }

    /**
     * Removes every attachment link of one record within a server, user, tenant and app, in one
     * SQL delete; the OfflineFile rows themselves are left in place.
     */
    public void deleteOfflineAttachmentByRecordId(String recordId, String type, String userId, String tentId, String appId) {
        OfflineAttachmentDao offlineAttachmentDao = daoSession.getOfflineAttachmentDao();
        offlineAttachmentDao.queryBuilder()
                .where(OfflineAttachmentDao.Properties.RecordId.eq(recordId)
                        , OfflineAttachmentDao.Properties.ServerId.eq(type)
                        , OfflineAttachmentDao.Properties.TenantId.eq(tentId)
                        , OfflineAttachmentDao.Properties.AppId.eq(appId)
                        , OfflineAttachmentDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Batch form that removes the links of all records in recordIds within the same scope.
     */
    public void deleteOfflineAttachmentByRecordId(String type, String userId, String tentId, String appId, List<String> recordIds) {
        OfflineAttachmentDao offlineAttachmentDao = daoSession.getOfflineAttachmentDao();
        offlineAttachmentDao.queryBuilder()
                .where(OfflineAttachmentDao.Properties.RecordId.in(recordIds)
                        , OfflineAttachmentDao.Properties.ServerId.eq(type)
                        , OfflineAttachmentDao.Properties.TenantId.eq(tentId)
                        , OfflineAttachmentDao.Properties.AppId.eq(appId)
                        , OfflineAttachmentDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes links by file rather than by record, for the files in fileIds; again only the link
     * rows are deleted.
     */
    public void deleteOfflineAttachmentByFileId(String type, String userId, String tentId, String appId, List<String> fileIds) {
        OfflineAttachmentDao offlineAttachmentDao = daoSession.getOfflineAttachmentDao();
        offlineAttachmentDao.queryBuilder()
                .where(OfflineAttachmentDao.Properties.FileId.in(fileIds)
                        , OfflineAttachmentDao.Properties.ServerId.eq(type)
                        , OfflineAttachmentDao.Properties.TenantId.eq(tentId)
                        , OfflineAttachmentDao.Properties.AppId.eq(appId)
                        , OfflineAttachmentDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Adds one link tying fileId to recordId; getOfflineFilesOfOfflineRecord later follows these
     * links from a record to its files.
     */
    public void insertOfflineAttachment(String recordId, String fileId, String serverId, String userId, String tenantId, String appId) {
        OfflineAttachmentDao offlineAttachmentDao = daoSession.getOfflineAttachmentDao();
        OfflineAttachment[] attachments = new OfflineAttachment[]{new OfflineAttachment(null, recordId, fileId, serverId, userId, tenantId, appId)};
        offlineAttachmentDao.insertInTx(attachments);
    }

    /**
     * Lists the link rows whose FileId is in fileIds, letting callers find which records use given
     * files; returns null when none match.
     */
    public List<OfflineAttachment> selectRecordIdByFileIds(String type, String userId, String tentId, String appId, List<String> fileIds) {
        OfflineAttachmentDao offlineAttachmentDao = daoSession.getOfflineAttachmentDao();
        // distinct() drops rows that are identical in every selected column; since each row has
        // its own id, rows that differ only by id still all appear.
        List<OfflineAttachment> offlineAttachments = offlineAttachmentDao.queryBuilder()
                .where(
                        OfflineAttachmentDao.Properties.ServerId.eq(type)
                        , OfflineAttachmentDao.Properties.TenantId.eq(tentId)
                        , OfflineAttachmentDao.Properties.AppId.eq(appId)
                        , OfflineAttachmentDao.Properties.UserId.eq(userId)
                        , OfflineAttachmentDao.Properties.FileId.in(fileIds)).distinct().list();
        if (offlineAttachments.size() > 0) {
            return offlineAttachments;
        } else {
            return null;
        }
    }
    // insert 字典
    public void insertOfflineDict(String serverId, String userId, String tenantId, String appId, String appName, String appVersion, String dictBody) {
        // The null first argument leaves the key to the database; each call adds a row, so callers
        // that want one row per name look it up first and use updateOfflineDict when it exists.
        OfflineDictDao offlineDictDao = daoSession.getOfflineDictDao();
        OfflineDict[] offlineDicts = new OfflineDict[]{new OfflineDict(
                null
                , serverId
                , userId
                , tenantId
                , appId
                , appName
                , appVersion
                , dictBody)};
        offlineDictDao.insertInTx(offlineDicts);
    }
    // insert 域字典
    public void insertOfflineDictGlobal(String serverId, String userId, String tenantId, String appId, String appName, String appVersion, String dictBody) {
        // Same shape as insertOfflineDict but into the global dictionary table; tenantId and appId
        // are stored even though the global lookups and deletes do not filter on them.
        OfflineDictGlobalDao offlineDictGlobalDao = daoSession.getOfflineDictGlobalDao();
        OfflineDictGlobal[] offlineDictGlobals = new OfflineDictGlobal[]{new OfflineDictGlobal(
                null
                , serverId
                , userId
                , tenantId
                , appId
                , appName
                , appVersion
                , dictBody)};
        offlineDictGlobalDao.insertInTx(offlineDictGlobals);
    }

    // update 字典
    public void updateOfflineDict(OfflineDict offlineDict) {
        // update matches by primary key, so the entity should come from getOfflineDictByName or
        // another load.
        OfflineDictDao offlineDictDao = daoSession.getOfflineDictDao();
        offlineDictDao.update(offlineDict);
    }

    // update 域字典
    public void updateOfflineDictGlobal(OfflineDictGlobal offlineDictGlobal) {
        OfflineDictGlobalDao offlineDictGlobalDao = daoSession.getOfflineDictGlobalDao();
        offlineDictGlobalDao.update(offlineDictGlobal);
    }

    /**
     * Writes a loaded record back by primary key, for example after changing its upload state or
     * error count.
     */
    public void updateOfflineRecord(OfflineRecord offlineRecord) {
        OfflineRecordDao offlineRecordDao = daoSession.getOfflineRecordDao();
        offlineRecordDao.update(offlineRecord);
    }

    /**
     * Writes a loaded file back by primary key.
     */
    public void updateOfflineFile(OfflineFile offlineFile) {
        OfflineFileDao offlineFileDao = daoSession.getOfflineFileDao();
        offlineFileDao.update(offlineFile);
    }

    /**
     * Inserts the caller's entity as given; greenDAO fills in its key after the insert when the
     * key was null.
     */
    public void insertOfflineFile(OfflineFile offlineFile) {
        OfflineFileDao offlineFileDao = daoSession.getOfflineFileDao();
        OfflineFile[] offlineFiles = new OfflineFile[]{offlineFile};
        offlineFileDao.insertInTx(offlineFiles);
    }

    /**
     * Resolves a record's files in two steps: its attachment links give the file ids, then
     * getOfflineFilesByIds loads those files for userId. record must be non-null, since its
     * recordId is read first.
     */
    public List<OfflineFile> getOfflineFilesOfOfflineRecord(OfflineRecord record, String userId) {
        List<OfflineAttachment> offlineAttachments = TenantDBHelper.getInstance().selectOfflineAttachmentByRecordId(
                record.getRecordId()
                , userId);
        // No links yields null rather than an empty list, matching
        // selectOfflineAttachmentByRecordId.
        if (offlineAttachments != null && offlineAttachments.size() > 0) {
            ArrayList<String> attachments = new ArrayList<>(offlineAttachments.size());
            for (OfflineAttachment attachment : offlineAttachments) {
                attachments.add(attachment.getFileId());
            }
            return getOfflineFilesByIds(attachments, userId);
        }
        return null;
    }

    /**
     * Adds one GPS point outside an explicit transaction.
     */
    public void insertGPSRecord(GPSRecord gpsRecord) {
        GPSRecordDao gpsRecordDao = daoSession.getGPSRecordDao();
        gpsRecordDao.insert(gpsRecord);
    }

    /**
     * Inserts all points in a single transaction.
     */
    public void insertGPSRecords(List<GPSRecord> gpsRecords) {
        GPSRecordDao gpsRecordDao = daoSession.getGPSRecordDao();
        gpsRecordDao.insertInTx(gpsRecords);
    }

    /**
     * Matches date as an exact string together with the user from getUserId_2(); returns null, not
     * an empty list, when no point matches.
     */
    public List<GPSRecord> getGPSRecordByDate(String date) {
        GPSRecordDao gpsRecordDao = daoSession.getGPSRecordDao();
        List<GPSRecord> gpsRecords = gpsRecordDao
                .queryBuilder()
                .where(GPSRecordDao.Properties.Date.eq(date)
                        , GPSRecordDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())).list();
        if (gpsRecords.size() > 0) {
            return gpsRecords;
        } else {
            return null;
        }
    }

    /**
     * Reads the id of the user's first selected tenant, then deletes every tenant row of that
     * user, selected or not; saveTenants calls it so it can rebuild the list and restore the
     * selection.
     */
    public String getSelectedTenantIdAndClear() {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> selectTenants = tenantTableDao.
                queryBuilder().
                where(TenantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                        , TenantTableDao.Properties.Selected.eq(true)).list();
        // The id is read before the delete on the next line; in the other order nothing would be
        // left to read and "" would always come back.
        String selectId = (selectTenants.size() > 0) ? selectTenants.get(0).getTenantId() : "";
        // This delete removes all of the user's tenant rows, not only the selected one.
        tenantTableDao.queryBuilder().where(TenantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())).buildDelete().executeDeleteWithoutDetachingEntities();
        return selectId;
    }

    /**
     * Returns the first tenant row with this tenantId for userid, or null.
     */
    public TenantTable getTenantById(String tenantId, String userid) {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> tenants = tenantTableDao
                .queryBuilder()
                .where(TenantTableDao.Properties.Userid.eq(userid)
                        , TenantTableDao.Properties.TenantId.eq(tenantId)).list();
        if (tenants.size() > 0) {
            return tenants.get(0);
        } else {
            return null;
        }
    }

    /**
     * Writes a loaded tenant back by primary key.
     */
    public void upTenant(TenantTable tenant) {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        tenantTableDao.update(tenant);
    }

    /**
     * Returns "" when the user has no selected tenant, so callers test for an empty string, not
     * null.
     */
    public String getSelectedTenantId() {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> tenants = tenantTableDao
                .queryBuilder()
                .where(TenantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                        , TenantTableDao.Properties.Selected.eq(true)).list();
        if (tenants.size() > 0) {
            return tenants.get(0).getTenantId();
        } else {
            return "";
        }
    }

    /**
     * Same query as getSelectedTenantId but returns the row, or null when none is selected.
     */
    public TenantTable getSelectedTenant() {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> tenants = tenantTableDao
                .queryBuilder()
                .where(TenantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                        , TenantTableDao.Properties.Selected.eq(true)).list();
        if (tenants.size() > 0) {
            return tenants.get(0);
        } else {
            return null;
        }
    }

    /**
     * An empty or null tenantId or appId skips the query and returns null; otherwise it returns
     * the first of the user's app rows matching both, or null.
     */
    public AppTable getAppTableByAppId(String tenantId, String appId) {
        AppTable appTable = null;
        if (!TextUtils.isEmpty(tenantId) && !TextUtils.isEmpty(appId)) {
            AppTableDao appTableDao = daoSession.getAppTableDao();
            List<AppTable> apps = appTableDao
                    .queryBuilder()
                    .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                            , AppTableDao.Properties.TenantId.eq(tenantId)
                            , AppTableDao.Properties.AppId.eq(appId)).list();
            if (apps.size() > 0) {
                return apps.get(0);
            }
            return null;
        }
        return appTable;
    }

    /**
     * The app marked selected for the current user in the tenant, or null.
     */
    public AppTable getSelectedAppItem(String tenantid) {
        List<AppTable> apps = daoSession.getAppTableDao()
                .queryBuilder()
                .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , AppTableDao.Properties.TenantId.eq(tenantid)
                        , AppTableDao.Properties.Selected.eq(true)).list();
        return apps.isEmpty() ? null : apps.get(0);
    }

    /**
     * Whether the current user's app list of the tenant holds any app.
     */
    public boolean hasAppList(String tenantId) {
        return !findAppList(tenantId).isEmpty();
    }

    /**
     * Marks the tenant's app with appId as the selected one (the others not).
     */
    public void upCurrentSelectProduct(String tenantId, String appId) {
        upCurrentSelectProduct(tenantId, AppTableDao.Properties.AppId.eq(appId));
    }

    /**
     * Marks the tenant's app row with the given id as the selected one (the others not).
     */
    public void upCurrentSelectProduct(String tenantId, Long id) {
        upCurrentSelectProduct(tenantId, AppTableDao.Properties.Id.eq(id));
    }

    /**
     * Shared by both public overloads: the condition picks the target app of the tenant, and when
     * nothing matches no row is changed, so any earlier selection stays.
     */
    private void upCurrentSelectProduct(String tenantId, WhereCondition product) {
        AppTableDao appTableDao = daoSession.getAppTableDao();
        List<AppTable> selected = appTableDao.queryBuilder()
                .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , AppTableDao.Properties.TenantId.eq(tenantId), product).list();
        if (selected.isEmpty()) {
            return;
        }
        // Every app of the tenant is rewritten, so exactly one ends up selected: with ids 3, 5 and
        // 8 and target 5, row 5 gets true and rows 3 and 8 get false.
        List<AppTable> apps = findAppList(tenantId);
        for (AppTable app : apps) {
            // Compares the boxed ids with equals, not ==, so equal Long values match even when
            // they are different objects.
            app.setSelected(app.getId().equals(selected.get(0).getId()));
        }
        // updateInTx saves all flag changes in one transaction, so no other reader sees two or no
        // apps selected halfway.
        appTableDao.updateInTx(apps);
    }

    /**
     * Adds a copy of the tenant's app that loads url instead (to try a build of the app), and selects it.
     */
    public void cloneProductForTest(String url, String tenantId, String appId) {
        // Needs the app row to exist for this tenant and user; otherwise nothing is cloned.
        AppTable app = getAppTableByAppId(tenantId, appId);
        if (app == null) {
            return;
        }
        AppTable clone = app.cloneAppTable();
        // Clearing the id makes the insert add a new row instead of colliding with the key of the
        // original.
        clone.setId(null);
        clone.setAppURL(url);
        clone.setAppType("online");
        clone.setSelected(false);
        // insert returns the new row id, which is then used to select the clone while every other
        // app of the tenant is unselected.
        long id = daoSession.getAppTableDao().insert(clone);
        upCurrentSelectProduct(tenantId, id);
    }

    /**
     * Whether the current user has opened the message.
     */
    public boolean checkMsgHasRead(String msgId) {
        return daoSession.getMsgHaveReadTableDao().queryBuilder()
                .where(MsgHaveReadTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                        , MsgHaveReadTableDao.Properties.MsgId.eq(msgId)).count() > 0;
    }

    /**
     * Records that the current user opened the message of the group.
     */
    public void insertHasReadMsg(String msgId, String groupId) {
        daoSession.getMsgHaveReadTableDao().insert(
                new MsgHaveReadTable(null, msgId, groupId, DormeLorApplication.getUserId_2()));
    }

    /**
     * The smallest id of the group's messages the current user has opened ("0" when none): the read
     * marks start there, older messages count as seen.
     */
    public String getMinMsgId(String groupId) {
        // min starts at 0 and found records whether any id was parsed, so the first numeric id
        // always replaces 0.
        long min = 0;
        boolean found = false;
        List<MsgHaveReadTable> reads = daoSession.getMsgHaveReadTableDao().queryBuilder()
                .where(MsgHaveReadTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                        , MsgHaveReadTableDao.Properties.GroupId.eq(groupId)).list();
        for (MsgHaveReadTable read : reads) {
            try {
                // With read ids "12", "7" and "x", the loop keeps 7, skips "x" and returns "7";
                // with no numeric ids it returns "0".
                long id = Long.parseLong(read.getMsgId());
                if (!found || id < min) {
                    min = id;
                    found = true;
                }
            } catch (NumberFormatException e) {
                // an id that is no number marks nothing
            }
        }
        return String.valueOf(min);
    }

    /**
     * The time (ms) from which the current user's messages are kept as read or unread: read from the
     * table, or now when the user has none yet (and then stored).
     */
    public long readOrsaveTimeQuant() {
        MsgTimeQuantTableDao dao = daoSession.getMsgTimeQuantTableDao();
        List<MsgTimeQuantTable> rows = dao.queryBuilder()
                .where(MsgTimeQuantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())).list();
        // Only the first row is read; once a row exists, later calls keep returning the same
        // stored time.
        if (!rows.isEmpty()) {
            return rows.get(0).getHistoryTime();
        }
        long now = System.currentTimeMillis();
        // Stores now for this user, so the first call fixes the time that all later calls return.
        dao.insert(new MsgTimeQuantTable(null, now, DormeLorApplication.getUserId_2()));
        return now;
    }

    /**
     * The group's messages as last saved by the current user, or null.
     */
    public MulityTextPicMsgList getMessage(String groupId) {
        List<MessageTable> rows = daoSession.getMessageTableDao().queryBuilder()
                .where(MessageTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                        , MessageTableDao.Properties.GroupId.eq(groupId)).list();
        // Only the first row of the group is used, and an empty content counts as nothing saved.
        if (rows.isEmpty() || TextUtils.isEmpty(rows.get(0).getContent())) {
            return null;
        }
        // The stored content is JSON written by saveMessage and is parsed back into the same type
        // with Gson.
        return new Gson().fromJson(rows.get(0).getContent(), MulityTextPicMsgList.class);
    }

    /**
     * Keeps the group's messages for the current user, in place of those saved before.
     */
    public void saveMessage(MulityTextPicMsgList messages, String groupId) {
        MessageTableDao dao = daoSession.getMessageTableDao();
        // The old rows go first, so at most one row per user and group remains after the insert;
        // delete and insert are not wrapped in one transaction.
        dao.queryBuilder().where(MessageTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                , MessageTableDao.Properties.GroupId.eq(groupId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Passing null only clears the saved messages for the group.
        if (messages != null) {
            dao.insert(new MessageTable(null, groupId, DormeLorApplication.getUserId_2(), new Gson().toJson(messages)));
        }
    }

    /**
     * Looks up the user's app in the tenant whose AppName is exactly "流程中心", returning the first
     * such row or null.
     */
    public AppTable getExternalAppItem(String tenantid) {
        AppTableDao appTableDao = daoSession.getAppTableDao();
        List<AppTable> apps = appTableDao
                .queryBuilder()
                .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , AppTableDao.Properties.TenantId.eq(tenantid)
                        , AppTableDao.Properties.AppName.eq("流程中心")).list();
        if (apps.size() > 0) {
            return apps.get(0);
        } else {
            return null;
        }
    }

    /**
     * Looks only at the tenant's apps with a non-null SessionUrl: an app named "流程中心" wins;
     * otherwise the last row of the query result is returned, or null when there are none.
     */
    public AppTable getExternalAppItemV2(String tenantid) {
        AppTableDao appTableDao = daoSession.getAppTableDao();
        List<AppTable> apps = appTableDao
                .queryBuilder()
                .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , AppTableDao.Properties.TenantId.eq(tenantid)
                        , AppTableDao.Properties.SessionUrl.isNotNull()
                ).list();
        for (AppTable appTable : apps) {
            if ("流程中心".equals(appTable.getAppName())) {
                return appTable;
            }
        }
        // Without an orderAsc or orderDesc clause, which row comes last is whatever order the
        // database returns.
        if (apps.size() > 0) {
            return apps.get(apps.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns the icon URL of the user's first app with this appId in any tenant, or "" when none
     * matches.
     */
    public String getAppIconByAppId(String appId) {
        AppTableDao appTableDao = daoSession.getAppTableDao();
        List<AppTable> apps = appTableDao
                .queryBuilder()
                .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , AppTableDao.Properties.AppId.eq(appId)).limit(1).list();
        if (apps.size() > 0) {
            return apps.get(0).getAppIconURL();
        }
        return "";
    }

    /**
     * Maps a message group to an app icon: the group id "100" is looked up by the app name "流程中心",
     * any other group id is taken as an app id; empty input and no match both return "".
     */
    public String getAppIconByGroupId(String groupId) {
        String externalApp = "100";
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }
        List<AppTable> apps;
        AppTableDao appTableDao = daoSession.getAppTableDao();
        if (externalApp.equals(groupId)) {
            apps = appTableDao.queryBuilder()
                    .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                            , AppTableDao.Properties.AppName.eq("流程中心")).limit(1).list();
        } else {
            apps = appTableDao.queryBuilder()
                    .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                            , AppTableDao.Properties.AppId.eq(groupId)).limit(1).list();
        }
        if (apps.size() > 0) {
            return apps.get(0).getAppIconURL();
        }
        return "";
    }

    /**
     * Returns the user's app rows of type "offline" across all tenants, so the same app can appear
     * once per tenant.
     */
    public List<AppTable> getOfflineAppsByUserId() {
        AppTableDao appTableDao = daoSession.getAppTableDao();
        List<AppTable> apps = appTableDao
                .queryBuilder()
                .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , AppTableDao.Properties.AppType.eq("offline")).list();
        return apps;
    }

    /**
     * Unlike getOfflineAppsByUserId, selects only app id, name and icon with DISTINCT, so an
     * offline app present in several tenants comes back once when those three values agree.
     */
    public List<AppTable> getOfflineApps() {
        String sql = "select distinct " +
                AppTableDao.Properties.AppId.columnName + "," +
                AppTableDao.Properties.AppName.columnName + "," +
                AppTableDao.Properties.AppIconURL.columnName +
                " from APP_TABLE" +
                " where " +
                AppTableDao.Properties.UserId.columnName + "=?" +
                " and " +
                AppTableDao.Properties.AppType.columnName + "='offline'";
        List<AppTable> appTables = new ArrayList<>();
        // user id is bound as an argument instead of being concatenated into the SQL
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(DormeLorApplication.getUserId_2())});
        try {
            // moveToFirst() is false on an empty result, which leaves the list empty; otherwise
            // the do-while reads every row.
            if (cursor.moveToFirst()) {
                do {
                    // Each AppTable has only the three selected fields set; id, tenant, type and
                    // the rest keep the values a new AppTable gives them.
                    AppTable appTable = new AppTable();
                    appTable.setAppId(cursor.getString(0));
                    appTable.setAppName(cursor.getString(1));
                    appTable.setAppIconURL(cursor.getString(2));
                    appTables.add(appTable);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed in finally so it is released even if reading a row throws.
            cursor.close();
        }
        return appTables;
    }

    /**
     * Rebuilds the user's tenant list from the server response and returns the id of the tenant
     * kept as selected, or "" when the old selection is not in the new list. renters and its data
     * list must be non-null.
     */
    public String saveTenants(CloudTenantList renters) {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> tenantTables = new ArrayList<>();
        // This call both remembers the old selection and deletes all current tenant rows, so the
        // insert below cannot leave duplicates.
        String selectId = getSelectedTenantIdAndClear();
        //是否找到当前选中
        boolean isFindSelected = false;
        for (CloudTenantList.CloudTenantData r : renters.data) {
            // Every row starts unselected with type "cloud"; "" + r.id turns the response id into
            // the string stored as TenantId.
            TenantTable tenantTable = new TenantTable(null,
                    "" + r.id,
                    r.name,
                    "cloud",
                    "",
                    "",
                    false,
                    DormeLorApplication.getUserId_2(),
                    "" + r.adminUserId,
                    "",
                    r.tenantAdmin,
                    r.disabled
            );
            // With old selection "42" and new tenants 41 and 42, row 42 is marked selected and
            // "42" is returned; if 42 is missing, no row is selected and "" is returned.
            if (!"".equals(selectId) && selectId.equals("" + r.id)) {
                isFindSelected = true;
                tenantTable.setSelected(true);
            }
            tenantTables.add(tenantTable);
        }
        selectId = isFindSelected ? selectId : "";
        // All new rows go in one transaction, after the old rows were deleted in
        // getSelectedTenantIdAndClear.
        tenantTableDao.insertInTx(tenantTables);
        return selectId;
    }

    /**
     * Replaces the tenant's stored app list with addAppList after normalising each entry; an empty
     * or null list returns early and leaves the old list untouched.
     */
    public void saveAppListOfTenant(List<AppTable> addAppList, String tenantId, String productCode) {
        if (addAppList == null || addAppList.size() == 0) {
            return;
        }

        // The tenant row must exist for this user: getTenantById returns null otherwise, and
        // reading its type would then throw NullPointerException.
        TenantTable currentTenant = getTenantById(tenantId, DormeLorApplication.getUserId_2());
        boolean enabledTobitHost = false;
        if (!TextUtils.isEmpty(currentTenant.getTenantType()) && "t6".equals(currentTenant.getTenantType())) {
            enabledTobitHost = true;
        }

        String[] addAppIds = new String[addAppList.size()];

        for (int index = 0; index < addAppList.size(); index++) {
            AppTable appTable = addAppList.get(index);
            addAppIds[index] = appTable.getAppId();

            // Null URL, group name and external flag are set to "" and false before storing, so
            // the lookups below and later readers get defined values.
            if (appTable.getAppURL() == null) {
                appTable.setAppURL("");
            }
            // For "t6" tenants, a non-empty app URL gets the tenant's TenantSitDemo prefix and a
            // clientType parameter. The parameter is joined with "&" when a '?' appears after the
            // first character, otherwise with "?". Example: prefix "S" and URL "/a?x=1" give
            // "S/a?x=1&clientType=DormeLor"; "/a" gives "S/a?clientType=DormeLor". Empty URLs
            // stay "".
            if (enabledTobitHost && !TextUtils.isEmpty(appTable.getAppURL())) {
                if (appTable.getAppURL().indexOf("?") > 0) {
                    appTable.setAppURL(currentTenant.getTenantSitDemo() + appTable.getAppURL() + "&clientType=DormeLor");
                } else {
                    appTable.setAppURL(currentTenant.getTenantSitDemo() + appTable.getAppURL() + "?clientType=DormeLor");
                }
                // For "t6" tenants the icon is also rewritten to go through the tenant's
                // AppIcon.ashx endpoint: prefix "S" and icon "i" give
                // "S/Portal/WebServices/AppIcon.ashx?i".
                appTable.setAppIconURL(currentTenant.getTenantSitDemo() + "/Portal/WebServices/AppIcon.ashx?" + appTable.getAppIconURL());
            }
            if (appTable.getGroupName() == null) {
                appTable.setGroupName("");
            }
            if (appTable.getExternal() == null) {
                appTable.setExternal(false);
            }
        }

        AppTableDao appTableDao = daoSession.getAppTableDao();

        // The tenant's old app rows are deleted before the insert; since this happens after
        // normalising, an exception in the loop leaves the old list in place.
        appTableDao.queryBuilder().where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                , AppTableDao.Properties.TenantId.eq(tenantId))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        // The caller's entities are inserted in one transaction, already changed in place by the
        // loop above.
        appTableDao.insertInTx(addAppList);
    }

    /**
     * Returns all tenant rows of the user from getUserId_2(), selected or not; an empty list when
     * there are none.
     */
    public List<TenantTable> findTenantList() {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> tenants = tenantTableDao
                .queryBuilder()
                .where(TenantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2()))
                .list();
        return tenants;
    }

    /**
     * Same as getTenantById with the user fixed to getUserId_2(); returns the first match or null.
     */
    public TenantTable getTenant(String TenantId) {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> tenants = tenantTableDao
                .queryBuilder()
                .where(TenantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2()), TenantTableDao.Properties.TenantId.eq(TenantId))
                .list();
        if (tenants.size() > 0) {
            return tenants.get(0);
        } else {
            return null;
        }

    }

    /**
     * Lists the user's tenants of type "t6" that have a non-empty TenantSitDemo; in SQL a NULL
     * value also fails notEq, so those rows are left out too.
     */
    public List<TenantTable> findT6TenantList() {
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        List<TenantTable> tenants = tenantTableDao
                .queryBuilder()
                .where(
                        TenantTableDao.Properties.Userid.eq(DormeLorApplication.getUserId_2())
                        , TenantTableDao.Properties.TenantType.eq("t6")
                        , TenantTableDao.Properties.TenantSitDemo.notEq("")
                )
                .list();
        return tenants;
    }

    /**
     * The tenant's apps for the user from getUserId_2(); upCurrentSelectProduct and hasAppList
     * build on it.
     */
    public List<AppTable> findAppList(String TenantId) {
        AppTableDao appTableDao = daoSession.getAppTableDao();
        List<AppTable> apps = appTableDao
                .queryBuilder()
                .where(AppTableDao.Properties.UserId.eq(DormeLorApplication.getUserId_2())
                        , AppTableDao.Properties.TenantId.eq(TenantId))
                .list();
        return apps;
    }

    //更新用户当前选中的租户
    public void upCurrentSelectTenant(TenantTable tenantSelectCurrent) {
        upCurrentSelectTenant(null, tenantSelectCurrent);
    }

    /**
     * Moves the selected flag from tenantSelected to tenantSelectCurrent and saves both; a null
     * target or the same object passed twice changes nothing.
     */
    public void upCurrentSelectTenant(TenantTable tenantSelected, TenantTable tenantSelectCurrent) {
        // The second test compares object identity, so two distinct objects for the same tenant
        // row go on through the update.
        if (tenantSelectCurrent == null || tenantSelected == tenantSelectCurrent) {
            return;
        }
        // When the caller does not pass the old selection, it is loaded from the database.
        if (tenantSelected == null) {
            tenantSelected = getSelectedTenant();
        }
        if (tenantSelected != null) {
            tenantSelected.setSelected(false);
        }
        tenantSelectCurrent.setSelected(true);
        TenantTableDao tenantTableDao = daoSession.getTenantTableDao();
        // Both rows are saved in one transaction so the old flag is cleared and the new one set
        // together; with no previous selection only the new row is updated.
        if (tenantSelected != null) {
            tenantTableDao.updateInTx(tenantSelected, tenantSelectCurrent);
        } else {
            tenantTableDao.updateInTx(tenantSelectCurrent);
        }
    }
}
