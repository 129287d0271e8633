package com.gardevik.dormelor;

/**
 * Permission names as constants, each prefixed with the app package com.gardevik.dormelor so they
 * stay unique to this app.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.gardevik.dormelor.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.gardevik.dormelor.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG =
        "com.gardevik.dormelor.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.gardevik.dormelor.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER =
        "com.gardevik.dormelor.permission.PUSH_WRITE_PROVIDER";
    public static final String RECEIVER_PROTECT =
        "com.gardevik.dormelor.permission.RECEIVER_PROTECT";
  }
}
