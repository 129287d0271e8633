/*
 * Bridges Cordova actions to a UHF RFID reader: the start action opens the device, registers an
 * inventory listener and begins scanning, and the stop action halts and closes the device and
 * returns the collected tags as JSON. While scanning, the listener fills a map keyed by EPC,
 * counting repeat reads and keeping the latest RSSI. The stop action empties the map once it has
 * replied.
 */
package com.gardevik.dormelor.plugins.beans;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.nfc.UhfCardBean;
import com.speedata.libuhf.IUHFService;
import com.speedata.libuhf.UHFManager;
import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UHFPluginExe extends PluginExe {
    private JSONObject resultObj;
    private JSONArray resultArry;
    private UhfCardBean tempCardBean;
    /**
     * Holds one entry per EPC across listener callbacks; the valid field of each entry counts its
     * reads until stop clears the map.
     */
    private HashMap<String, UhfCardBean> uhfCardBeanMap = new HashMap<>();
    private IUHFService iuhfService;

    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Unknown action names match no case, so the callback is never answered.
        switch (action) {
            case "startSCanUHF":
                startSCanUHF(callbackContext);
                break;
            case "stopSCanUHF":
                stopSCanUhf(callbackContext);
                break;
        }
    }
    //获取实例，并且初始化RFID
    private void initUhf() {
        try {
            iuhfService = UHFManager.getUHFService(DormeLorApplication.getContext());
            iuhfService.openDev();
        } catch (Exception e) {
            e.printStackTrace();
            // Nulling the field on failure makes startSCanUHF report error -1 instead of using a
            // half-opened service.
            iuhfService = null;
        }

    }

    private void startSCanUHF(CallbackContext callbackContext) {
        initUhf();
        if (iuhfService == null) {
            callbackContext.error(-1);
            return;
        }
        iuhfService.selectCard(1, "", false);
        iuhfService.setOnInventoryListener(new OnSpdInventoryListener() {
            @Override
            public void getInventoryData(SpdInventoryData spdInventoryData) {
                // For a repeated EPC, a tag read three times ends with valid 3 and the RSSI of its
                // third read.
                tempCardBean = uhfCardBeanMap.get(spdInventoryData.epc);
                if (tempCardBean != null) {
                    int valid = tempCardBean.getValid();
                    tempCardBean.setValid(valid + 1);
                    tempCardBean.setRssi(spdInventoryData.rssi);
                } else {
                    //超过5000个标签时清空已扫描的标签
                    if (uhfCardBeanMap.size() > 5000) {
                        uhfCardBeanMap.clear();
                    }
                    tempCardBean = new UhfCardBean(spdInventoryData.epc, 1, spdInventoryData.rssi, spdInventoryData.tid);
                    uhfCardBeanMap.put(spdInventoryData.epc, tempCardBean);
                }
            }

            @Override
            public void onInventoryStatus(int i) {
                // Calls inventoryStart again on every status report, whatever its value.
                iuhfService.inventoryStart();
            }

        });
        iuhfService.inventoryStart();
        callbackContext.success();
    }

    private void stopSCanUhf(CallbackContext callbackContext) {
        // Looks the service up again instead of reusing the field that start set.
        iuhfService = UHFManager.getUHFService(DormeLorApplication.getContext());
        if (iuhfService == null) {
            uhfCardBeanMap.clear();
            // callbackContext is null when called from releaseSubscribes.
            if (callbackContext != null) {
                callbackContext.error(-1);
            }
            return;
        }
        iuhfService.inventoryStop();
        iuhfService.closeDev();
        try {
            resultArry = new JSONArray();
            for (Map.Entry<String, UhfCardBean> item : uhfCardBeanMap.entrySet()) {
                resultObj = new JSONObject();
                resultObj.put("epc", item.getValue().getEpc());
                resultObj.put("rssi", item.getValue().getRssi());
                resultObj.put("count", item.getValue().getValid());
                resultArry.put(resultObj);
            }
            // The map is cleared only after serialising, so if building the JSON throws, the tags
            // are kept.
            uhfCardBeanMap.clear();
            if (callbackContext != null) {
                callbackContext.success(resultArry);
            }
        } catch (Exception e) {
            if (callbackContext != null) {
                callbackContext.error(-1);
            }
        }
    }

    @Override
    public void releaseSubscribes() {
        super.releaseSubscribes();
        if (iuhfService != null) {
            // Passing null makes stop skip every callback reply.
            stopSCanUhf(null);
        }
    }
}
