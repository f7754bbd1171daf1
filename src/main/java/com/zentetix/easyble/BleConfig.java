/*
 * Holds three fixed behaviour flags for the manager, built through the nested builder. The fields
 * are final, so a config never changes after createBleConfig. DefaultDeviceAdapter reads
 * enableAutoConnect each time it opens a connection.
 */
package com.zentetix.easyble;

/**
 * Behaviour switches of BleCenterManager, made with BleConfigBuilder.
 */
public class BleConfig {

    public final boolean stopScanAfterConnected;
    public final boolean startScanAfterDisconnected;
    /**
     * Passed as the autoConnect argument of establishConnection in
     * DefaultDeviceAdapter.setupConnection.
     */
    public final boolean enableAutoConnect;

    private BleConfig(boolean stopScanAfterConnected, boolean startScanAfterDisconnected, boolean enableAutoConnect) {
        this.stopScanAfterConnected = stopScanAfterConnected;
        this.startScanAfterDisconnected = startScanAfterDisconnected;
        this.enableAutoConnect = enableAutoConnect;
    }

    /**
     * Every flag is false, the boolean default, unless its setter is called. Each createBleConfig
     * call takes a snapshot, so setter calls made afterwards leave configs already built
     * unchanged.
     */
    public static class BleConfigBuilder {
        private boolean mStopScanAfterConnected;
        private boolean mStartScanAfterDisconnected;
        private boolean mEnableAutoConnect;

        public BleConfigBuilder setStopScanAfterConnected(boolean stopScanAfterConnected) {
            mStopScanAfterConnected = stopScanAfterConnected;
            return this;
        }

        public BleConfigBuilder setStartScanAfterDisconnected(boolean startScanAfterDisconnected) {
            mStartScanAfterDisconnected = startScanAfterDisconnected;
            return this;
        }

        public BleConfigBuilder setEnableAutoConnect(boolean enableAutoConnect) {
            mEnableAutoConnect = enableAutoConnect;
            return this;
        }

        public BleConfig createBleConfig() {
            return new BleConfig(mStopScanAfterConnected, mStartScanAfterDisconnected, mEnableAutoConnect);
        }
    }
}
