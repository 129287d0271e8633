package com.gardevik.dormelor.plugins.beans;

import com.gardevik.dormelor.models.database.GPSRecord;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * removeGPSRecords: deletes the track points that the first argument picks (the filter of searchGPSRecords,
 * e.g. {uuids: [...]}, or all of this user's points in this app without one) and answers how many went.
 */
public class RmGPSRecordExe extends PluginExe {

    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        List<GPSRecord> records = SchGPSRecordExe.query(this, args.optJSONObject(0)).list();
        TenantDBHelper.getInstance().getGPSRecordDao().deleteInTx(records);
        JSONObject result = new JSONObject();
        result.put("count", records.size());
        callbackContext.success(getSuccessJson(result));
    }
}
