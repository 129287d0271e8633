/*
 * Builds printer command bytes from JSON print jobs and sends them to a paired Bluetooth printer
 * through one shared instance. printContent reads the stored default printer address, connects
 * through BluetoothService when no connection is open, and then prints printNumber copies. Each
 * copy becomes an ordered list of byte chunks, built either by the fixed receipt layout or, when
 * the action is "bluetoothPrinter2", by the item-driven template; printBytes then writes the
 * chunks to the service in order. Helper methods encode barcodes, QR codes and bitmaps as raw
 * command bytes. Other methods handle discovery, broadcast registration and bond checks on an
 * adapter the caller supplies.
 */
package com.gardevik.dormelor.bluetooth.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于实现蓝牙打印
 */
public class BluetoothPrintUtils {

    /**
     * Created lazily by getInstance and returned unchanged on every later call.
     */
    private static BluetoothPrintUtils mBluetoothPrintUtils = null;
    /**
     * Created on the first connect and set back to null by disconnect, so a later connect builds a
     * new service.
     */
    private BluetoothService mBtService = null;
    private BluetoothAdapter mAdapter = null;
    /**
     * Static printer address: printContent refreshes it from the application's stored default
     * before each job, and connect looks up the device by it.
     */
    private static String devicesAddress = null;
    private ArrayList<byte[]> printBytes;


