/* Stand-in for the Omron BLE native wrapper sample library, which is not served here: only the
   members this app calls, written from its callers, working on Android's BluetoothGatt. */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import java.util.UUID;

/**
 * Standard GATT characteristics used by blood pressure monitors and scales.
 */
public class GattUUID {

    public enum Characteristic {
        BloodPressureMeasurementCharacteristic("2a35"),
        BloodPressureFeatureCharacteristic("2a49"),
        WeightMeasurementCharacteristic("2a9d"),
        WeightScaleFeatureCharacteristic("2a9e"),
        BatteryLevelCharacteristic("2a19"),
        CurrentTimeCharacteristic("2a2b");

        private final UUID mUuid;

        Characteristic(String shortUuid) {
            mUuid = UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
        }

        public UUID getUuid() {
            return mUuid;
        }
    }
}
