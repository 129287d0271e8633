package cn.com.lanrator.vo;

/**
 * Whether the server expects the login password encrypted (is_encry 1) or plain (0).
 */
public class ImmLoginUserPassTypeVo {
    public int is_encry;
}
