/*
 * Exposes a Bluetooth label printer to a Cordova web app. On Android 12 and above, execute first
 * requests the Bluetooth connect and scan permissions, then hands the action name and its JSON
 * arguments to bluetoothOperate. A print run is a sequence of separate calls: scanAndConnect opens
 * a printer picked in a device-search screen, startDraw opens a job and a page of the given size,
 * the draw actions add elements to that page, and print or getPreviewUrl ends the page. The fields
 * carry state between calls: the connection flag, the picked device name, and the paper mode,
 * density and page size that later print or image calls read. Replies reach JavaScript through the
 * CallbackContext, mostly through handleResult's mapping from result codes to messages.
 */
package com.gardevik.dormelor.plugins.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.melbebex.www.jcprintersdk.JCAPI;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bluetooth.print.SearchBluetoothActivity;
import com.gardevik.utils.ImageUtils;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GPSUtils;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.utils.activityHelper.PermissionHelperActivity;

import java.io.File;

import net.bither.util.NativeUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One plugin instance serves all calls from the web side, so every field below persists from one
 * action to the next.
 */
public class JCBluetoothPrinterPlugin extends BaseCordovaPlugin {
    private final static String TAG = "JCBluetoothPrinterPlugi";
    /**
     * The single SDK handle for this plugin. It is created in the instance initializer with the
     * callback from initCallback, so it is already set when execute first runs.
     */
    private JCAPI mPrinter;//打印机API
    /**
     * Set to true by a successful openPrinterByAddress or by the SDK's connect event, and set to
     * false only by the SDK's disconnect event. When it is true, scanAndConnect skips the search
     * entirely.
     */
    private boolean connected = false;
    private String mDeviceName = null;//当前连接的蓝牙设备的名称

    /**
     * Paper mode handed to commitJob. setPrintPageGapType remaps the JavaScript value before
     * storing it here.
     */
    private int mLabelType = 1;//纸张指示模式
    /**
     * Density handed to commitJob. setPrintDarkness stores it exactly as received.
     */
    private int mPrinterDensity = 3;//打印浓度
    /**
     * Page width and height from the last startDraw, defaulting to 50 and 70. drawImage also reads
     * them to size the decoded bitmap.
     */
    private double mWidth = 50;//打印页面宽度
    private double mHeight = 70;//打印页面高度

    {
        // Instance initializer, run before any action. The callback it passes writes this
        // instance's connected field.
        mPrinter = JCAPI.getInstance(initCallback());
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // From API 31 onward, Bluetooth connect and scan are runtime permissions, so both are
        // requested before any action. Older versions dispatch directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The reply is asynchronous. A true result runs the action, false replies with error
            // 1302, and an error from the request stream replies with 1300 and its message.
            PermissionsAdapterUtils.getInstance().requestPermission((FragmentActivity) cordova.getActivity(), Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN).subscribe(result -> {
                if (result) {
                    bluetoothOperate(action, args, callbackContext);
                } else {
                    callbackContext.error(PluginExe.getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                }
            }, throwable -> callbackContext.error(PluginExe.getErrorJson(1300, throwable.getMessage())));
        } else {
            bluetoothOperate(action, args, callbackContext);
        }
        // Every action is reported as handled. An action name with no matching case below is
        // answered with an error.
        return true;
    }

