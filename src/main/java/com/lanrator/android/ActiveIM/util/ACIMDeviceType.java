/*
 * Holds a set of device-type tag strings and one shared static field naming the current device
 * type; each isDEV method compares that field against one tag, so callers branch on the device by
 * calling these checks after the field has been set.
 */
package com.lanrator.android.ActiveIM.util;

public class ACIMDeviceType {
    /**
     * Each constant is a tag compared against acim_cur_dev_type by one isDEV method below; the
     * strings differ from one another, so at most one check can be true at a time.
     */
    public final static String ACIM_DEV_TYPE_PHONE  = "acim_dev_type_phone";
    public final static String ACIM_DEV_TYPE_PAD    = "acim_dev_type_pad";
    public final static String ACIM_DEV_TYPE_PSDVR_TSP26A1_V2   = "acim_dev_type_psdvr_tsp26a1-v2";
    public final static String ACIM_DEV_TYPE_PSDVR_TD_TECH_EC420   = "acim_dev_type_psdvr_td-tech_ec420";
    public final static String ACIM_DEV_TYPE_PSDVR_STAD100_A1   = "acim_dev_type_psdvr_st-ad100-a1";
    public final static String ACIM_DEV_TYPE_HELMET         = "acim_dev_type_helmet";
    public final static String ACIM_DEV_TYPE_FLASH_LIGHT    = "acim_dev_type_flash_light";
    public final static String ACIM_DEV_TYPE_AR_GLASSES_MOZIWARE = "acim_dev_type_ar_glasses_moziware";

    /**
     * Each check calls equals on the constant, so a null acim_cur_dev_type makes every check
     * return false instead of throwing.
     */
    public static  boolean isDEVPhone()  { return ACIM_DEV_TYPE_PHONE.equals(acim_cur_dev_type);  }
    public static  boolean isDEVPad()    { return ACIM_DEV_TYPE_PAD.equals(acim_cur_dev_type);    }
    public static  boolean isDEVPSDVR_TSP26A1_V2()    { return ACIM_DEV_TYPE_PSDVR_TSP26A1_V2.equals(acim_cur_dev_type);    }
    public static  boolean isDEVPSDVR_TD_TECH_EC420()    { return ACIM_DEV_TYPE_PSDVR_TD_TECH_EC420.equals(acim_cur_dev_type);    }
    public static  boolean isDEVPSDVR_STAD100_A1()    { return ACIM_DEV_TYPE_PSDVR_STAD100_A1.equals(acim_cur_dev_type);    }
    public static  boolean isDEVHelmet() { return ACIM_DEV_TYPE_HELMET.equals(acim_cur_dev_type); }
    public static  boolean isDEVFlashLight() { return ACIM_DEV_TYPE_FLASH_LIGHT.equals(acim_cur_dev_type); }
    public static  boolean isDEVAR_Glasses_Moziware() { return ACIM_DEV_TYPE_AR_GLASSES_MOZIWARE.equals(acim_cur_dev_type); }


    /**
     * Public, static and mutable: any assignment changes the result of every isDEV check for all
     * callers; it starts as the phone tag, so isDEVPhone is true until reassigned.
     */
    public static String acim_cur_dev_type = ACIM_DEV_TYPE_PHONE;
}
