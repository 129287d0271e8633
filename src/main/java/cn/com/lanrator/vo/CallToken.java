package cn.com.lanrator.vo;

/**
 * Answer of the call-token request: ret and the token.
 */
public class CallToken {
    public int ret;
    public String token;
}
