/*
 * Decodes barcodes from a still bitmap with the HMS scan kit. The analyzer options are built once
 * in the constructor and reused for every decode.
 */
package com.dormelor.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 扫一扫逻辑
 */
public class CodeScanner {

    private HmsScanAnalyzerOptions options;

    public CodeScanner(){
        // Detects only QR, Data Matrix, EAN-8, EAN-13, UPC-A, Code 39, Code 93, Code 128 and
        // ITF-14 codes, with photo mode turned off.
        this.options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE,HmsScan.EAN8_SCAN_TYPE, HmsScan.EAN13_SCAN_TYPE
                        , HmsScan.UPCCODE_A_SCAN_TYPE,HmsScan.CODE39_SCAN_TYPE,HmsScan.CODE93_SCAN_TYPE,HmsScan.CODE128_SCAN_TYPE,HmsScan.ITF14_SCAN_TYPE)
                .setPhotoMode(false)
                .create();
    }

    public String decodeWithBitmap(Context context,Bitmap bitmap){
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(context, bitmap, this.options);
        // Only the first result is used. Returns null when nothing is decoded or the first raw
        // value is empty.
        if (hmsScans.length > 0 && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
            return hmsScans[0].getOriginalValue();
        }else {
            return null;
        }
    }

}
