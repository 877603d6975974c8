/*
 * Stand-in for the fat-scale SDK's search callback (served by no registry), written from
 * VUBleManager.searchFatScale.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

public interface SearchCallback {
    void onSearchResults(LsDeviceInfo lsDeviceInfo);
}
