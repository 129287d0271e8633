package com.gardevik.uhfr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import cn.pda.serialport.Tools;

import com.handheld.uhfr.UHFRManager;
import com.handheld.uhfrdemo.ScanUtil;
import com.handheld.uhfrdemo.Util;
import com.uhf.api.cls.Reader;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GUhfrManager {

    private UHFRManager mUhfrManager;
    private boolean mOpenSound = true;
    private ScanUtil instance;
    private SharedPreferences mSharedPreferences;
    private boolean mUseHex = false; //使用十六进制显示

    private GUhfrManager() {
    }

    public static GUhfrManager getInstance() {
        return Inner.INSTANCE;
    }

    public static class Inner {
        private static final GUhfrManager INSTANCE = new GUhfrManager();
    }

    /**
     * 初始化扫描
     */
    public boolean init(Context context) {
        mOpenSound = true;
        mUseHex = false;
        if (mUhfrManager != null) {
            return true;
        }
        Util.initSoundPool(context);

        mSharedPreferences = context.getSharedPreferences("UHF", context.MODE_PRIVATE);

        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            instance = ScanUtil.getInstance(context);
            instance.disableScanKey("134");
        }

        mUhfrManager = UHFRManager.getInstance();

        if (mUhfrManager != null) {
            if (mUhfrManager.setPower(
                    mSharedPreferences.getInt("readPower", 33),
                    mSharedPreferences.getInt("writePower", 33))
                    == Reader.READER_ERR.MT_OK_ERR) {
                mUhfrManager.setRegion(Reader.Region_Conf.valueOf(mSharedPreferences.getInt("freRegion", 1)));
                Toast.makeText(context, "FreRegion:" +
                        Reader.Region_Conf.valueOf(mSharedPreferences.getInt("freRegion", 1)) + "\n" +
                        "Read Power:" + mSharedPreferences.getInt("readPower", 33) + "\n" +
                        "Write Power:" + mSharedPreferences.getInt("writePower", 33), Toast.LENGTH_LONG).show();
            } else {
                if (mUhfrManager.setPower(30, 30) == Reader.READER_ERR.MT_OK_ERR) {
                    mUhfrManager.setRegion(Reader.Region_Conf.valueOf(mSharedPreferences.getInt("freRegion", 1)));
                    Toast.makeText(context, "FreRegion:" +
                            Reader.Region_Conf.valueOf(mSharedPreferences.getInt("freRegion", 1)) + "\n" +
                            "Read Power:30" + "\n" +
                            "Write Power:30", Toast.LENGTH_LONG).show();
                } else {
                    mUhfrManager = null;
                }
            }
        } else {
            mUhfrManager = null;
        }

        return mUhfrManager != null;
    }


    /**
     * 关闭扫描
     */
    public void close() {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && instance != null) {
            instance.enableScanKey("134");
        }
        if (mUhfrManager != null) {
            mUhfrManager.close();
            mUhfrManager = null;
        }
    }

    /**
     * 开始读卡
     */
    public List<TagInfo> tagInventoryByTimer(short time) {
        List<TagInfo> listInfo = null;
        if (mUhfrManager != null) {
            List<Reader.TAGINFO> lst = mUhfrManager.tagInventoryByTimer(time);
            listInfo = new ArrayList<>();
            for (Reader.TAGINFO taginfo : lst) {
                TagInfo info = getInfo(taginfo);
                listInfo.add(info);
            }
        }
        return listInfo;
    }

    /**
     * 停止读卡
     */
    public void stopGetEPC() {
        if (mUhfrManager != null) {
            mUhfrManager.stopTagInventory();
        }
    }

    /**
     * 打开声音
     *
     * @param isOpen true 开启扫码声音 false 关闭扫码声音
     */
    public void openSound(boolean isOpen) {
        mOpenSound = isOpen;
    }

    /**   读取标签读写EPC区至String
     *
     * @param pwd 密码
     * @param addr 起始地址
     * @param lenght 长度
     * @param enumBank  枚举类
     * @return String 格式内容
     */
    public String getTagDataByFilter(String epc, String pwd, int addr , int lenght, int enumBank){
        if (mUhfrManager == null) {
            return null;
        }
        byte[] epcBytes = stringToBytes(epc);
        byte[] pwdbytes = Tools.HexString2Bytes(pwd);
        return transData(mUhfrManager.getTagDataByFilter(enumBank, addr, (lenght+1)/2, pwdbytes, (short) 1000, epcBytes, 1, 2, true), lenght);
    }

    /**
     * 写标签的生产厂商数据区和用户自定义数据区–过滤卡
     * epdStr:epd
     * pwdStr:密码
     * dataStr:数据
     * enumbank:标签类型
     */
    public int writeTagDataByFilter(String epdStr, String pwdStr, String dataStr, int startWordAdd, int enumbank) {
        int type=-1;
        if (mUhfrManager == null) {
            return type;
        }
        byte[] data = stringToBytes(dataStr);
        byte[] epc = stringToBytes(epdStr);
        byte[] pwd = Tools.HexString2Bytes(pwdStr);

        Reader.READER_ERR retInt =mUhfrManager.writeTagDataByFilter((char)enumbank,startWordAdd,data,data.length,pwd,(short) 1000, epc, 1, 2, true);

        if(retInt== Reader.READER_ERR.MT_OK_ERR) {
            type=data.length;
        }
        return type;
    }

    /**
     * 修改标签EPC
     *
     * @param epc 过滤掉的epc
     * @param pwd 密码
     * @return 修改是否成功
     */
    public boolean changeEpc(String epc, String pwd, String newEpc) {
        boolean isOK = false;
        if (mUhfrManager == null || newEpc == null || newEpc.length() == 0) {
            return isOK;
        }
        if(!mUseHex){
            newEpc=stringToHexString(newEpc);
        }
        byte[] writedata = Tools.HexString2Bytes(newEpc);
        //get the new epc length
        byte[] uiLen = new byte[]{0, 0};
        uiLen[0] = (byte) (writedata.length * 4);
        byte[] wrEPC = Tools.HexString2Bytes(Tools.Bytes2HexString(uiLen, 2) + newEpc);
        byte apwd[] = Tools.HexString2Bytes(pwd);
        byte cmdBytes[] = stringToBytes(epc);
        Reader.READER_ERR res = mUhfrManager.writeTagDataByFilter('\u0001', 1, wrEPC, wrEPC.length, apwd, (short)1000, cmdBytes, 1, 2, true);
         if(res== Reader.READER_ERR.MT_OK_ERR){
             isOK = true;
        }
        return isOK;
    }

    public void useHex(boolean useHex) {
        mUseHex = useHex;
    }

    private TagInfo getInfo(Reader.TAGINFO taginfo) {
        if (mOpenSound) {
            Util.play(1, 0);
        }
        return new TagInfo(bytesToString(taginfo.EpcId), taginfo.RSSI);
    }

    private String transData(byte[] data, int len){
        if(data != null){
            data = Arrays.copyOf(data, len);
            String dataStr = Tools.Bytes2HexString(data, data.length);
            if(mUseHex){
                return dataStr;
            }else{
                dataStr = hexStringToString(dataStr);
                return dataStr;
            }
        }
        else{
            return null;
        }
    }

    /**
     * 将字符串转bytes数组
     * @return bytes数组
     */
    private byte[] stringToBytes(String data){
        if (mUseHex) {
            return Tools.HexString2Bytes(data);
        } else {
            return Tools.HexString2Bytes(stringToHexString(data));
        }
    }

    /**
     * 将bytes数组转字符串
     * @return 字符串
     */
    private String bytesToString(byte[] data) {
        if (mUseHex) {
            return Tools.Bytes2HexString(data, data.length);
        } else {
            return hexStringToString(Tools.Bytes2HexString(data, data.length));
        }
    }

    /**
     * String 字符串转十六进制
     * @param str 字符串
     * @return 十六进制字符串
     */
    private String stringToHexString(String str) {
        String tem = "";
        String result = "";
        byte[] bytes = str.getBytes(Charset.forName("GBK"));
        for(int i=0;i<bytes.length;i++){
            tem = String.format("%02x", bytes[i] & 0xff);
            result += tem;
        }
        return result;
    }

    /**
     * 十六进制直接转换为String
     * @param hex 十六进制字符串
     * @return String 字符串
     */
    private String hexStringToString(String hex){
        if (hex == null || hex.equals("")) {
            return null;
        }

        hex = hex.replace(" ", "");
        byte[] baKeyword = new byte[hex.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        hex.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            hex = new String(baKeyword, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(hex);
    }

    public static class TagInfo {
        String data;
        int rssi;

        public TagInfo(String data, int rssi) {
            this.data = data;
            this.rssi = rssi;
        }
    }
}
