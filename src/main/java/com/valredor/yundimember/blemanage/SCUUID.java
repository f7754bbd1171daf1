/*
 * Holds the UUIDs used to find services and characteristics on the supported devices. Almost all
 * share the 0000xxxx-0000-1000-8000-00805f9b34fb form and differ only in the 16-bit part; the
 * gateway pair uses its own full 128-bit values. Everything is a static constant, so nothing here
 * needs an instance.
 */
package com.valredor.yundimember.blemanage;

import java.util.UUID;

/**
 * GATT services and characteristics of the meters, scales and gateway the app talks to. Standard
 * SIG characteristics use the base UUID; the vendor ones are the values the adapters subscribe to.
 */
public class SCUUID {

    /**
     * Unlike its neighbours this is a String, so callers must pass it through UUID.fromString
     * before looking up the descriptor.
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * System ID characteristic of the Device Information profile.
     */
    public static final UUID DEVICEINFO_SYSTEMID_CHARACTERISTIC_UUID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");

    // blood glucose (glucose profile)
    public static final UUID BLE_VALREDOR_BG_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    /**
     * Glucose Measurement Context, paired with the measurement above it.
     */
    public static final UUID BLE_VALREDOR_BG_MEASUREMENTCONTEXT_CHARACTERISTIC_UUID = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    // glucose meter's own time service
    public static final UUID BGSELFDEFINE_VALREDOR_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * The OUT and IN pair sit next to the ffe0 service above, differing only in the last digit.
     */
    public static final UUID BGSELFDEFINE_OUT_CHARACTERISTIC_SERVICE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID BGSELFDEFINE_IN_CHARACTERISTIC_SERVICE_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00004a5b-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_VALREDOR_SANNUO_BG_MEASUREMENT_CONTEXT_CHARACTERISTIC_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

    // blood pressure
    public static final UUID BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    /**
     * Standard blood pressure, Current Time and Battery Level characteristics, the same three
     * BondBleBaseFragment routes.
     */
    public static final UUID BLE_OMRON_BP_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_OMRON_BP_CURRENTTIME_CHARACTERISTIC_UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_OMRON_BP_BATTERYLEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    // scale
    public static final UUID BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    /**
     * The scale constants form a family around ffb0, plus three further 16-bit values.
     */
    public static final UUID BLE_VALREDOR_YOLANDA_WEIGHT_WRITE1_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FEB3 = UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FED5 = UUID.fromString("0000fed5-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FED6 = UUID.fromString("0000fed6-0000-1000-8000-00805f9b34fb");

    // gateway
    public static final UUID BLE_VALREDOR_GATEWAY_CHARACTERISTIC_NOTIFY_UUID = UUID.fromString("8ac32d3f-5cb9-4d44-bec2-ee689169f626");
    /**
     * Differs from the notify UUID only in its last hex digit, so swapping them silently breaks
     * setup.
     */
    public static final UUID BLE_VALREDOR_GATEWAY_CHARACTERISTIC_WRITE_UUID = UUID.fromString("8ac32d3f-5cb9-4d44-bec2-ee689169f627");
}
