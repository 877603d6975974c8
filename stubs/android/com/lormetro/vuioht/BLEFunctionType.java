/*
 * Stand-in for the BLE SDK's function type (the SDK is served by no registry), written from
 * VUBleManager. The order is fixed by VUBleManager.createDeviceConnections, which picks processors
 * by ordinal (2 glucose, 3 oximeter, 4 thermometer, 5 golden weight, 6 SB210, 10 blood pressure,
 * 12 Rossmax blood pressure, 13 HT100, 14 FDK blood pressure, 15 FDK thermometer, 16 SA300, 17 old
 * SB210, 18 HC700); the others fall to the device-information processor.
 */
package com.lormetro.vuioht;

public enum BLEFunctionType {
    DEVICE_INFO,
    FFF0_FUNCTION,
    BLOOD_GLUCOSE,
    PULSE_OXIMETER,
    THERMOMETER,
    GOLDEN_WEIGHT,
    ROSSMAX_SB210_PULSE_OXIMETER,
    ROSSMAX_HS200_BLOOD_GLUCOSE,
    ROSSMAX_FAT_SCALE,
    FDK_SERVICE,
    BLOOD_PRESSURE,
    FDK_SIMPLIVE_TEMPERATURE,
    ROSSMAX_BLOOD_PRESSURE,
    ROSSMAX_HT100_BLOOD_GLUCOSE,
    FDK_BLOOD_PRESSURE,
    FDK_TEMPERATURE,
    ROSSMAX_SA300_SA310_PULSE_OXIMETER,
    ROSSMAX_SB210_OLD_PULSE_OXIMETER,
    ROSSMAX_HC700_THERMOMETER
}
