/*
 * Decodes little-endian integer and SFLOAT fields at a byte offset inside a raw characteristic
 * value, using the GATT format codes as selectors. Each read touches one byte for uint8 and two
 * bytes for the others, so the caller must leave that many bytes after offset. Otherwise the array
 * access throws. Any other format code is rejected with IllegalArgumentException.
 */
package com.zentetix.easyble.utils;

/**
 * Reads GATT-formatted values out of a characteristic value. The format codes are those of
 * BluetoothGattCharacteristic: 17 uint8, 18 uint16, 34 sint16 (little-endian), 50 SFLOAT.
 */
public class ByteUtil {

    public static final int FORMAT_UINT8 = 17;
    public static final int FORMAT_UINT16 = 18;
    public static final int FORMAT_SINT16 = 34;
    public static final int FORMAT_SFLOAT = 50;

    public static int getIntValue(byte[] value, int formatType, int offset) {
        switch (formatType) {
            case FORMAT_UINT8:
                // The mask keeps bytes of 0x80 and above from sign-extending, so uint8 always lies
                // in 0..255.
                return value[offset] & 0xFF;
            case FORMAT_UINT16:
                // The low byte comes first. For example, bytes {0x34, 0x12} give 0x1234 = 4660,
                // and the result stays within 0..65535.
                return (value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8);
            case FORMAT_SINT16:
                // The cast to short reinterprets bit 15 as the sign. For example, bytes {0xFE,
                // 0xFF} give 0xFFFE, which becomes -2.
                return (short) ((value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8));
            default:
                throw new IllegalArgumentException("unsupported format " + formatType);
        }
    }

    /**
     * SFLOAT: 12-bit signed mantissa, 4-bit signed exponent (high nibble of the second byte).
     */
    public static float getFloatValue(byte[] value, int formatType, int offset) {
        if (formatType != FORMAT_SFLOAT) {
            throw new IllegalArgumentException("unsupported format " + formatType);
        }
        // The two bytes are assembled little-endian into 16 bits, before being split into a 12-bit
        // mantissa and a 4-bit exponent.
        int raw = (value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8);
        int mantissa = raw & 0x0FFF;
        // The mantissa is sign-extended from 12 bits. Values 0x800..0xFFF become -2048..-1.
        if ((mantissa & 0x0800) != 0) {
            mantissa -= 0x1000;
        }
        int exponent = (raw >> 12) & 0x0F;
        // The exponent is sign-extended from 4 bits, so 0x8..0xF become -8..-1.
        if ((exponent & 0x08) != 0) {
            exponent -= 0x10;
        }
        // For example, bytes {0x3D, 0xF0} give raw 0xF03D, mantissa 61 and exponent 15, which
        // becomes -1. The result is 61 × 10⁻¹ = 6.1.
        return (float) (mantissa * Math.pow(10, exponent));
    }
}
