package cn.com.lanrator.vo.req;

/**
 * Common answer of the file API: result code, message and the stored file's url.
 */
public class ACIMPublicResultVo1 {
    public int res = -1;
    public String msg;
    public String url;
}
