/* Stand-in for the Omron BLE native wrapper sample library, which is not served here: only the
   members this app calls, written from its callers, working on Android's BluetoothGatt. */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

/**
 * Why an operation failed; callbacks pass null on success.
 */
public class ErrorCode {

    private final String mDescription;

    public ErrorCode(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
