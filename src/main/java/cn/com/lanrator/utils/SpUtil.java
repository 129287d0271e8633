/*
 * Static wrappers over one private SharedPreferences file named IMM_IACTIVE_PHONE. Callers open it
 * with getSharePerference and pass that object to every other method. Most writers use apply(),
 * which updates memory at once and writes to disk in the background.
 * setVersionTypeStringSharedPreferences uses commit(), which blocks until written. Each reader has
 * a fixed default for an absent key: "" for strings, "imm_sdk" for the version type, and false or
 * 0 for the rest.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SpUtil {

    //cug iactive phone 登陆失败次数锁定功能
    public static final String Key_Support_LoginFailed_Lock = "is_support_loginfailed_lock";

    public static final String Key_LoginFailed_Count = "iaphone_loginfailed_count";

    /**
     * The value is stored as a long and reads back as 0 when never set. Its unit is not fixed
     * here.
     */
    public static final String Key_LoginFailed_unLock_timelong = "iaphone_loginfailed_unlock_timelong";

    public static final String Key_Login_User_Time = "iaphone_login_user_timelong";

    //cug.iactive.phone的version选择,默认imm_sdk
    public static final String  Key_Iactive_Phone_Version_Type = "iactive_phone_version_type";

    //cug.iactive.phone的登陆信息
    public static final String Key_Cug_Login_Ipt_UName = "ipt_username_cug";
    public static final String Key_Cug_Login_Ipt_UPass = "ipt_password_cug";
    public static final String Key_Cug_Login_Auth_Api_Url = "cug_api_url_auth";

    //cug.iactive.phone 第三方SDK,是否支持“用户中心”的 “设置” 界面
    public static final String Key_Third_Support_User_Center = "is_support_user_center_setting";
    //cug.iactive.phone 第三方SDK,是否支持“通讯录”模块
    public static final String Key_Third_Support_Contact_Module = "is_support_contact_module";
    //cug.iactive.phone 第三方SDK,联系人界面的activity 类名
    public static final String Key_Third_Custom_Contact_AtyName = "custom_contact_atyname_set";
    //cug.iactive.phone 第三方SDK,是否从外部传参数的形式进入了联系人界面
    public static final String Key_Third_From_Above_Intent = "imm_From_Above_Intent";

    /**
     * The object is built at class load, so getInstance returns this one object. All methods are
     * static, so the instance carries no state.
     */
    private static SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    private static final String NAME = "IMM_IACTIVE_PHONE";

    /**
     * Every caller gets the same file because the name is fixed.
     */
    public static SharedPreferences getSharePerference(Context context) {
        // Only this app can read the file.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirst(SharedPreferences preferences) {
        // Reads the literal key "isFirst", default false. No setter in this class writes that key.
        return preferences.getBoolean("isFirst", false);
    }

    public static void setStringSharedPerference(SharedPreferences sp,
                                                 String key, String value) {
        Editor editor = sp.edit();
        editor.putString(key, value);
        // apply() returns before the disk write finishes. A read right after still sees the new
        // value because memory is updated first.
        editor.apply();
    }
    public static String getStringSharedPreferencesValue(SharedPreferences sp ,String key)
    {
        // An absent key and a stored empty value both return "", so callers cannot tell them
        // apart.
        return sp.getString(key,"");
    }

    public static void setIntSharedPerference(SharedPreferences sp, String key,
                                              int value) {
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setLongSharedPerference(SharedPreferences sp, String key,
                                              long value) {
        Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setFloatSharedPerference(SharedPreferences sp, String key, float value) {
        Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void setBooleanSharedPerference(SharedPreferences sp,
                                                  String key, boolean value) {
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanSharedPerference(SharedPreferences sp,
                                                     String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static int getIntSharedPerference(SharedPreferences sp,
                                             String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * clear() removes every key in the file, including the login-lock state and the version type,
     * which then read back as their defaults.
     */
    public static void removeSharedPerference(SharedPreferences sp) {
        sp.edit().clear().apply();
    }

    public static void removeSharedPerference(SharedPreferences sp,
                                              String key) {
        // Removing a key that is not present leaves the file unchanged.
        sp.edit().remove(key).apply();
    }

    public static void setVersionTypeStringSharedPreferences(SharedPreferences sp,String key,String value)
    {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        // commit() writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public  static String getVersionTypeStringSharedPreferences(SharedPreferences sp ,String key)
    {
        // A plain getStringSharedPreferencesValue on this key would give "" when absent, so this
        // reader is the one that supplies the "imm_sdk" default.
        return sp.getString(key,"imm_sdk");
    }


    /**
     * Stores the flag under Key_Support_LoginFailed_Lock. getSupportLoginFailedLock reads it back
     * with false as the default.
     */
    public static void setSuportLoginfailedLock(SharedPreferences sp,boolean islock){
        Editor editor = sp.edit();
        editor.putBoolean(Key_Support_LoginFailed_Lock,islock);
        editor.apply();
    }

    public static boolean getSupportLoginFailedLock(SharedPreferences sp){
        return sp.getBoolean(Key_Support_LoginFailed_Lock,false);
    }

    /**
     * Stores the count as given and does no counting itself. To add one failure, a caller reads
     * getLoginfailedLockCount, adds one and writes it back.
     */
    public static void setLoginfailedLockCount(SharedPreferences sp,int count){
        Editor editor = sp.edit();
        editor.putInt(Key_LoginFailed_Count,count);
        editor.apply();
    }

    public static int getLoginfailedLockCount(SharedPreferences sp)
    {
        return sp.getInt(Key_LoginFailed_Count,0);
    }

    public static void setLoginfailedUnLockTimeLong(SharedPreferences sp,long timelong){
        Editor editor = sp.edit();
        editor.putLong(Key_LoginFailed_unLock_timelong,timelong);
        editor.apply();
    }

    public static long getLoginfailedUnLockTimeLong(SharedPreferences sp){
        return sp.getLong(Key_LoginFailed_unLock_timelong,0);
    }

    /**
     * Stored as a long under Key_Login_User_Time. getLoginUserTime returns 0 when it was never
     * set.
     */
    public static void setLoginUserTime(SharedPreferences sp,long timelong){
        Editor editor = sp.edit();
        editor.putLong(Key_Login_User_Time,timelong);
        editor.apply();
    }
    public static long getLoginUserTime(SharedPreferences sp){
        return sp.getLong(Key_Login_User_Time,0);
    }

    public static void setSupportUserCenterModule(SharedPreferences sp,boolean isSupport){
        Editor editor = sp.edit();
        editor.putBoolean(Key_Third_Support_User_Center,isSupport);
        editor.apply();
    }

    public static boolean getSupportUserCenterModule(SharedPreferences sp){
        return sp.getBoolean(Key_Third_Support_User_Center,false);
    }

    public static void setSupportContactModule(SharedPreferences sp,boolean isSupport){
        Editor editor = sp.edit();
        editor.putBoolean(Key_Third_Support_Contact_Module,isSupport);
        editor.apply();
    }

    public static boolean getSupportContactModule(SharedPreferences sp){
        return sp.getBoolean(Key_Third_Support_Contact_Module,false);
    }

    /**
     * Stores the class name as a plain string. getCustomContactActivityName returns "" when
     * nothing was saved.
     */
    public static void setCustomContactActivityName(SharedPreferences sp,String Name){
        Editor editor = sp.edit();
        editor.putString(Key_Third_Custom_Contact_AtyName,Name);
        editor.apply();
    }

    public static String getCustomContactActivityName(SharedPreferences sp){
        return sp.getString(Key_Third_Custom_Contact_AtyName,"");
    }

    public static void setFromAboveIntentContactActivity(SharedPreferences sp,boolean isFromAbove){
        Editor editor = sp.edit();
        editor.putBoolean(Key_Third_From_Above_Intent,isFromAbove);
        editor.apply();
    }

    public static boolean getFromAboveIntentContactActivity(SharedPreferences sp){
        return sp.getBoolean(Key_Third_From_Above_Intent,false);
    }

    public static void SaveRoomName(){

    }
}
