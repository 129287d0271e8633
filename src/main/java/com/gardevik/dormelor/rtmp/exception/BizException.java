/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.gardevik.dormelor.rtmp.exception;

public class BizException extends RuntimeException {
    public BizException(String message) {
        super(message);
    }
}
