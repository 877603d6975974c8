/*
 * Stand-in for the BLE SDK's scan callback (served by no registry), written from VUBleManager and
 * RossmaxManager, which overrides the methods it needs and calls super.
 */
package com.lormetro.vuioht;

public abstract class VUScanCallback {
    public void onScanResult(VUBleDevice device) {
    }

    public void onScanFinish() {
    }

    public void onScanFailed(int errorCode) {
    }
}
