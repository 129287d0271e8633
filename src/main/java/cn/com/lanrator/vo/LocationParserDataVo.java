package cn.com.lanrator.vo;

/**
 * Answer of the DBCALL location call: result and the spacing between points.
 */
public class LocationParserDataVo {
    public int m_res;
    public int m_spacebetween;
}
