/*
 * Stand-in for the BLE SDK's measurement store (served by no registry), written from VUBleManager,
 * which saves every fat-scale reading: the readings of each MAC address are kept as a JSON list in
 * SharedPreferences, oldest first.
 */
package com.lormetro.vuioht.utility;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.lormetro.vuioht.model.WeightRecord2;

import java.util.ArrayList;
import java.util.List;

public class MeasurementStore {
    private static final String PREF_NAME = "pref.com.lormetro.measurement";

    public static synchronized void save(String macAddress, WeightRecord2 record) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(PREF_NAME, 0);
        List<WeightRecord2> records = Utility.GSON.fromJson(pref.getString(macAddress, "[]"),
                new TypeToken<ArrayList<WeightRecord2>>() {}.getType());
        records.add(record);
        pref.edit().putString(macAddress, Utility.GSON.toJson(records)).apply();
    }
}
