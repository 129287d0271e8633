// Stand-in for the Ezviz open SDK: exception of a failed SDK call.
package com.videogo.exception;

public class BaseException extends Exception {
    public final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
