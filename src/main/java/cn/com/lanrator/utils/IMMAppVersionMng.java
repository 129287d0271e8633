package cn.com.lanrator.utils;

/**
 * Which edition of the meeting client this is. This build is the common edition: the invitation page
 * and the common menus are shown.
 */
public class IMMAppVersionMng {

    public static final boolean COMMON_EDITION = true;
    /** The enterprise flavour of this build ("ent" or "ent_pure"). */
    public static String imm_cur_versionType01 = "ent";

    public static boolean isCommIACVersion() {
        return COMMON_EDITION;
    }

    /** Name of the live-update package of an edition ("cug", "ent", "ent_pure", "spt", "imm_cegc"). */
    public static String getCurrentVersionTypeValue(String versionType) {
        return "imm_" + versionType;
    }
}
