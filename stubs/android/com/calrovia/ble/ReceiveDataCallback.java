/*
 * Stand-in for the fat-scale SDK's data callback (served by no registry), written from
 * VUBleManager.startLsDataReceive; deviceId is the SDK's id (MAC address without colons).
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.DeviceConnectState;

public interface ReceiveDataCallback {
    void onReceiveWeightData_A3(WeightData_A3 weightData);

    void onDeviceConnectStateChange(DeviceConnectState deviceConnectState, String deviceId);
}
