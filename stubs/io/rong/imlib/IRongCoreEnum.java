// Stand-in for RongCloud IMLib (core error codes).
package io.rong.imlib;

public class IRongCoreEnum {
    public enum CoreErrorCode {
        RC_NET_UNAVAILABLE, NOT_IN_ROOM, PARAMETER_ERROR
    }
}
