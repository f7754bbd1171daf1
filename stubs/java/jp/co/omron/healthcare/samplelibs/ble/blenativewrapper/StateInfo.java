/* Stand-in for the Omron BLE native wrapper sample library, which is not served here: only the
   members this app calls, written from its callers, working on Android's BluetoothGatt. */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

/**
 * Connection and bond state of a BlePeripheral.
 */
public class StateInfo {

    public enum ConnectionState { Disconnected, Connecting, Connected, Disconnecting }

    public enum AclConnectionState { Disconnected, Connected }

    public enum GattConnectionState { Disconnected, Connected }

    public enum DetailedState { Idle, ConnectStarting, ServiceDiscovering, Connected, Disconnecting, Disconnected }

    public enum BondState { None, Bonding, Bonded }

    public interface StateMonitor {
        void onConnectionStateChanged(ConnectionState connectionState);

        void onAclConnectionStateChanged(AclConnectionState aclConnectionState);

        void onGattConnectionStateChanged(GattConnectionState gattConnectionState);

        void onDetailedStateChanged(DetailedState detailedState);

        void onBondStateChanged(BondState bondState);
    }

    ConnectionState connectionState = ConnectionState.Disconnected;
    BondState bondState = BondState.None;

    public boolean isConnected() {
        return connectionState == ConnectionState.Connected;
    }

    public boolean isBonded() {
        return bondState == BondState.Bonded;
    }
}
