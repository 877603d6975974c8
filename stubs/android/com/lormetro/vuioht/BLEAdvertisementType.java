/*
 * Stand-in for the BLE SDK's advertisement type (served by no registry), written from
 * VUBleManager: SIMPLIVE devices carry readings in their advertisements, DEFAULT ones do not.
 */
package com.lormetro.vuioht;

public enum BLEAdvertisementType {
    DEFAULT,
    SIMPLIVE
}
