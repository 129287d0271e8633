/*
 * Holds one session's DAOs for the 17 entity types, each built on its own copy of the DaoConfig
 * that DaoMaster registered. The constructor clones every config from the shared map and gives
 * each clone an identity scope of the requested type. It then creates each DAO on that clone and
 * registers it under its entity class. Because the scopes live on the clones, entity caches are
 * separate between sessions from the same DaoMaster. clear() empties those per-session caches, and
 * the getters return the same DAO instances for the whole life of the session.
 */
package com.gardevik.dormelor.models.database.generated;

import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.models.database.CTPWatermarkCategoryOfflineTable;
import com.gardevik.dormelor.models.database.CTPWatermarkListOfflineTable;
import com.gardevik.dormelor.models.database.FileDownloadInfo;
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
import com.gardevik.dormelor.models.database.ThreadTable;
import com.gardevik.dormelor.models.database.WatermarkTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@link AbstractDaoSession} for accessing {@link AbstractDao} instances.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each carries this session's identity scope, which the DAO below
     * it reads and clear() empties.
     */
    private final DaoConfig appTableDaoConfig;
    private final DaoConfig appVersionTableDaoConfig;
    private final DaoConfig cTPWatermarkCategoryOfflineTableDaoConfig;
    private final DaoConfig cTPWatermarkListOfflineTableDaoConfig;
    private final DaoConfig fileDownloadInfoDaoConfig;
    private final DaoConfig gPSRecordDaoConfig;
    private final DaoConfig messageTableDaoConfig;
    private final DaoConfig msgHaveReadTableDaoConfig;
    private final DaoConfig msgTimeQuantTableDaoConfig;
    private final DaoConfig offlineAttachmentDaoConfig;
    private final DaoConfig offlineDictDaoConfig;
    private final DaoConfig offlineDictGlobalDaoConfig;
    private final DaoConfig offlineFileDaoConfig;
    private final DaoConfig offlineRecordDaoConfig;
    private final DaoConfig tenantTableDaoConfig;
    private final DaoConfig threadTableDaoConfig;
    private final DaoConfig watermarkTableDaoConfig;

    /**
     * One DAO per entity, created once in the constructor; the getters return these same instances
     * every time.
     */
    private final AppTableDao appTableDao;
    private final AppVersionTableDao appVersionTableDao;
    private final CTPWatermarkCategoryOfflineTableDao cTPWatermarkCategoryOfflineTableDao;
    private final CTPWatermarkListOfflineTableDao cTPWatermarkListOfflineTableDao;
    private final FileDownloadInfoDao fileDownloadInfoDao;
    private final GPSRecordDao gPSRecordDao;
    private final MessageTableDao messageTableDao;
    private final MsgHaveReadTableDao msgHaveReadTableDao;
    private final MsgTimeQuantTableDao msgTimeQuantTableDao;
    private final OfflineAttachmentDao offlineAttachmentDao;
    private final OfflineDictDao offlineDictDao;
    private final OfflineDictGlobalDao offlineDictGlobalDao;
    private final OfflineFileDao offlineFileDao;
    private final OfflineRecordDao offlineRecordDao;
    private final TenantTableDao tenantTableDao;
    private final ThreadTableDao threadTableDao;
    private final WatermarkTableDao watermarkTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database that every DAO in this session works on.
        super(db);

        // Cloning keeps the identity scope set up next on this session's copy, so the config held
        // in DaoMaster's map is left untouched and other sessions get their own. If the DAO class
        // was never registered in DaoMaster, get returns null and clone throws a
        // NullPointerException.
        appTableDaoConfig = daoConfigMap.get(AppTableDao.class).clone();
        // With IdentityScopeType.Session, loaded entities are cached by key on this config; with
        // None, no cache is kept, and each load builds a new object.
        appTableDaoConfig.initIdentityScope(type);

        appVersionTableDaoConfig = daoConfigMap.get(AppVersionTableDao.class).clone();
        appVersionTableDaoConfig.initIdentityScope(type);

        cTPWatermarkCategoryOfflineTableDaoConfig = daoConfigMap.get(CTPWatermarkCategoryOfflineTableDao.class).clone();
        cTPWatermarkCategoryOfflineTableDaoConfig.initIdentityScope(type);

        cTPWatermarkListOfflineTableDaoConfig = daoConfigMap.get(CTPWatermarkListOfflineTableDao.class).clone();
        cTPWatermarkListOfflineTableDaoConfig.initIdentityScope(type);

        fileDownloadInfoDaoConfig = daoConfigMap.get(FileDownloadInfoDao.class).clone();
        fileDownloadInfoDaoConfig.initIdentityScope(type);

        gPSRecordDaoConfig = daoConfigMap.get(GPSRecordDao.class).clone();
        gPSRecordDaoConfig.initIdentityScope(type);

        messageTableDaoConfig = daoConfigMap.get(MessageTableDao.class).clone();
        messageTableDaoConfig.initIdentityScope(type);

        msgHaveReadTableDaoConfig = daoConfigMap.get(MsgHaveReadTableDao.class).clone();
        msgHaveReadTableDaoConfig.initIdentityScope(type);

        msgTimeQuantTableDaoConfig = daoConfigMap.get(MsgTimeQuantTableDao.class).clone();
        msgTimeQuantTableDaoConfig.initIdentityScope(type);

        offlineAttachmentDaoConfig = daoConfigMap.get(OfflineAttachmentDao.class).clone();
        offlineAttachmentDaoConfig.initIdentityScope(type);

        offlineDictDaoConfig = daoConfigMap.get(OfflineDictDao.class).clone();
        offlineDictDaoConfig.initIdentityScope(type);

        offlineDictGlobalDaoConfig = daoConfigMap.get(OfflineDictGlobalDao.class).clone();
        offlineDictGlobalDaoConfig.initIdentityScope(type);

        offlineFileDaoConfig = daoConfigMap.get(OfflineFileDao.class).clone();
        offlineFileDaoConfig.initIdentityScope(type);

        offlineRecordDaoConfig = daoConfigMap.get(OfflineRecordDao.class).clone();
        offlineRecordDaoConfig.initIdentityScope(type);

        tenantTableDaoConfig = daoConfigMap.get(TenantTableDao.class).clone();
        tenantTableDaoConfig.initIdentityScope(type);

        threadTableDaoConfig = daoConfigMap.get(ThreadTableDao.class).clone();
        threadTableDaoConfig.initIdentityScope(type);

        watermarkTableDaoConfig = daoConfigMap.get(WatermarkTableDao.class).clone();
        watermarkTableDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config clone has its identity scope, since each DAO
        // takes its config, and so its cache, at construction.
        appTableDao = new AppTableDao(appTableDaoConfig, this);
        appVersionTableDao = new AppVersionTableDao(appVersionTableDaoConfig, this);
        cTPWatermarkCategoryOfflineTableDao = new CTPWatermarkCategoryOfflineTableDao(cTPWatermarkCategoryOfflineTableDaoConfig, this);
        cTPWatermarkListOfflineTableDao = new CTPWatermarkListOfflineTableDao(cTPWatermarkListOfflineTableDaoConfig, this);
        fileDownloadInfoDao = new FileDownloadInfoDao(fileDownloadInfoDaoConfig, this);
        gPSRecordDao = new GPSRecordDao(gPSRecordDaoConfig, this);
        messageTableDao = new MessageTableDao(messageTableDaoConfig, this);
        msgHaveReadTableDao = new MsgHaveReadTableDao(msgHaveReadTableDaoConfig, this);
        msgTimeQuantTableDao = new MsgTimeQuantTableDao(msgTimeQuantTableDaoConfig, this);
        offlineAttachmentDao = new OfflineAttachmentDao(offlineAttachmentDaoConfig, this);
        offlineDictDao = new OfflineDictDao(offlineDictDaoConfig, this);
        offlineDictGlobalDao = new OfflineDictGlobalDao(offlineDictGlobalDaoConfig, this);
        offlineFileDao = new OfflineFileDao(offlineFileDaoConfig, this);
        offlineRecordDao = new OfflineRecordDao(offlineRecordDaoConfig, this);
        tenantTableDao = new TenantTableDao(tenantTableDaoConfig, this);
        threadTableDao = new ThreadTableDao(threadTableDaoConfig, this);
        watermarkTableDao = new WatermarkTableDao(watermarkTableDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic calls that take an
        // entity or an entity class can find the right DAO; the entity class must match the type
        // that DAO handles.
        registerDao(AppTable.class, appTableDao);
        registerDao(AppVersionTable.class, appVersionTableDao);
        registerDao(CTPWatermarkCategoryOfflineTable.class, cTPWatermarkCategoryOfflineTableDao);
        registerDao(CTPWatermarkListOfflineTable.class, cTPWatermarkListOfflineTableDao);
        registerDao(FileDownloadInfo.class, fileDownloadInfoDao);
        registerDao(GPSRecord.class, gPSRecordDao);
        registerDao(MessageTable.class, messageTableDao);
        registerDao(MsgHaveReadTable.class, msgHaveReadTableDao);
        registerDao(MsgTimeQuantTable.class, msgTimeQuantTableDao);
        registerDao(OfflineAttachment.class, offlineAttachmentDao);
        registerDao(OfflineDict.class, offlineDictDao);
        registerDao(OfflineDictGlobal.class, offlineDictGlobalDao);
        registerDao(OfflineFile.class, offlineFileDao);
        registerDao(OfflineRecord.class, offlineRecordDao);
        registerDao(TenantTable.class, tenantTableDao);
        registerDao(ThreadTable.class, threadTableDao);
        registerDao(WatermarkTable.class, watermarkTableDao);
    }
    
    /**
     * Empties the identity scope of every config in this session, so later loads read fresh rows
     * instead of cached objects; entity objects the caller already holds are not changed.
     */
    public void clear() {
        // Each config is cleared on its own, so a DAO added to the session must also be added to
        // this list or its cache will survive clear().
        appTableDaoConfig.clearIdentityScope();
        appVersionTableDaoConfig.clearIdentityScope();
        cTPWatermarkCategoryOfflineTableDaoConfig.clearIdentityScope();
        cTPWatermarkListOfflineTableDaoConfig.clearIdentityScope();
        fileDownloadInfoDaoConfig.clearIdentityScope();
        gPSRecordDaoConfig.clearIdentityScope();
        messageTableDaoConfig.clearIdentityScope();
        msgHaveReadTableDaoConfig.clearIdentityScope();
        msgTimeQuantTableDaoConfig.clearIdentityScope();
        offlineAttachmentDaoConfig.clearIdentityScope();
        offlineDictDaoConfig.clearIdentityScope();
        offlineDictGlobalDaoConfig.clearIdentityScope();
        offlineFileDaoConfig.clearIdentityScope();
        offlineRecordDaoConfig.clearIdentityScope();
        tenantTableDaoConfig.clearIdentityScope();
        threadTableDaoConfig.clearIdentityScope();
        watermarkTableDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built on this session's config, so caching and clear() apply
     * only to this session.
     */
    public AppTableDao getAppTableDao() {
        return appTableDao;
    }

    public AppVersionTableDao getAppVersionTableDao() {
        return appVersionTableDao;
    }

    public CTPWatermarkCategoryOfflineTableDao getCTPWatermarkCategoryOfflineTableDao() {
        return cTPWatermarkCategoryOfflineTableDao;
    }

    public CTPWatermarkListOfflineTableDao getCTPWatermarkListOfflineTableDao() {
        return cTPWatermarkListOfflineTableDao;
    }

    public FileDownloadInfoDao getFileDownloadInfoDao() {
        return fileDownloadInfoDao;
    }

    public GPSRecordDao getGPSRecordDao() {
        return gPSRecordDao;
    }

    public MessageTableDao getMessageTableDao() {
        return messageTableDao;
    }

    public MsgHaveReadTableDao getMsgHaveReadTableDao() {
        return msgHaveReadTableDao;
    }

    public MsgTimeQuantTableDao getMsgTimeQuantTableDao() {
        return msgTimeQuantTableDao;
    }

    public OfflineAttachmentDao getOfflineAttachmentDao() {
        return offlineAttachmentDao;
    }

    public OfflineDictDao getOfflineDictDao() {
        return offlineDictDao;
    }

    public OfflineDictGlobalDao getOfflineDictGlobalDao() {
        return offlineDictGlobalDao;
    }

    public OfflineFileDao getOfflineFileDao() {
        return offlineFileDao;
    }

    public OfflineRecordDao getOfflineRecordDao() {
        return offlineRecordDao;
    }

    public TenantTableDao getTenantTableDao() {
        return tenantTableDao;
    }

    public ThreadTableDao getThreadTableDao() {
        return threadTableDao;
    }

    /**
     * As with the other getters, the returned DAO stays bound to this session; a DAO from another
     * session keeps its own separate cache.
     */
    public WatermarkTableDao getWatermarkTableDao() {
        return watermarkTableDao;
    }
}
