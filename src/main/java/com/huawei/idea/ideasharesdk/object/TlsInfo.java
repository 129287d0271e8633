package com.huawei.idea.ideasharesdk.object;

/**
 * TLS settings of the connection to the room device; the code sets none, so the native defaults apply.
 */
public class TlsInfo {
}
