/*
 * String constants used as lookup keys for first-use, consent and feature on/off flags. Only the
 * constants are defined here. Each value is matched exactly, spelling included, so editing one
 * separates it from anything callers stored under the old string.
 */
package cn.com.lanrator.utils;

public class IMMSpEntity {
    // 第一次使用
    public static final String IMM_SP_KEY_IS_FIRST_USE = "imm_iactive_first_use";
    public static final String IMM_SP_KEY_IS_THIRD_OPEN = "imm_is_third_open";
    // 用户是否同意 IpConfig
    public static final String IMM_SP_KEY_IS_AGREE_GETIPCFG = "imm_isAgreeGetIpConfig";
    // 是否自动回电
    public static final String IMM_SP_KEY_ENABLE_AUTO_RES_CALL = "imm_enable_auto_res_call";
    // 是否接收腾讯推送消息
    public static final String IMM_SP_KEY_ENABLE_RCV_TENCENT_PUSH = "imm_enable_rcv_tencent_push";
    // 上传定位
    public static final String IMM_SP_KEY_ENABLE_UPLOAD_LOCATION = "imm_enable_upload_loaction";
    // 是否显示自启动说明提示框
    public static final String IMM_SP_KEY_IS_SHOW_BOOT_START_TIP = "imm_is_show_boot_start_tip";
    // 是否是第一次进入会议管理
    public static final String IMM_SP_KEY_IS_FIRST_INTO_MEETMNG = "imm_is_first_into_meetmng";
    // 是否已经进入会议管理
    public static final String IMM_SP_KEY_IS_HAVE_MEETMNG = "imm_is_have_meetmng";
    // 是否显示sd卡权限提示弹框
    public static final String IMM_SP_KEY_IS_SHOW_SDCARD_TIPDLG = "imm_is_show_sdcard_tipdlg";
    // 是否显示音视频权限提示弹框
    public static final String IMM_SP_KEY_IS_SHOW_AUDIO_CAMERA_TIPDLG = "imm_is_show_audio_camera_tipdlg";
    // 是否第一次阅读隐私声明
    public static final String IMM_SP_KEY_IS_FIRST_READ_PRIVATE_STATEMENT = "imm_is_first_read_private_statement";
    // 是否是第一次显示 悬浮窗 提示
    public static final String IMM_SP_KEY_IS_FIRST_SHOW_AUTO_OVERLAY_TIP = "imm_is_first_show_auto_overlay_tip";
}
