/*
 * Holds one DAO per table for a single unit of work on a shared database. The constructor clones
 * each DaoConfig from the master's map and gives it an identity scope of the requested type. It
 * then builds each DAO with that config and this session, and registers it under its entity class.
 * The clone step gives each session its own entity cache. clear empties those caches, and the
 * getters return the DAO instances made at construction.
 */
package com.gardevik.dormelor.models.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each holds this session's identity scope.
     */
    private final DaoConfig tenantTableDaoConfig;
    private final DaoConfig appTableDaoConfig;
    private final DaoConfig threadTableDaoConfig;
    private final DaoConfig messageTableDaoConfig;
    private final DaoConfig msgTimeQuantTableDaoConfig;
    private final DaoConfig msgHaveReadTableDaoConfig;
    private final DaoConfig offlineRecordDaoConfig;
    private final DaoConfig offlineAttachmentDaoConfig;
    private final DaoConfig offlineFileDaoConfig;
    private final DaoConfig offlineDictDaoConfig;
    private final DaoConfig fileDownloadInfoDaoConfig;
    private final DaoConfig offlineDictGlobalDaoConfig;
    private final DaoConfig appVersionTableDaoConfig;
    private final DaoConfig gPSRecordDaoConfig;

    private final TenantTableDao tenantTableDao;
    private final AppTableDao appTableDao;
    private final ThreadTableDao threadTableDao;
    private final MessageTableDao messageTableDao;
    private final MsgTimeQuantTableDao msgTimeQuantTableDao;
    private final MsgHaveReadTableDao msgHaveReadTableDao;
    private final OfflineRecordDao offlineRecordDao;
    private final OfflineAttachmentDao offlineAttachmentDao;
    private final OfflineFileDao offlineFileDao;
    private final OfflineDictDao offlineDictDao;
    private final FileDownloadInfoDao fileDownloadInfoDao;
    private final OfflineDictGlobalDao offlineDictGlobalDao;
    private final AppVersionTableDao appVersionTableDao;
    private final GPSRecordDao gPSRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Every session built from one DaoMaster works on the same database object.
        super(db);

        // Cloning gives this session its own config, so initIdentityScope creates a cache separate
        // from other sessions'. A DAO class missing from the map would throw a
        // NullPointerException here.
        tenantTableDaoConfig = daoConfigMap.get(TenantTableDao.class).clone();
        tenantTableDaoConfig.initIdentityScope(type);

        appTableDaoConfig = daoConfigMap.get(AppTableDao.class).clone();
        appTableDaoConfig.initIdentityScope(type);

        threadTableDaoConfig = daoConfigMap.get(ThreadTableDao.class).clone();
        threadTableDaoConfig.initIdentityScope(type);

        messageTableDaoConfig = daoConfigMap.get(MessageTableDao.class).clone();
        messageTableDaoConfig.initIdentityScope(type);

        msgTimeQuantTableDaoConfig = daoConfigMap.get(MsgTimeQuantTableDao.class).clone();
        msgTimeQuantTableDaoConfig.initIdentityScope(type);

        msgHaveReadTableDaoConfig = daoConfigMap.get(MsgHaveReadTableDao.class).clone();
        msgHaveReadTableDaoConfig.initIdentityScope(type);

        offlineRecordDaoConfig = daoConfigMap.get(OfflineRecordDao.class).clone();
        offlineRecordDaoConfig.initIdentityScope(type);

        offlineAttachmentDaoConfig = daoConfigMap.get(OfflineAttachmentDao.class).clone();
        offlineAttachmentDaoConfig.initIdentityScope(type);

        offlineFileDaoConfig = daoConfigMap.get(OfflineFileDao.class).clone();
        offlineFileDaoConfig.initIdentityScope(type);

        offlineDictDaoConfig = daoConfigMap.get(OfflineDictDao.class).clone();
        offlineDictDaoConfig.initIdentityScope(type);

        fileDownloadInfoDaoConfig = daoConfigMap.get(FileDownloadInfoDao.class).clone();
        fileDownloadInfoDaoConfig.initIdentityScope(type);

        offlineDictGlobalDaoConfig = daoConfigMap.get(OfflineDictGlobalDao.class).clone();
        offlineDictGlobalDaoConfig.initIdentityScope(type);

        appVersionTableDaoConfig = daoConfigMap.get(AppVersionTableDao.class).clone();
        appVersionTableDaoConfig.initIdentityScope(type);

        gPSRecordDaoConfig = daoConfigMap.get(GPSRecordDao.class).clone();
        gPSRecordDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, so each DAO starts with
        // its cache in place.
        tenantTableDao = new TenantTableDao(tenantTableDaoConfig, this);
        appTableDao = new AppTableDao(appTableDaoConfig, this);
        threadTableDao = new ThreadTableDao(threadTableDaoConfig, this);
        messageTableDao = new MessageTableDao(messageTableDaoConfig, this);
        msgTimeQuantTableDao = new MsgTimeQuantTableDao(msgTimeQuantTableDaoConfig, this);
        msgHaveReadTableDao = new MsgHaveReadTableDao(msgHaveReadTableDaoConfig, this);
        offlineRecordDao = new OfflineRecordDao(offlineRecordDaoConfig, this);
        offlineAttachmentDao = new OfflineAttachmentDao(offlineAttachmentDaoConfig, this);
        offlineFileDao = new OfflineFileDao(offlineFileDaoConfig, this);
        offlineDictDao = new OfflineDictDao(offlineDictDaoConfig, this);
        fileDownloadInfoDao = new FileDownloadInfoDao(fileDownloadInfoDaoConfig, this);
        offlineDictGlobalDao = new OfflineDictGlobalDao(offlineDictGlobalDaoConfig, this);
        appVersionTableDao = new AppVersionTableDao(appVersionTableDaoConfig, this);
        gPSRecordDao = new GPSRecordDao(gPSRecordDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic entity methods can find
        // the right DAO from an entity's class.
        registerDao(TenantTable.class, tenantTableDao);
        registerDao(AppTable.class, appTableDao);
        registerDao(ThreadTable.class, threadTableDao);
        registerDao(MessageTable.class, messageTableDao);
        registerDao(MsgTimeQuantTable.class, msgTimeQuantTableDao);
        registerDao(MsgHaveReadTable.class, msgHaveReadTableDao);
        registerDao(OfflineRecord.class, offlineRecordDao);
        registerDao(OfflineAttachment.class, offlineAttachmentDao);
        registerDao(OfflineFile.class, offlineFileDao);
        registerDao(OfflineDict.class, offlineDictDao);
        registerDao(FileDownloadInfo.class, fileDownloadInfoDao);
        registerDao(OfflineDictGlobal.class, offlineDictGlobalDao);
        registerDao(AppVersionTable.class, appVersionTableDao);
        registerDao(GPSRecord.class, gPSRecordDao);
    }
    
    public void clear() {
        // Empties each table's identity cache, so later loads read fresh rows from the database.
        // Stored data is not changed.
        tenantTableDaoConfig.clearIdentityScope();
        appTableDaoConfig.clearIdentityScope();
        threadTableDaoConfig.clearIdentityScope();
        messageTableDaoConfig.clearIdentityScope();
        msgTimeQuantTableDaoConfig.clearIdentityScope();
        msgHaveReadTableDaoConfig.clearIdentityScope();
        offlineRecordDaoConfig.clearIdentityScope();
        offlineAttachmentDaoConfig.clearIdentityScope();
        offlineFileDaoConfig.clearIdentityScope();
        offlineDictDaoConfig.clearIdentityScope();
        fileDownloadInfoDaoConfig.clearIdentityScope();
        offlineDictGlobalDaoConfig.clearIdentityScope();
        appVersionTableDaoConfig.clearIdentityScope();
        gPSRecordDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single instance made in the constructor, so callers share the same DAO and cache
     * for the whole session.
     */
    public TenantTableDao getTenantTableDao() {
        return tenantTableDao;
    }

    public AppTableDao getAppTableDao() {
        return appTableDao;
    }

    public ThreadTableDao getThreadTableDao() {
        return threadTableDao;
    }

    public MessageTableDao getMessageTableDao() {
        return messageTableDao;
    }

    public MsgTimeQuantTableDao getMsgTimeQuantTableDao() {
        return msgTimeQuantTableDao;
    }

    public MsgHaveReadTableDao getMsgHaveReadTableDao() {
        return msgHaveReadTableDao;
    }

    public OfflineRecordDao getOfflineRecordDao() {
        return offlineRecordDao;
    }

    public OfflineAttachmentDao getOfflineAttachmentDao() {
        return offlineAttachmentDao;
    }

    public OfflineFileDao getOfflineFileDao() {
        return offlineFileDao;
    }

    public OfflineDictDao getOfflineDictDao() {
        return offlineDictDao;
    }

    public FileDownloadInfoDao getFileDownloadInfoDao() {
        return fileDownloadInfoDao;
    }

    public OfflineDictGlobalDao getOfflineDictGlobalDao() {
        return offlineDictGlobalDao;
    }

    /**
     * The AppVersionTableDao returned here uses this session's cloned config, so its cached
     * AppVersionTable objects are kept apart from other sessions'.
     */
    public AppVersionTableDao getAppVersionTableDao() {
        return appVersionTableDao;
    }

    public GPSRecordDao getGPSRecordDao() {
        return gPSRecordDao;
    }

}
