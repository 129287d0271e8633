package cn.com.lanrator.vo;

/**
 * Answer of the DBCALL camera-off placeholder call (method 900158), read by Gson: code "200" when
 * found, and in data.body the placeholder picture.
 */
public class CloseManagerVo {
    public String code;
    public Data data;

    public static class Data {
        public String body;
    }
}