    /**
     * Creates the shared instance on first use and returns that same object afterwards; the catch
     * only matters if the constructor throws, in which case null is returned.
     */
    public static BluetoothPrintUtils getInstance() {
        try {
            if (mBluetoothPrintUtils == null) {
                mBluetoothPrintUtils = new BluetoothPrintUtils();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBluetoothPrintUtils;
    }


    /**
     * 判断蓝牙是否打开
     */
    public boolean isOpen(BluetoothAdapter adapter) {
        // A null adapter counts as closed, so callers get false instead of an exception.
        return adapter != null ? adapter.isEnabled() : false;
    }

    /**
     * 查找设备
     */
    public void searchDevices(BluetoothAdapter adapter) {
        // Discovery runs asynchronously; found devices and the end of the search arrive as
        // ACTION_FOUND and ACTION_DISCOVERY_FINISHED broadcasts, which registerBluetoothReceiver
        // subscribes to.
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    /**
     * 取消查找设备
     */
    public void cancelDiscovery(BluetoothAdapter adapter) {
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * 注册蓝牙广播
     *
     * @param receiver
     * @param activity
     */
    public void registerBluetoothReceiver(BroadcastReceiver receiver, Activity activity) {
        // A null receiver or activity makes the call a no-op; the receiver must later be passed to
        // unregisterBluetoothReceiver with the same activity.
        if (receiver != null && activity != null) {
            IntentFilter filter = new IntentFilter();
            // 开始查找
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            // 结束查找
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // 状态改变
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            // 查找设备
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            // 设备配对状态改变
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // 配对请求
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * 取消注册蓝牙广播
     *
     * @param receiver
     * @param activity
     */
    public void unregisterBluetoothReceiver(BroadcastReceiver receiver, Activity activity) {
        if (receiver != null && activity != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered with
            // this activity, so call this only after a matching registerBluetoothReceiver.
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * 检查默认打印机是否已配对
     */
    public boolean isBondPrinter(Context mContext, BluetoothAdapter bluetoothAdapter) {
        // Checks the adapter first, so a null or disabled adapter yields false without reading the
        // stored address or the bonded list.
        if (!BluetoothPrintUtils.getInstance().isOpen(bluetoothAdapter)) {
            return false;
        }
        // A null or empty stored address yields false.
        String address = DormeLorApplication.getDefaultBluethoothDeviceAddress();
        if (TextUtils.isEmpty(address))
            return false;
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices != null && !devices.isEmpty()) {
            for (BluetoothDevice device : devices) {
                // Exact, case-sensitive string match against each bonded device's address; returns
                // true as soon as one matches.
                if (device.getAddress().equals(address))
                    return true;
            }
        }
        return false;
    }

    /**
     * 打印蓝牙固定格式信息
     */
    public void printContent(final JSONObject printObj, final String action) throws Exception {
        // Refreshed on every job, so the connect below uses whatever default address is currently
        // stored.
        devicesAddress = DormeLorApplication.getDefaultBluethoothDeviceAddress();
        // 状态3表示已连接
        if (mBtService != null && mBtService.getState() == BluetoothService.STATE_CONNECTED) {
            printContentBycount(printObj, action);
        } else {
            connect(new connectedCall() {
                @Override
                public void callback() {
                    try {
                        printContentBycount(printObj, action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 根据数量打印
     */
    private void printContentBycount(JSONObject printObj, String action) throws Exception {
        // A missing printNumber means one copy, and zero or a negative value prints nothing. The
        // copy index runs from 1 and is printed on each copy, so printNumber 3 gives copies 1, 2
        // and 3.
        int printNumber = printObj.optInt("printNumber", 1);
        for (int i = 1; i <= printNumber; i++) {
            // Only the exact action "bluetoothPrinter2" selects the item-driven template; any
            // other value uses the fixed receipt layout, and a null action throws
            // NullPointerException.
            printBytes(action.equals("bluetoothPrinter2") ?
                    getCommandPrintData(printObj, i) : getPrintData(printObj, i));
        }
    }

    /**
     * 执行打印操作
     */
    public synchronized void printBytes(LinkedList<byte[]> printLists) {
        // Drains the list from its head, so the caller's list is empty afterwards; synchronized
        // stops two calls on this instance from interleaving their chunks.
        if (printLists == null || printLists.size() <= 0)
            return;
        try {
            byte[] cutter;
            // The loop ends at a null entry or, normally, when removeFirst throws
            // NoSuchElementException on the empty list, which the catch treats as completion.
            while ((cutter = printLists.removeFirst()) != null) {
                // Needs a prior connect, since mBtService is only created there.
                mBtService.write(cutter);
            }
        } catch (NoSuchElementException e) {
            // 列表已取完
        }

    }

    /**
     * 蓝牙连接设备
     */
    public void connect(connectedCall connectedCall) {
        // Exceptions from the device lookup or from connecting are printed and swallowed, so the
        // caller gets no error signal.
        try {
            if (mAdapter == null)
                mAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBtService == null)
                mBtService = new BluetoothService();

            // Uses the address last stored by printContent, so calling connect directly relies on
            // whatever value that static field holds.
            BluetoothDevice device = mAdapter.getRemoteDevice(devicesAddress);
            mBtService.connect(device, connectedCall);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 蓝牙断开设备
     */
    public void disconnect() {
        try {
            // Nulling both references forces the next connect to recreate the service and fetch
            // the default adapter again.
            if (mBtService != null) {
                mBtService.stop();
                mBtService = null;
            }
            if (mAdapter != null) {
                mAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 生成二维码指令
    private byte[] getBarcodeCommand2(String str) {
        // Text is encoded as GBK, so a Chinese character takes two bytes and counts twice in the
        // length; if the encoding is unsupported, the method returns null.
        byte[] strBytes;
        try {
            strBytes = str.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Layout is eight fixed bytes, a two-byte length with the low byte first, then the text
        // bytes; for example, 300 text bytes give 44 and 1 at indices 8 and 9 and a 310-byte
        // command.
        int str_len = strBytes.length;
        int qrcode_len = str_len + 10;
        byte[] qrcode = new byte[qrcode_len];
        qrcode[0] = 0x1D;
        qrcode[1] = 0x5A;
        qrcode[2] = 0x2;
        qrcode[3] = 0x1B;
        qrcode[4] = 0x5A;
        // Copies the value at index 2, so these two bytes always match.
        qrcode[5] = qrcode[2];
        qrcode[6] = 0x51;
        qrcode[7] = 0x4;
        qrcode[8] = (byte) (str_len % 256);
        qrcode[9] = (byte) (str_len / 256);
        System.arraycopy(strBytes, 0, qrcode, 10, str_len);

        return qrcode;
    }


    /**
     * 生成条形码数据，按内容在A、B、C字符集之间切换
     *
     * @param text      打印条形码内容
     * @param height    高度
     * @param hri_place 文字放置
     */
    private byte[] getBarcodeData(String text, int height, int hri_place) {
        // Encodes text with code-set switching: characters 0..31 go in set A, long digit runs go
        // in set C at two digits per byte, and everything else goes in set B, with each switch
        // marked by byte 123 followed by 'A', 'B' or 'C'.
        int m = text.length();
        // 每个字符最多占用3个字节（前置码2个 + 字符本身）
        byte[] codeBytes = new byte[Math.max(1024, m * 3)];
        // k starts at the character count, gains 2 for each switch marker and loses 1 for each
        // merged digit pair, so at the end it equals allPos, the number of bytes written.
        int k = m;
        boolean isA = false, isB = false, isC = false;
        // 在C区内保持上一次的判断结果，不在C区时重新判断
        boolean isFront8Num = false;
        int allPos = 0;
        char[] aChars = text.toCharArray();
        for (int x = 0; x < m; x++) {
            // Casting to byte keeps only the low eight bits, so a character above 127 becomes
            // negative and falls through to set B.
            int i = (byte) aChars[x]; //得到第x位的ASCII码
            if (i >= 0 && i <= 31) {
                if (x == 0 || !isA) { //开头或当前不在A区，添加前置码0x7b+'A'
                    codeBytes[allPos++] = 123;
                    codeBytes[allPos++] = 65;
                    k += 2;
                    isC = false;
                    isA = true;
                    isB = false;
                }
                codeBytes[allPos++] = (byte) i; //直接添加此A区字符
            } else {
                if (i >= 48 && i <= 57) {
                    // 判断后面是否有连续的8位数字
                    if (!isC) {
                        // Looks at the eight characters after the current one; set C is chosen
                        // only if all of them exist and are digits, so switching into C needs at
                        // least nine consecutive digits.
                        for (int j = 1; j < 9; j++) {
                            if (x + j == m || !isNum((byte) aChars[x + j])) {
                                isFront8Num = false;
                                break;
                            }
                            if (j == 8)
                                isFront8Num = true;
                        }
                    }

                    // Once in set C, the lookahead is skipped and the earlier true result is
                    // reused. Trace for "123456789X": {C, 12, 34, 56, 78, then '9' has no partner,
                    // so {B, '9', 'X'; that is ten bytes, and k is 10 + 2 - 4 + 2 = 10.
                    if (isFront8Num) {
                        if (!isC) {
                            // 前置码为C区则添加0x7b+'C'
                            codeBytes[allPos++] = 123;
                            codeBytes[allPos++] = 67;
                            k += 2;
                            isC = true;
                            isA = false;
                            isB = false;
                        }
                        // The last character, or a digit followed by a non-digit, can't form a
                        // pair, so it drops to set B below, which also clears isC.
                        if (x != m - 1) {
                            int j = (byte) aChars[x + 1];
                            if (isNum((byte) j)) {
                                //满足两位数字，则两位数合并为一个值添加入C区
                                int temp = ((i - 48) * 10) + (j - 48);
                                codeBytes[allPos++] = (byte) temp;
                                x += 1;
                                k--; // K减一，因为两个数字变成一个C区字符合并
                                continue;
                            }
                        }
                    }
                }
                //若不满足两位数字，则直接添加B区
                if (!isB) {
                    //前置码为B区则添加0x7b+'B'
                    codeBytes[allPos++] = 123;
                    codeBytes[allPos++] = 66;
                    k += 2;
                    isC = false;
                    isA = false;
                    isB = true;
                }
                codeBytes[allPos++] = (byte) i;
            }
        }
        // Builds the string from exactly k bytes with the platform default charset;
        // getBarcodeCommand1 re-encodes it as GBK and puts 0x49 and the length k in front of the
        // data.
        String codeText = new String(codeBytes, 0, k);
        return getBarcodeCommand1(codeText, 2, height, hri_place, new byte[]{0x49, (byte) k});
    }


    /**
     * 生成条形码指令1
     *
     * @param str       打印条码的内容
     * @param w         宽度
     * @param h         高度
     * @param hri_place 指定文字放置位置
     * @param b         条码类型及数据长度
     * @return
     */
    private byte[] getBarcodeCommand1(String str, int w, int h,
                                      int hri_place, byte... b) {
        // The command is three three-byte settings (width, height, text position), the prefix 0x1D
        // 0x6B, the bytes in b, then the data; the size str_len + 13 fits exactly two bytes in b,
        // which is what getBarcodeData passes.
        byte[] strBytes;
        try {
            strBytes = str.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        int str_len = strBytes.length;
        int barcode_len = str_len + 13;
        byte[] barcode = new byte[barcode_len];
        barcode[0] = 0x1D;
        barcode[1] = 0x77;
        // Out-of-range settings fall back to width 2, height 162 and text position 0; for example,
        // a height of 300 becomes 162, while the default height of 25 from getCommandPrintData is
        // kept.
        if (w >= 2 && w <= 6) {
            barcode[2] = (byte) w;
        } else {
            barcode[2] = 2;
        }
        barcode[3] = 0x1D;
        barcode[4] = 0x68;
        if (h >= 1 && h <= 255) {
            barcode[5] = (byte) h;
        } else {
            barcode[5] = (byte) 162;
        }
        barcode[6] = 0x1D;
        barcode[7] = 0x48;
        if (hri_place >= 0 && hri_place <= 3) {
            barcode[8] = (byte) hri_place;
        } else {
            barcode[8] = 0;
        }
        barcode[9] = 0x1D;
        barcode[10] = 0x6B;
        int barcode_pos = 11;
        for (int i = 0; i < b.length; i++) {
            barcode[barcode_pos++] = b[i];
        }
        for (int i = 0; i < strBytes.length; i++) {
            barcode[barcode_pos++] = strBytes[i];
        }
        return barcode;
    }


    private LinkedList<byte[]> getPrintData(JSONObject returnData,
                                            int count) throws Exception {
        // Returns two chunks: a lone center-alignment command taken by getDataAndReset, and the
        // whole receipt body ending in a partial cut, taken by getDataAndClose.
        LinkedList<byte[]> printList = new LinkedList<byte[]>();
        PrinterWriter printerWriter = new PrinterWriter(255);
        printerWriter.setAlignCenter();
        byte[] cutter = printerWriter.getDataAndReset();
        printList.add(cutter);
        printerWriter.setAlignLeft();
        printerWriter.printLine();
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.setAlignCenter();
        printerWriter.setEmphasizedOn();
        // The header is bold at size 1; both settings are switched back right after, so the
        // following lines print at normal weight and size.
        printerWriter.setFontSize(1);
        printerWriter.print(returnData.optString("projectName")
                + DormeLorApplication.getContext().getResources().getString(R.string.m047065be0ca17f0922dac60277dc2187));
        printerWriter.setEmphasizedOff();
        printerWriter.setFontSize(0);
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.setAlignCenter();
        // get throws JSONException when oddNumber is missing, so the job fails, whereas the
        // optString fields print an empty value instead.
        byte[] commandBytes = getBarcodeCommand2(returnData.get("oddNumber")
                .toString());
        printerWriter.write(commandBytes);
        printerWriter.printLineFeed();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // The time is taken when each copy is built, to the minute, and formatted in the device's
        // default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String format = simpleDateFormat.format(date);
        printerWriter.setAlignLeft();
        printerWriter.print(DormeLorApplication.getContext().getResources().getString(R.string.mc405c2f3104ff1ec58c4a0ddfe30244e) + (format));
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        // count is the 1-based copy number passed from printContentBycount.
        printerWriter.print(DormeLorApplication.getContext().getResources().getString(R.string.m498399884cfb382615b5eb22a48460c2)
                + count);
        printerWriter.printLineFeed();
        printerWriter.printLine();
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.print(DormeLorApplication.getContext().getResources().getString(R.string.m81be27bbdc7ef68af006797cd5bfcfab) + returnData.optString("productionUnit"));
        printerWriter.printLineFeed();
        printerWriter.print(DormeLorApplication.getContext().getResources().getString(R.string.m718ba521b7cbcb4616fdd352e02897d2) + returnData.optString("carNumb"));
        printerWriter.printLineFeed();
        printerWriter.printLine();
        // getJSONArray throws when dataList is absent or is not an array; each entry prints its
        // name, waybill and confirm values as three label-value lines.
        JSONArray jsonArray = returnData.getJSONArray("dataList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemJob = jsonArray.getJSONObject(i);
            printerWriter.printLineFeed();
            printerWriter.setAlignLeft();
            printerWriter.printInOneLine(DormeLorApplication.getContext().getResources().getString(R.string.m1517249c84cc82a23e3cc3f15072df67), itemJob.optString("name"), 0);
            printerWriter.printLineFeed();
            printerWriter.setAlignLeft();
            printerWriter.printInOneLine(DormeLorApplication.getContext().getResources().getString(R.string.m20e712bf56b28b55ec3b0feffae90ddc), itemJob.optString("waybill"), 0);
            printerWriter.printLineFeed();
            printerWriter.setAlignLeft();
            printerWriter.printInOneLine(DormeLorApplication.getContext().getResources().getString(R.string.m71fa1a4861aebf06ec3ab93bc06e63d9), itemJob.optString("confirm"), 0);
            printerWriter.printLineFeed();
        }
        printerWriter.printLine();
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.printInOneLine(DormeLorApplication.getContext().getResources().getString(R.string.m715e953348f8df6d5682f59f3ca61ea7), returnData.optString("acceptor"), 0);
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.printInOneLine(DormeLorApplication.getContext().getResources().getString(R.string.m4751bc1f6d1492b734ac4b5e3a206250), returnData.optString("acceptTime"), 0);
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.printInOneLine(DormeLorApplication.getContext().getResources().getString(R.string.mf015e92c2b9487894e0413ae71566ccc), returnData.optString("storageRoom"), 0);
        printerWriter.printLineFeed();
        printerWriter.printLine();
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.print("" + DormeLorApplication.getContext().getResources().getString(R.string.m5cd6a206b5ec401bdcdb7e3f8402c612));
        printerWriter.printLineFeed();
        printerWriter.printLine();
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.print(DormeLorApplication.getContext().getResources().getString(R.string.mb756caaf6c1db9b3a0fbe7a2e3836efc));
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.print(DormeLorApplication.getContext().getResources().getString(R.string.m4b38e1607ae4e3cde852b4f95752d847));
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
        printerWriter.print(DormeLorApplication.getContext().getResources().getString(R.string.m6d242e66c04368dc8e7bb4223196c321));
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
        printerWriter.printLineFeed();
// 打印并进纸到切刀位置
        printerWriter.feedPaperCutPartial();
        // Finalizes the body chunk, which printBytes writes after the alignment chunk.
        cutter = printerWriter.getDataAndClose();
        printList.add(cutter);

        return printList;

    }

    /**
     * Callback handed to BluetoothService.connect; the one printContent supplies prints the job
     * and catches anything the printing throws.
     */
    public interface connectedCall {
        void callback();
    }

    /**
     * Converts a bitmap into rows of raster bytes at one pixel per bit; nWidth serves as a left
     * margin in pixels, rounded down to a multiple of 8.
     */
    public byte[] bitmap2PrinterBytes(Bitmap bitmap, int align, int nWidth) {
        if (nWidth % 8 != 0) {
            nWidth = (nWidth / 8) * 8;
        }
        // Mode 1 drops the margin, modes 2 and 3 derive it from a 380-pixel width as a quarter or
        // half of the free space, and mode 4 or any other keeps the caller's value. For example, a
        // 128-pixel bitmap in mode 3 gives (380 - 128) / 2 = 126, rounded down to 120, which is 15
        // zero bytes per row.
        switch (align) {
            case 1://左对齐
                nWidth = 0;
                break;
            case 2:
                nWidth = (380 - bitmap.getWidth()) / 4;
                if (nWidth % 8 != 0) {
                    nWidth = (nWidth / 8) * 8;
                }
                break;
            case 3:
                nWidth = (380 - bitmap.getWidth()) / 2;
                if (nWidth % 8 != 0) {
                    nWidth = (nWidth / 8) * 8;
                }
                break;
            // Case 4 has no break and falls into default, which repeats the same rounding.
            case 4:
                if (nWidth % 8 != 0) {
                    nWidth = (nWidth / 8) * 8;
                }
            default:
                if (nWidth % 8 != 0) {
                    nWidth = (nWidth / 8) * 8;
                }
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Only whole bytes are used, so a width of 130 gives 16 bytes and the last two columns are
        // not printed.
        int nWidthByte = width / 8;
        // Each row holds one lead byte, one count byte, the margin bytes, the pixel bytes and two
        // trailing bytes, hence the +4; the 128-pixel mode-3 example needs 16 + 15 + 4 = 35 bytes
        // per row.
        int total = (nWidthByte + (nWidth / 8) + 4) * height;
        byte[] commandBytes = new byte[total];
        byte[] bmp_bytes = new byte[nWidthByte];
        int[] bmp_bit = new int[8];
        int i = 0, j = 0, k = 0;
        // 写入位置跨行累计
        int m = 0;

        for (i = 0; i < height; i++) {
            for (j = 0; j < nWidthByte; j++) {
                for (k = 0; k < 8; k++) {
                    // Only exact opaque white becomes a blank bit; any other pixel, including
                    // near-white or transparent ones, prints as a dot.
                    if (bitmap.getPixel((j * 8 + k), i) == Color.WHITE) {
                        bmp_bit[k] = 0;
                    } else {
                        bmp_bit[k] = 1;
                    }
                }
                // The first pixel of each group of eight goes to the most significant bit; for
                // example, black, white and then six black give 128 + 32 + 16 + 8 + 4 + 2 + 1 =
                // 191.
                bmp_bytes[j] = (byte) (bmp_bit[0] * 128 + bmp_bit[1] * 64
                        + bmp_bit[2] * 32 + bmp_bit[3] * 16 + bmp_bit[4] * 8
                        + bmp_bit[5] * 4 + bmp_bit[6] * 2 + bmp_bit[7]);
            }
            // After the first row, m points at the last byte written, so it is advanced before
            // writing; the first row writes at index 0, and both branches store the same lead
            // byte.
            if (i != 0) {
                m++;
                commandBytes[m] = (byte) 0x16;
            } else {
                commandBytes[m] = (byte) 0x16;
            }
            m++;
            // The count of pixel bytes plus margin bytes is stored in a single byte.
            commandBytes[m] = (byte) (nWidthByte + (nWidth / 8));
            for (int n = 0; n < (nWidth / 8); n++) {
                m++;
                commandBytes[m] = 0;
            }
            for (int nIndex = 0; nIndex < bmp_bytes.length; nIndex++) {
                m++;
                commandBytes[m] = bmp_bytes[nIndex];
            }
            m++;
            commandBytes[m] = (byte) 0x15;
            m++;
            commandBytes[m] = (byte) 1;
        }

        return commandBytes;
    }

    /**
     * Reads an image file, decodes it and rotates it by degree degrees; returns null when the file
     * can't be opened.
     */
    public Bitmap getBitmapFromFile(String filename, int degree) {
        int width = 0, height = 0;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; inJustDecodeBounds is then cleared
        // so the second decode returns pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, opts);
        width = opts.outWidth;
        height = opts.outHeight;
        opts.inJustDecodeBounds = false;
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // A 32 KB scratch buffer for the decoder.
        opts.inTempStorage = new byte[32 * 1024];
        File file = new File(filename);
        Bitmap bm = null;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fs != null) {
            try {
                bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opts);
                // Rotation builds a new filtered bitmap from the decoded one, so a 90-degree turn
                // swaps width and height.
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    bm = Bitmap.createBitmap(bm,
                            0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not decoding succeeded.
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bm;
    }

    private LinkedList<byte[]> getCommandPrintData(JSONObject returnData,
                                                   int count) throws Exception {
        // Same chunk structure as getPrintData, but the body is driven by the items array; each
        // item's type picks what is printed, and unknown types are skipped.
        LinkedList<byte[]> printList = new LinkedList<byte[]>();
        PrinterWriter printerWriter = new PrinterWriter(255);
        printerWriter.setAlignCenter();
        byte[] cutter = printerWriter.getDataAndReset();
        printList.add(cutter);
        printerWriter.setAlignLeft();
        printerWriter.printLineFeed();
        JSONArray items = returnData.optJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemObj = items.optJSONObject(i);
            String type = itemObj.optString("type");//类型
            String align = itemObj.optString("alignment");//对齐方式
            String fontsize = itemObj.optString("fontSize");//字体
            String param1 = itemObj.optString("param1");//文本
            String param2 = itemObj.optString("param2");
            if (type.equals("IMAGE")) {


                // Images go into the list as their own chunks, so the text buffered so far is
                // flushed first to keep the printed order, followed by a setPrinter(1, 1) chunk.
                printList.add(printerWriter.getDataAndReset());
                printList.add(setPrinter(1, 1));
                //取得位图
                int fontBitmapWidth = 128;
                // fontSize picks the target image width in pixels: SMALL gives 64, MIDDLE 96, and
                // anything else 128.
                switch (fontsize) {
                    case "SMALL": {
                        fontBitmapWidth = 64;
                        break;
                    }
                    case "MIDDLE": {
                        fontBitmapWidth = 96;
                        break;
                    }
                    case "LARGE": {
                        fontBitmapWidth = 128;
                        break;
                    }
                    default: {
                        fontBitmapWidth = 128;
                        break;
                    }
                }
                int bmpDegree = 0;
                // param2 holds the rotation in degrees; an empty or non-numeric value leaves it at
                // 0.
                if (!TextUtils.isEmpty(param2)) {
                    try {
                        bmpDegree = Integer.parseInt(param2);
                    } catch (Exception e1) {
                        bmpDegree = 0;
                    }
                }
                String url = param1.replace("file://", "");
                Bitmap bmp = FileUtils.getResizedBitmap(getBitmapFromFile(url, bmpDegree), fontBitmapWidth);
                int align_mode = 1;
                // Maps alignment to bitmap2PrinterBytes modes: LEFT gives 1, CENTER gives 2, and
                // RIGHT or any unknown value gives 3.
                switch (align) {
                    case "LEFT": {
                        align_mode = 1;
                        break;
                    }
                    case "RIGHT": {
                        align_mode = 3;
                        break;
                    }
                    case "CENTER": {
                        align_mode = 2;
                        break;
                    }
                    default: {
                        align_mode = 3;
                        break;
                    }
                }
                // The margin argument 0 is only kept by modes other than 1 to 3, which compute
                // their own margin.
                byte imageCommands[] = bitmap2PrinterBytes(bmp, align_mode, 0);
                printList.add(imageCommands);
            } else if (type.equals("TEXT")) {
                // TEXT, TITLE_VALUE, BAR_CODE, QR_CODE and PRINT_NO items with an empty param1
                // print nothing.
                if (!TextUtils.isEmpty(param1)) {
                    commandAlign(printerWriter, align);
                    commandFrontSize(printerWriter, fontsize, param1);
                }
            } else if (type.equals("TITLE_VALUE")) {
                if (!TextUtils.isEmpty(param1)) {
                    printerWriter.printLineFeed();
                    printerWriter.setAlignLeft();
                    commandFrontSize(printerWriter, fontsize, param1, param2);
                }
            } else if (type.equals("NEW_LINE")) {
                printerWriter.printLineFeed();
            } else if (type.equals("SEPERATOR_LINE")) {
                printerWriter.printLineFeed();
                printerWriter.setAlignLeft();
                printerWriter.printLine();
            } else if (type.equals("BAR_CODE")) {
                if (!TextUtils.isEmpty(param1)) {
                    // The height comes from param2; an empty or non-numeric value gives 25, which
                    // getBarcodeCommand1 keeps because it lies in 1..255, and text position 2 is
                    // passed through.
                    int bar_height = 25;
                    try {
                        bar_height = Integer.parseInt(param2);
                    } catch (Exception e) {
                        bar_height = 25;
                    }
                    byte[] commandBytes = getBarcodeData(param1, bar_height, 2);
                    printerWriter.write(PrinterUtils.printAndFeedLines((byte) 0));
                    printerWriter.write(commandBytes);
                    printerWriter.write(PrinterUtils.printAndFeedLines((byte) 0));
                }
            } else if (type.equals("QR_CODE")) {
                if (!TextUtils.isEmpty(param1)) {
                    commandAlign(printerWriter, align);
                    byte[] qrData = getBarcodeCommand2(param1);
                    printerWriter.write(qrData);
                }
            } else if (type.equals("PRINT_NO")) {
                if (!TextUtils.isEmpty(param1)) {
                    commandAlign(printerWriter, align);
                    // The 1-based copy number is appended to param1, so "No." on copy 2 prints
                    // "No.2".
                    commandFrontSize(printerWriter, fontsize, param1 + count);
                }
            }
        }

        printerWriter.printLineFeed();
        // 打印并进纸到切刀位置
        printerWriter.feedPaperCutPartial();
        cutter = printerWriter.getDataAndClose();
        printList.add(cutter);

        return printList;

    }

    /**
     * True only for the ASCII digit bytes '0' to '9', that is 48 to 57.
     */
    public boolean isNum(byte i) {
        if (i >= 48 && i <= 57) {
            return true;
        } else {
            return false;
        }
    }

    /*
 * Printer relevant commands
 */
    public byte[] setPrinter(int command, int value) {
        // Returns two command bytes followed by the value; an unlisted command leaves the first
        // two bytes 0, and the value is cast to byte, so only its low eight bits are sent.
        byte[] data = new byte[3];
        switch (command) {
            case 0: // Print and line feed
                data[0] = 0x1B;
                data[1] = 0x4A;
                break;
            case 1: // Print and n line feeds
                data[0] = 0x1B;
                data[1] = 0x64;
                break;
            case 4: // Cut paper
                data[0] = 0x1B;
                data[1] = 0x56;
                break;
            case 11: // right character spacing
                data[0] = 0x1B;
                data[1] = 0x20;
                break;
            case 13:
                data[0] = 0x1B;
                data[1] = 0x61;
                value = (value > 2 || value < 0) ? 0 : value; // illegal value revert to 0
                break;
        }
        data[2] = (byte) value;
        return data;
    }

    private void commandAlign(PrinterWriter printerWriter, String align) throws Exception {
        // Feeds a line first so each aligned element starts on its own line; any value other than
        // CENTER or LEFT, including empty, aligns right.
        printerWriter.printLineFeed();
        if (align.equals("CENTER")) {
            printerWriter.setAlignCenter();
        } else if (align.equals("LEFT")) {
            printerWriter.setAlignLeft();
        } else {
            printerWriter.setAlignRight();
        }
    }

    private void commandFrontSize(PrinterWriter printerWriter, String fontsize, String param1) throws Exception {
        // SMALL prints at size 0, MIDDLE at size 1, and any other value, including empty, prints
        // at size 1 in bold.
        if (fontsize.equals("SMALL")) {
            printerWriter.setFontSize(0);
            printerWriter.print(param1);
        } else if (fontsize.equals("MIDDLE")) {
            printerWriter.setFontSize(1);
            printerWriter.print(param1);
        } else {
            printerWriter.setEmphasizedOn();
            printerWriter.setFontSize(1);
            printerWriter.print(param1);
            printerWriter.setEmphasizedOff();
        }
        // 不能忽略设为0，不然可能会影响以下的打印。因为接下来的打印也是按照这个最后设置值来打印的。
        printerWriter.setFontSize(0);
    }

    private void commandFrontSize(PrinterWriter printerWriter, String fontsize, String param1, String param2) throws Exception {
        // Same size rules as the single-text version, applied through printInOneLine to a label in
        // param1 and a value in param2.
        if (fontsize.equals("SMALL")) {
            printerWriter.setFontSize(0);
            printerWriter.printInOneLine(param1, param2, 0);
        } else if (fontsize.equals("MIDDLE")) {
            printerWriter.setFontSize(1);
            printerWriter.printInOneLine(param1, param2, 0);
        } else {
            printerWriter.setEmphasizedOn();
            printerWriter.setFontSize(1);
            printerWriter.printInOneLine(param1, param2, 0);
            printerWriter.setEmphasizedOff();
        }
        // 不能忽略设为0，不然可能会影响以下的打印。因为接下来的打印也是按照这个最后设置值来打印的。
        printerWriter.setFontSize(0);
    }

}
