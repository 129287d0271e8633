package cn.com.lanrator.utils;

/**
 * Which edition of the meeting client this is. This build is the common edition: the invitation page
 * and the common menus are shown.
 */
public class IMMAppVersionMng {

    public static final boolean COMMON_EDITION = true;

    public static boolean isCommIACVersion() {
        return COMMON_EDITION;
    }
}
