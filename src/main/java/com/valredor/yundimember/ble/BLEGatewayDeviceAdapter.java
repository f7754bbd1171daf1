/*
 * Turns notification frames from a Wi‑Fi gateway reached over BLE into DeviceModel events.
 * processData picks frames from the gateway notify characteristic by their length and by the
 * command byte at index 2, and fills the matching fields. Every call then passes the model to
 * notifyDataComing. Only the Wi‑Fi-connected frame also ends the interaction through
 * notifyInteractComplete.
 */
package com.valredor.yundimember.ble;

import android.util.Log;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.DefaultDeviceAdapter;
import com.zentetix.easyble.exception.EasyBleException;
import com.valredor.util.Utils;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.device.DeviceModel;

import java.util.UUID;

public class BLEGatewayDeviceAdapter extends DefaultDeviceAdapter<DeviceModel>{
    
    /**
     * Name patterns used to match scanned devices, since supportedNames returns null; the
     * two-argument constructor and setSupportNames replace this array, even with null.
     */
    private String[] mSupportNames = {"SCGW"};
    
    public BLEGatewayDeviceAdapter(BleCenterManager bleCenterManager){
        super(bleCenterManager);
    }
    
    public BLEGatewayDeviceAdapter(BleCenterManager bleCenterManager, String[] supportNames){
        super(bleCenterManager);
        mSupportNames = supportNames;
    }
    
    @Override
    public String[] supportedNames() {
        return null;
    }

    @Override
    public String[] supportedNameRegExps() {
        return mSupportNames;
    }
    
    public void setSupportNames(String[] supportNames){
        mSupportNames = supportNames;
    }

    @Override
    public DeviceModel parseData(UUID uuid, byte[] bytes) {
        return null;
    }

    @Override
    public UUID[] notificationUUIDs() {
        // This single characteristic is subscribed for notifications; indicatorUUIDs asks for
        // none.
        UUID[] notifyCharaUUIDs = {UUID.fromString("8ac32d3f-5cb9-4d44-bec2-ee689169f626")};
        return notifyCharaUUIDs;
    }

    @Override
    public UUID[] indicatorUUIDs() {
        return null;
    }

    @Override
    public void executeCmd(int emIndex) throws EasyBleException {
        
    }

    @Override
    public void processData(UUID charaUUID, byte[] values) {
        Log.e("gateway uuid", charaUUID.toString());
        DeviceModel deviceModel = new DeviceModel();
        // Frames from other characteristics skip parsing, but they are still reported below with a
        // model on which no setter was called.
        if (charaUUID.equals(SCUUID.BLE_VALREDOR_GATEWAY_CHARACTERISTIC_NOTIFY_UUID)) {
            // Wi‑Fi write acknowledgement: four bytes with command 0x02. Byte 3 of 0xff gives
            // result code "1" and 0x00 gives "0"; any other value leaves the code unset.
            if (values.length == 4 && values[2] == 0x02) {
                // 写入WiFi信息
                if (values[3] == (byte) 0xff) {
                    deviceModel.setSettingResultCode("1");
                    Log.e("SCGatewayAnalysis", "写入WiFi信息失败");
                } else if (values[3] == (byte) 0x00) {
                    deviceModel.setSettingResultCode("0");
                    Log.e("SCGatewayAnalysis", "写入WiFi信息成功");
                }
            } else if (values.length == 15 && values[2] == 0x05) {
                // A 15-byte frame with command 0x05 yields two 17-character slices of its hex
                // text, starting at characters 9 and 27: the device MAC and the Wi‑Fi MAC.
                deviceModel.setDeviceMac(Utils.byte2HexStr(values).toString().substring(9, 26));
                deviceModel.setDeviceWifiMac(Utils.byte2HexStr(values).toString().substring(27, 44));
            } else if (values.length == 8 && values[2] == 0x06) {
                // For the 8-byte frames with commands 0x06 and 0x07, the hex text loses its first
                // six characters, and hexStr2Str turns the rest into the hardware or firmware
                // version.
                deviceModel.setDeviceHardWareCode(Utils.hexStr2Str(Utils.byte2hex(values, "").substring(6)));
                Log.e("硬件版本：", Utils.hexStr2Str(Utils.byte2hex(values, "").substring(6)));
            } else if (values.length == 8 && values[2] == 0x07) {
                deviceModel.setDeviceSoftWareCode(Utils.hexStr2Str(Utils.byte2hex(values, "").substring(6)));
                Log.e("固件版本：", Utils.hexStr2Str(Utils.byte2hex(values, "").substring(6)));
            } else if (values.length == 4 && values[2] == 0x09) {
                Log.e("SCGatewayAnalysis", "wifi连接成功");
                // Result code "3" marks the Wi‑Fi connection. This model is sent through
                // notifyInteractComplete and then again through the notifyDataComing call below.
                deviceModel.setSettingResultCode("3");
                notifyInteractComplete(mBleDevice, deviceModel);
            }
        }
        notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, deviceModel);
    }

    
}
