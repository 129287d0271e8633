package com.huawei.idea.ideasharesdk.object;

/**
 * Log levels; the ordinal is LogUtil's level (lower is more severe).
 */
public enum LogLevel {
    ERROR, WARNING, INFO, DEBUG, VERBOSE
}