    /**
     * 蓝牙操作
     *
     * @param action          蓝牙操作指令
     * @param args            参数
     * @param callbackContext 回调
     */
    private void bluetoothOperate(String action, final JSONArray args, final CallbackContext callbackContext) {
        // Actions that take several values read them from an object in the first argument.
        // setPrintPageGapType, setPrintDarkness and setPrintSpeed read a bare number at index 0
        // instead.
        JSONObject object = args.optJSONObject(0);
        switch (action) {
            /*
             * 连接打印机
             * */
            case "scanAndConnect": {
                // When already connected, reply with success at once instead of reopening the
                // search screen.
                if (connected) {
                    callbackContext.success(PluginExe.getSuccessJson(cordova.getActivity().getString(R.string.mf3329bca1fc0fb00c95b787c9842d855)));
                    return;
                }
                // The Bluetooth search runs only with location enabled. Otherwise a confirm dialog
                // offers to open the system location settings.
                if (GPSUtils.isLocationProviderEnabled(cordova.getActivity())) {
                    checkPermission(callbackContext);
                } else {
                    DialogUtils.showConfirmDialog(cordova.getActivity(),
                            cordova.getActivity().getString(R.string.mf51ec469f77bd7ecb56f6292a91691aa),
                            cordova.getActivity().getString(R.string.m9c92565fbc865d0d9299bf97fce0b696),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Location settings open for a result. Because the user can
                                    // come back without turning location on, the provider is
                                    // checked again on return before the permission step.
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    ActivityResultHelper.init((FragmentActivity) cordova.getActivity())
                                            .startActivityForResult(intent, new ActivityResultHelper.Callback() {
                                                @Override
                                                public void onActivityResult(int resultCode, Intent data) {
                                                    if (GPSUtils.isLocationProviderEnabled(cordova.getActivity())) {
                                                        checkPermission(callbackContext);
                                                    } else {
                                                        callbackContext.error(PluginExe.getErrorJson(2001, AssetsUtil.getString(R.string.m5474c907aa3d0736597f972fe608d776)));
                                                    }
                                                }
                                            });
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining the dialog ends the call with error 2001, the same
                                    // reply as returning from settings with location still off.
                                    callbackContext.error(PluginExe.getErrorJson(2001, AssetsUtil.getString(R.string.m5474c907aa3d0736597f972fe608d776)));
                                }
                            });
                }
                break;
            }

            /*
             * 获取连接的蓝牙设备名称
             * */
            case "connectingPrinterName": {
                // Name of the device picked in the last successful search. It is null before any
                // connection and closeBlueToothPrinter leaves it unchanged.
                callbackContext.success(mDeviceName);
                break;
            }

