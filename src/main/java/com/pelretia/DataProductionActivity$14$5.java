package com.pelretia;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class DataProductionActivity$14$5 implements DatePickerDialog.OnDateSetListener {
    private DataProductionActivity$14 parent;

    DataProductionActivity$14$5(DataProductionActivity$14 parent) {
        this.parent = parent;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(1, year);
        c.set(2, month);
        c.set(5, day);
        DataProductionActivity.access$35200(this.parent.activity).setText(DateFormatter.format(c.getTime(), "", ""));
        DataProductionActivity.access$46700(this.parent.activity).setState(4);
    }
}
