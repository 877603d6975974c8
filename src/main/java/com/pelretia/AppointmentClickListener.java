/*
 * Handles a tap on one adapter row: it flips the all-select flag of the item at the captured
 * position, redraws every row, then lets the adapter report whether all items are now selected.
 */
package com.pelretia;

import android.view.View;

import com.calvazo.mhbsdk.domain.MedicalInfoData;

final class AppointmentClickListener implements View.OnClickListener {
    private AppointmentAdapter adapter;
    private int position;

    AppointmentClickListener(AppointmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AppointmentAdapter a = this.adapter;
        int pos = this.position;
        ((MedicalInfoData) a.items.get(pos)).setAllSelect(!((MedicalInfoData) a.items.get(pos)).isAllSelect());
        a.notifyDataSetChanged();
        a.refreshSelection();
    }
}