            /*
             * 设置打印的纸张指示模式
             * */
            case "setPrintPageGapType": {
                // JavaScript types 0 to 3 map to paper modes 3, 4, 1 and 2. For example, type 2
                // stores 1, the default. A missing argument reads as 0 and stores 3, and any other
                // number is stored unchanged.
                int type = args.optInt(0);
                switch (type) {
                    case 0:
                        mLabelType = 3;
                        break;
                    case 1:
                        mLabelType = 4;
                        break;
                    case 2:
                        mLabelType = 1;
                        break;
                    case 3:
                        mLabelType = 2;
                        break;
                    default:
                        mLabelType = type;
                        break;
                }
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 开启打印任务
             * */
            case "startDraw": {
                // Width and height are kept for drawImage. startJob followed by startPage opens
                // the page that the draw actions fill; print and getPreviewUrl later call endPage
                // on it.
                mWidth = object.optDouble("width");
                mHeight = object.optDouble("height");
                int pageRotateAngle = object.optInt("orientation");
                mPrinter.startJob(mWidth, mHeight, pageRotateAngle);
                mPrinter.startPage();
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制条形码
             * */
            case "drawBarcode": {
                String barcode = object.optString("text");//要绘制的文本
                double left = object.optDouble("x");//x坐标
                double top = object.optDouble("y");//y坐标
                double barcodeWidth = object.optDouble("width");//条码宽度
                double barcodeHeight = object.optDouble("height");//条码高度
                int rotation = object.optInt("orientation");//0 0度，1 90度，2 180度，3 270度
                // Text, position, size and rotation come from JavaScript. The other numeric
                // arguments are fixed for every barcode.
                mPrinter.drawBarCode(barcode, 20, left, top, barcodeWidth, barcodeHeight, 20, 1, 1, rotation);
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 设置打印机浓度
             * */
            case "setPrintDarkness": {
                // The value is only stored here and takes effect at the next print, when commitJob
                // receives it.
                mPrinterDensity = args.optInt(0);
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制打印线
             * */
            case "drawLine": {
                double xPosition = object.optDouble("x");
                double yPosition = object.optDouble("y");
                double drawLineWidth = object.optDouble("width");
                double lineThickness = object.optDouble("height");
                // Always draws a horizontal line from (x, y) to (x + width, y), using the
                // JavaScript height as the thickness. For example, x 5 and width 30 end the line
                // at x 35.
                mPrinter.drawLine(xPosition, yPosition, xPosition + drawLineWidth, yPosition, lineThickness, 0);
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制文本
             * */
            case "drawText": {
                String content = object.optString("text");
                double lineX = object.optDouble("x");
                double lineY = object.optDouble("y");
                double lineHeight = object.optDouble("fontHeight");
                double lineDrawWidth = object.optDouble("width");
                double lineDrawHeight = object.optDouble("height");
                int horizontal = object.optInt("horizontalAlignment");//水平方向 0:左对齐 1:居中 2:右对齐
                int rotation = object.optInt("orientation");//0 0度，1 90度，2 180度，3 270度
                // fontHeight sets the font size, while width and height bound the text box.
                // Alignment and rotation come from JavaScript and the remaining style arguments
                // are fixed.
                mPrinter.drawText(content, lineX, lineY, lineDrawWidth, lineDrawHeight, lineHeight, 0, 1.0f, (byte) 1, horizontal, rotation, true, "");
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制二维码
             * */
            case "drawQRCode": {
                String qrText = object.optString("text");
                double mXPosition = object.optDouble("x");
                double mYPosition = object.optDouble("y");
                double mQrWidth = object.optDouble("width");//二维码宽高一致
                int orientation = object.optInt("orientation");//0 0度，1 90度，2 180度，3 270度
                // A single width is sent because the code is square.
                mPrinter.drawQrCode(qrText, mXPosition, mYPosition, mQrWidth, orientation);
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制矩形
             * */
            case "drawRectangle": {
                double originX = object.optDouble("x");
                double originY = object.optDouble("y");
                double rectangleWidth = object.optDouble("width");
                double rectangleHeight = object.optDouble("height");
                double lineThickness = object.optDouble("lineWidth");
                boolean isFilled = object.optBoolean("isFilled");
                // isFilled becomes 1 or 0. optBoolean returns false for a missing key, which gives
                // an outline.
                mPrinter.drawRectangle(originX, originY, rectangleWidth, rectangleHeight, lineThickness, 0, isFilled ? 1 : 0);
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制圆角矩形
             * */
            case "drawRoundRectangle": {
                double roundRectangleOriginX = object.optDouble("x");
                double roundRectangleOriginY = object.optDouble("y");
                double roundRectangleWidth = object.optDouble("width");
                double roundRectangleHeight = object.optDouble("height");
                double roundRectangleLineThickness = object.optDouble("lineWidth");
                double roundRectangleRadius = object.optDouble("radius");
                boolean roundRectangleIsFilled = object.optBoolean("isFilled");
                // The SDK takes the radius before the line thickness, the reverse of the order in
                // which they are read from JSON.
                mPrinter.drawRoundRect(roundRectangleOriginX, roundRectangleOriginY, roundRectangleWidth, roundRectangleHeight, roundRectangleRadius, roundRectangleLineThickness, 0, roundRectangleIsFilled ? 1 : 0);
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制圆形
             */
            case "drawCircle": {
                double centerX = object.optDouble("x");
                double centerY = object.optDouble("y");
                // JavaScript gives the top-left corner and width of the bounding square, while
                // drawCircle takes a centre and radius. For example, x 10, y 20 and width 16 give
                // radius 8 and centre (18, 28). The height is not read.
                double radius = object.optDouble("width") / 2;//圆的半径
                double drawCircleLineThickness = object.optDouble("lineWidth");
                boolean drawCircleFill = object.optBoolean("isFilled");
                mPrinter.drawCircle(centerX + radius, centerY + radius, radius, drawCircleLineThickness, drawCircleFill ? 1 : 0);
                handleResult(0, callbackContext);
                break;
            }

            /*
             * 绘制椭圆形
             */
            case "drawEllipse": {
                double mEllipseX = object.optDouble("x");
                double mEllipseY = object.optDouble("y");
                double mEllipseWidth = object.optDouble("width");
                double mEllipseHeight = object.optDouble("height");
                double mEllipseLineThickness = object.optDouble("lineWidth");
                boolean mEllipseFill = object.optBoolean("isFilled");
                // Unlike drawCircle, the ellipse passes its top-left corner and box size through
                // unchanged.
                mPrinter.drawOval(mEllipseX, mEllipseY, mEllipseWidth, mEllipseHeight, mEllipseLineThickness, 0, mEllipseFill ? 1 : 0);
                handleResult(0, callbackContext);
                break;
            }

            /*
             *绘制图片
             * */
            case "drawImage": {
                String filePath = object.optString("file");
                double imageX = object.optDouble("x");
                double imageY = object.optDouble("y");
                double imageWidth = object.optDouble("width");
                double imageHeight = object.optDouble("height");
                int orientation = object.optInt("orientation");//0 0度，1 90度，2 180度，3 270度
                Bitmap bitmap = ImageUtils.createBitmapFromPath(filePath.replace("file://", ""), (int) mWidth * 4, (int) mHeight * 4);
                mPrinter.drawBitmap(bitmap, imageX, imageY, imageWidth, imageHeight, orientation);
                handleResult(0, callbackContext);
                break;
            }

            /*
             *打印图片(不支持)
             * */
            case "printImage":
                // Answered with code 2, the same error reply as an unknown action.
                handleResult(2, callbackContext);
                break;

            /*
             *设置打印机打印速度
             * */
            case "setPrintSpeed": {
                int mSpeed = args.optInt(0);
                // The speed goes to the printer immediately rather than at commit. The SDK's
                // return code goes through handleResult, so only 0 counts as success.
                int i = mPrinter.setPrinterSpeed(mSpeed);
                handleResult(i, callbackContext);
                break;
            }

            /*
             * 设置垂直对齐方式(不支持)
             */
            case "setItemVerticalAlignment":
                handleResult(2, callbackContext);
                break;

            /*
             * 设置水平对齐方式(不支持)
             */
            case "setItemHorizontalAlignment":
                handleResult(2, callbackContext);
                break;

            /*
             * 提交打印任务
             */
            case "print": {
                // Closes the page from startDraw and commits it with the stored paper mode and
                // density. The reply is sent from the print callback, not when commitJob returns.
                mPrinter.endPage();
                mPrinter.commitJob(1, mLabelType, mPrinterDensity, new PrintCallback() {
                    @Override
                    public void onPrintProgress(int i) {
                    }

                    @Override
                    public void onPrintPageCompleted() {
                        // On completion the job is ended before success is reported.
                        mPrinter.endJob();
                        handleResult(0, callbackContext);
                    }

                    @Override
                    public void onPageNumberReceivingTimeout() {
                    }

                    @Override
                    public void onAbnormalResponse(int code) {
                        // Codes below 8 also end the job; higher codes leave it open. The code
                        // then goes through handleResult, so for example 3 gives the busy message
                        // and 9 gives error 2003.
                        if (code < 8) mPrinter.endJob();
                        handleResult(code, callbackContext);
                    }
                });
                break;
            }

            /*
             * 获取打印生成的本地图片
             * */
            case "getPreviewUrl":
                // Ends the page and renders a preview file instead of printing. No endJob is
                // called here.
                mPrinter.endPage();
                callbackContext.success(getPreviewUrl());
                break;

            /*
             * 关闭打印机
             * */
            case "closeBlueToothPrinter":
                // Closing does not change connected; only the SDK's disconnect event clears it.
                mPrinter.close();
                handleResult(0, callbackContext);
                break;

            default:
                // Unknown action names get error 2002 through code 2.
                handleResult(2, callbackContext);
                break;

        }
    }

    /**
     * Requests fine location through a helper activity, then opens the device search and connects
     * to the device the user picks. Every branch ends by replying on callbackContext.
     */
    private void checkPermission(final CallbackContext callbackContext) {
        final ActivityResultHelper activityResultHelper = ActivityResultHelper.init((FragmentActivity) cordova.getActivity());
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionHelperActivity.getIntent(cordova.getActivity(), permissions);
        activityResultHelper.startActivityForResult(PermissionHelperActivity.getIntent(cordova.getActivity(), permissions), new ActivityResultHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The helper's result code is not used. Checking the permission state here covers
                // grant and denial alike.
                if (EasyPermissions.hasPermissions(cordova.getActivity(), permissions)) {
                    activityResultHelper.startActivityForResult(SearchBluetoothActivity.getIntent(cordova.getActivity(), 1664), new ActivityResultHelper.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            // Only RESULT_OK carries a selected address and name. Leaving the
                            // search screen any other way replies with error 2002.
                            if (resultCode == Activity.RESULT_OK) {
                                String printerMac = data.getStringExtra(SearchBluetoothActivity.KEY_OF_SELECT_DEVICE_MAC);
                                mDeviceName = data.getStringExtra(SearchBluetoothActivity.KEY_OF_SELECT_DEVICE_NAME);
                                // openPrinterByAddress returning 0 counts as connected. Any other
                                // value sets connected to false and replies with error 2003.
                                connected = mPrinter.openPrinterByAddress(printerMac) == 0;
                                if (connected) {
                                    callbackContext.success(PluginExe.getSuccessJson(AssetsUtil.getString(R.string.m721882b22bf8b47f3f95b7148cfda7eb)));
                                } else {
                                    callbackContext.error(PluginExe.getErrorJson(2003, AssetsUtil.getString(R.string.mdd4a4625d2174d92b362953f0f56b841)));
                                }
                            } else {
                                callbackContext.error(PluginExe.getErrorJson(2002, AssetsUtil.getString(R.string.ma4e244b97e59af929f083ae47ab26f2c)));
                            }
                        }
                    });
                } else {
                    // Location still not granted after the helper returns, so the reply is error
                    // 1002.
                    callbackContext.error(PluginExe.getErrorJson(1002, AssetsUtil.getString(R.string.mbbc0e955b3ffefdd8afa3370ff945b0a)));
                }
            }
        });
    }

    /**
     * Only the connect and disconnect events are acted on. They keep connected in step with the
     * link even when it changes between plugin calls, and all other printer events are ignored.
     */
    private Callback initCallback() {
        return new Callback() {
            @Override
            public void onConnectSuccess(String macAddress, int status) {
                connected = true;
            }

            @Override
            public void onDisConnect() {
                connected = false;
            }

            @Override
            public void onPaperStatus(int paperSta) {

            }

            @Override
            public void onCoverStatus(int coverSta) {

            }

            @Override
            public void onHeartDisConnect() {

            }

            @Override
            public void onElectricityChange(int electricity) {

            }

            public void onPrinterIsFree(int train) {

            }
        };
    }

    private String getPreviewUrl() {
        Bitmap previewBitmap = mPrinter.getPreviewBitmap();
        String relaPath = FileUtils.getDiskCacheDir(cordova.getActivity()) + "/" + System.currentTimeMillis() + ".png";
        File file = new File(relaPath);
        NativeUtil.saveBitmap(previewBitmap, 100, file.getAbsolutePath(), true);
        return "file://" + relaPath;
    }

    /**
     * Maps a result code to a reply: 0 is success, 1 is error 2001, and 2 is error 2002, which
     * also covers unsupported and unknown actions. 3 is error 2002 with a busy message, and any
     * other code, negatives included, is error 2003. A null context sends nothing.
     */
    private void handleResult(int result, CallbackContext callbackContext) {
        if (callbackContext == null) return;
        if (result == 0) {
            callbackContext.success(PluginExe.getSuccessJson(AssetsUtil.getString(R.string.md399669b9aa5256709ec164953fd6e16)));
        } else if (result == 1) {
            callbackContext.error(PluginExe.getErrorJson(2001, AssetsUtil.getString(R.string.mdf46353fcd3d81d1b6622b42c1ae3423)));
        } else if (result == 2) {
            callbackContext.error(PluginExe.getErrorJson(2002, AssetsUtil.getString(R.string.mb53ff993a8a4771160c96dfa73313358)));
        } else if (result == 3) {
            callbackContext.error(PluginExe.getErrorJson(2002, "打印机忙碌"));
        } else {
            callbackContext.error(PluginExe.getErrorJson(2003, AssetsUtil.getString(R.string.ma21790f217dff7b14452d77073c4d186)));
        }
    }
}
