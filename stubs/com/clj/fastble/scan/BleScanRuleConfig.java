// Stand-in for FastBle (com.clj.fastble.scan): how long a scan runs and how its devices are connected.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /** Milliseconds; 0 scans until cancelled. */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            config.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
