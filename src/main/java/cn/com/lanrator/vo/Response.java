package cn.com.lanrator.vo;

/**
 * Outcome of an HTTP call of the meeting: status (200 ok, 400 failed, 503 no network) and the parsed
 * answer.
 */
public class Response {
    public int status;
    public Object result;
}
