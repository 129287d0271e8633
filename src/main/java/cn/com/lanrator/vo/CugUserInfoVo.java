package cn.com.lanrator.vo;

/**
 * Answer of the CUG account check: resCode 0 accepted, 1 refused; upass is the password to log in with.
 */
public class CugUserInfoVo {
    public int resCode = -1;
    public String upass;
}
