package com.gardevik.dormelor.plugins.beans;

import android.text.TextUtils;

import com.gardevik.dormelor.models.database.GPSRecord;
import com.gardevik.dormelor.models.database.generated.GPSRecordDao;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;

import org.apache.cordova.CallbackContext;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * searchGPSRecords: the track points that startGPS recorded for this user, tenant and app, narrowed by the
 * optional date, orgId, projectId, tag1 to tag5 and startTime/endTime (ms) of the first argument.
 */
public class SchGPSRecordExe extends PluginExe {

    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONArray result = new JSONArray();
        for (GPSRecord record : query(this, args.optJSONObject(0)).list()) {
            JSONObject item = new JSONObject();
            item.put("uuid", record.getUuid());
            item.put("startTime", record.getStartTime());
            item.put("endTime", record.getEndTime());
            item.put("date", record.getDate());
            item.put("lat", record.getLat());
            item.put("lng", record.getLng());
            item.put("orgId", record.getOrgId());
            item.put("projectId", record.getProjectId());
            item.put("tag1", record.getTag1());
            item.put("tag2", record.getTag2());
            item.put("tag3", record.getTag3());
            item.put("tag4", record.getTag4());
            item.put("tag5", record.getTag5());
            result.put(item);
        }
        callbackContext.success(getSuccessJson(result));
    }

    /** The records of this page's user, tenant and app that match the filter (null: all of them). */
    static QueryBuilder<GPSRecord> query(PluginExe exe, JSONObject filter) {
        String[] tenantAndApp = exe.getTenantIdAndAppId();
        QueryBuilder<GPSRecord> builder = TenantDBHelper.getInstance().getGPSRecordDao().queryBuilder()
                .where(GPSRecordDao.Properties.ServerId.eq(exe.getHost().toLowerCase()),
                        GPSRecordDao.Properties.UserId.eq(exe.getUserId()),
                        GPSRecordDao.Properties.TenantId.eq(tenantAndApp[0]),
                        GPSRecordDao.Properties.AppId.eq(tenantAndApp[1]));
        if (filter == null) {
            return builder.orderAsc(GPSRecordDao.Properties.StartTime);
        }
        eq(builder, GPSRecordDao.Properties.Date, filter.optString("date"));
        eq(builder, GPSRecordDao.Properties.OrgId, filter.optString("orgId"));
        eq(builder, GPSRecordDao.Properties.ProjectId, filter.optString("projectId"));
        eq(builder, GPSRecordDao.Properties.Tag1, filter.optString("tag1"));
        eq(builder, GPSRecordDao.Properties.Tag2, filter.optString("tag2"));
        eq(builder, GPSRecordDao.Properties.Tag3, filter.optString("tag3"));
        eq(builder, GPSRecordDao.Properties.Tag4, filter.optString("tag4"));
        eq(builder, GPSRecordDao.Properties.Tag5, filter.optString("tag5"));
        if (filter.has("startTime")) {
            builder.where(GPSRecordDao.Properties.StartTime.ge(filter.optLong("startTime")));
        }
        if (filter.has("endTime")) {
            builder.where(GPSRecordDao.Properties.EndTime.le(filter.optLong("endTime")));
        }
        JSONArray uuids = filter.optJSONArray("uuids");
        if (uuids != null) {
            Object[] values = new Object[uuids.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = uuids.optString(i);
            }
            builder.where(GPSRecordDao.Properties.Uuid.in(values));
        }
        return builder.orderAsc(GPSRecordDao.Properties.StartTime);
    }

    private static void eq(QueryBuilder<GPSRecord> builder, org.greenrobot.greendao.Property property, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.where(property.eq(value));
        }
    }
}
