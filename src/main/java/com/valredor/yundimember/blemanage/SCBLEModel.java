/*
 * A serializable carrier for one BLE event: the action string, the UUID of the characteristic
 * involved, and one slot per record kind (glucose, blood pressure, weight, gateway). Fields are
 * independent, and any slot left unset stays null.
 */
package com.valredor.yundimember.blemanage;

import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.blemanage.device.DeviceModel;

import java.io.Serializable;
import java.util.UUID;

/**
 * What BluetoothLeService broadcasts (extra EXTRA_DATA): the GATT event (action) and the record
 * parsed from the last value.
 */
public class SCBLEModel implements Serializable {

    /**
     * Fixed so the serialized form keeps one class version; changes to the field set should keep
     * serialization compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Free-form text; receivers compare it against the action names the sender uses.
     */
    private String action;
    /**
     * Lets a receiver tell which characteristic produced the record when one device exposes
     * several.
     */
    private UUID characteristicUUID;
    private BGRecordModel bgRecordModel;
    private BPRecordModel bpRecordModel;
    private BMIRecordModel bmiRecordModel;
    private DeviceModel deviceModel;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public void setCharacteristicUUID(UUID characteristicUUID) {
        this.characteristicUUID = characteristicUUID;
    }

    public BGRecordModel getBgRecordModel() {
        return bgRecordModel;
    }

    public void setBgRecordModel(BGRecordModel bgRecordModel) {
        this.bgRecordModel = bgRecordModel;
    }

    public void setBpRecordModel(BPRecordModel bpRecordModel) {
        this.bpRecordModel = bpRecordModel;
    }

    public BMIRecordModel getBmiRecordModel() {
        return bmiRecordModel;
    }

    public void setBmiRecordModel(BMIRecordModel bmiRecordModel) {
        this.bmiRecordModel = bmiRecordModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }
}
