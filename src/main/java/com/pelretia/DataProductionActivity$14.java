package com.pelretia;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DataProductionActivity$14 implements View.OnClickListener {
    final DataProductionActivity activity;

    DataProductionActivity$14(DataProductionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Calendar c = Calendar.getInstance();
        int year = c.get(1);
        int month = c.get(2);
        int day = c.get(5);
        DatePickerDialog picker = new DatePickerDialog(DataProductionActivity.access$45400(this.activity), new DataProductionActivity$14$5(this), year, month, day);
        picker.getDatePicker().setMinDate(c.getTimeInMillis());
        c.add(1, 1);
        picker.getDatePicker().setMaxDate(c.getTimeInMillis());
        picker.show();
    }
}
