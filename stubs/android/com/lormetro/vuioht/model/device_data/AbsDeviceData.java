/*
 * Stand-in for the BLE SDK's reading base class (served by no registry), written from the
 * processors, which stamp every reading with its time and, for stored records, its index.
 */
package com.lormetro.vuioht.model.device_data;

import java.util.Date;

public abstract class AbsDeviceData {
    protected Date date;
    protected int index;

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
