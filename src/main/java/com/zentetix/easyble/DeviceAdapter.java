/*
 * Contract between the manager and the handler for one device type: which names it serves, which
 * characteristics to enable, and how bytes become T. It also covers connecting, disconnecting,
 * writing and running commands. Factory builds one adapter bound to a manager.
 */
package com.zentetix.easyble;

import com.zentetix.easyble.exception.EasyBleException;

import java.util.UUID;

/**
 * Talks to one kind of device: which names it serves, which characteristics it listens to, and how
 * it turns their bytes into records of type T.
 */
public interface DeviceAdapter<T> {

    String[] supportedNames();

    String[] supportedNameRegExps();

    /**
     * DefaultDeviceAdapter treats null or an empty array as no notification characteristics;
     * indicatorUUIDs is handled the same way.
     */
    UUID[] notificationUUIDs();

    UUID[] indicatorUUIDs();

    T parseData(UUID uuidCharacteristic, byte[] data);

    /**
     * DefaultDeviceAdapter calls this for every notification, indication and read value it
     * receives.
     */
    void processData(UUID uuidCharacteristic, byte[] data);

    void executeCmd(int cmd) throws EasyBleException;

    void connectThenStart(BleDevice bleDevice);

    void disconnect();

    void resetAdapter();

    BleDevice getBleDevice();

    void writeCharacteristic(UUID uuid, byte[] data);

    /**
     * Builds the adapter for one device type on a manager; registered with
     * BleCenterManager.addDeviceAdapterFactory.
     */
    abstract class Factory {
        protected BleCenterManager mBleCenterManager;

        public Factory(BleCenterManager bleCenterManager) {
            mBleCenterManager = bleCenterManager;
        }

        public abstract DeviceAdapter<?> buildDeviceAdapter();
    }
}
