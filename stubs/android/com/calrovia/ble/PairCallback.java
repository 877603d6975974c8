/*
 * Stand-in for the fat-scale SDK's pairing callback (served by no registry), written from
 * VUBleManager: the SDK asks for the device id and the pairing confirmation, then reports the
 * result (0 = paired).
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.OperationCommand;

public interface PairCallback {
    void onDeviceOperationCommandUpdate(String deviceId, OperationCommand operationCommand, Object extraData);

    void onPairResults(LsDeviceInfo lsDeviceInfo, int result);
}
