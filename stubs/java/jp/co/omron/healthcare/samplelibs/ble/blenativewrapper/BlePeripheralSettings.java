/* Stand-in for the Omron BLE native wrapper sample library, which is not served here: only the
   members this app calls, written from its callers, working on Android's BluetoothGatt. */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.os.Bundle;

/**
 * Connection options, set as a Bundle keyed by Key names.
 */
public class BlePeripheralSettings {

    public enum Key {
        AssistPairingDialog, UseCreateBond, EnableAutoPairing, AutoPairingPinCode, EnableConnectRetry,
        ConnectRetryCount, DiscoverServiceDelayTime, StableConnection, StableConnectionWaitTime,
        UseRemoveBond, UseRefreshGatt
    }

    private final Bundle mParameter = new Bundle();

    public void setParameter(Bundle parameter) {
        mParameter.putAll(parameter);
    }

    boolean getBoolean(Key key) {
        return mParameter.getBoolean(key.name(), false);
    }
}
