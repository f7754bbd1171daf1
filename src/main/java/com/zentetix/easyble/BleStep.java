/*
 * Carries one interaction step; the fields are public and mutable, and any of them may be null.
 * toString shows the action and uuid but never the data, so a step with action "write" and no uuid
 * prints just "write".
 */
package com.zentetix.easyble;

import java.util.UUID;

/**
 * One step of an interaction with a device: what was done (action), on which characteristic and
 * with which bytes.
 */
public class BleStep {

    public String action;
    public UUID uuid;
    public byte[] data;

    public BleStep(String action) {
        this.action = action;
    }

    public BleStep(String action, byte[] data) {
        this.action = action;
        this.data = data;
    }

    public BleStep(String action, UUID uuid, byte[] data) {
        this.action = action;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public String toString() {
        return action + (uuid == null ? "" : " " + uuid);
    }
}
