/*
 * Uploads one offline record. Each attempt looks up sandbox information for the record's server
 * and tenant, then passes it with the record's ids, app and upload URL to
 * ZipUtils.uploadFileAndRecord. Any exception counts as a failed attempt, so the base class
 * retries. On success the record is posted to the default EventBus. On finish, whatever the
 * outcome, the task is handed back to its manager so the next record can start.
 */
package com.gardevik.dormelor.service.upload;

import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.mvvm.ui.miniapp.SandboxInfo;
import com.gardevik.dormelor.utils.ZipUtils;

import org.greenrobot.eventbus.EventBus;

public class OfflineRecordUploadTask extends BaseUploadTask {
    private static final String TAG = "OfflineRecordUploadTask";
    private OfflineRecord mOfflineRecord;
    private OfflineRecordUploadManager mUploadService;

    public OfflineRecordUploadTask(OfflineRecordUploadManager service, OfflineRecord offlineRecord) {
        this.mUploadService = service;
        this.mOfflineRecord = offlineRecord;
    }

    @Override
    public boolean uploadOnce(int retryCount) {
        try {
            SandboxInfo sandboxInfo = SandboxInfo.getSandboxInfo(mOfflineRecord.getServerId(), mOfflineRecord.getTenantId());
            return ZipUtils.uploadFileAndRecord(
                    null,
                    mOfflineRecord.getServerId(),
                    mOfflineRecord.getUserId(),
                    mOfflineRecord.getRecordId(),
                    null,
                    null,
                    null,
                    mOfflineRecord.getTenantId(),
                    mOfflineRecord.getAppId(),
                    mOfflineRecord.getUploadUrl(),
                    sandboxInfo,
                    "");
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    void onSuccess() {
        // Subscribers receive the OfflineRecord itself as the event.
        EventBus.getDefault().post(mOfflineRecord);
    }

    @Override
    void onFinish() {
        mUploadService.onFinish(this);
    }
}
