/*
 * processData checks each notification from the notify characteristic against the CRC carried in
 * its last two bytes and logs it; parseData yields no record and executeCmd sends nothing. CRC,
 * hexStringToBytes and byte2HexStr are static helpers usable without an adapter.
 */
package com.valredor.yundimember.ble;

import android.util.Log;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DefaultDeviceAdapter;
import com.zentetix.easyble.exception.EasyBleException;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

import java.util.UUID;

/**
 * Adapter for the "BLE-Glucose" meters. Their frames end in a CRC16 (init 0xFFFF, poly 0xA001,
 * low byte first), which MyUserBGFragmentChange also uses to build the time frame it writes.
 * Frames whose CRC does not match are dropped; the reading layout of these meters is not known
 * here, so valid frames are only logged.
 */
public class WeiCeBGAdapter extends DefaultDeviceAdapter<BGRecordModel> {

    private final String TAG = getClass().getSimpleName();

    public static final UUID BLE_CHAR_WEICE_NOTIFY = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    public WeiCeBGAdapter(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    @Override
    public BGRecordModel parseData(UUID uuidCharacteristic, byte[] data) {
        return null;
    }

    @Override
    public void processData(UUID uuidCharacteristic, byte[] data) {
        // Needs at least one body byte beyond the two CRC bytes.
        if (data == null || data.length < 3) {
            return;
        }
        // The body is every byte but the last two.
        byte[] body = new byte[data.length - 2];
        System.arraycopy(data, 0, body, 0, body.length);
        byte[] crc = CRC(body);
        // The stored CRC is low byte then high byte, the same order CRC returns.
        if (crc[0] != data[data.length - 2] || crc[1] != data[data.length - 1]) {
            Log.e(TAG, "crc error: " + byte2HexStr(data));
            return;
        }
        Log.e(TAG, "frame: " + byte2HexStr(data));
    }

    @Override
    public void executeCmd(int cmd) throws EasyBleException {
    }

    @Override
    public UUID[] notificationUUIDs() {
        return new UUID[]{BLE_CHAR_WEICE_NOTIFY};
    }

    @Override
    public UUID[] indicatorUUIDs() {
        // Only notifications are enabled; there are no indicate characteristics.
        return null;
    }

    @Override
    public String[] supportedNames() {
        // No fixed names; devices are matched by the pattern in supportedNameRegExps.
        return null;
    }

    @Override
    public String[] supportedNameRegExps() {
        // Matches any device name containing BLE-Glucose.
        return new String[]{".*BLE-Glucose.*"};
    }

    /**
     * CRC16 of data, returned low byte first.
     */
    public static byte[] CRC(byte[] data) {
        // Reflected CRC16: start at 0xFFFF, shift right and XOR 0xA001 whenever the dropped bit is
        // 1. For the single byte 0x01 this ends at 0x807E, returned as {0x7E, 0x80}.
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
    }

    /**
     * "0A1B" → {0x0A, 0x1B}.
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Upper-casing lets lower-case digits parse the same; an odd length drops the last
        // character, since the array has length / 2 entries.
        hexString = hexString.toUpperCase();
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * {0x0A, 0x1B} → "0A1B".
     */
    public static String byte2HexStr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF prints negative bytes as two digits, so -1 becomes FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
