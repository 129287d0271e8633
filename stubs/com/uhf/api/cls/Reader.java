// Stand-in for the UHF reader API (com.uhf.api.cls.Reader): the result codes, regions and tag record called.
package com.uhf.api.cls;

public class Reader {

    public enum READER_ERR {
        MT_OK_ERR, MT_HARDWARE_ALERT_ERR_BY_UNKNOWN
    }

    public enum Region_Conf {
        RG_NONE, RG_NA, RG_EU, RG_EU2, RG_EU3, RG_KR, RG_PRC, RG_PRC2, RG_OPEN;

        public static Region_Conf valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : RG_NONE;
        }
    }

    public static class TAGINFO {
        public byte[] EpcId;
        public int RSSI;
    }
}
