// Stand-in for the Ezviz open SDK: error of a failed play.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
}
