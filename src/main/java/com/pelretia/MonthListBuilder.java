/*
 * Runs on the worker thread that ResultCallback starts after it stores the parsed medical info
 * list on the activity. For each entry that has history, it gives every history a fresh list of
 * unchecked DataYearMonth items built from its month strings, then clears the entry's select-all
 * flag. View work is posted to the UI thread: the loading view first, then showMonthList once the
 * loop ends, or DecodeRunner when the list is null or empty. In every case it then dismisses the
 * progress dialog that ResultCallback showed before starting this thread.
 */
package com.pelretia;

import android.view.View;

import com.calvazo.mhbsdk.domain.DataYearMonth;
import com.calvazo.mhbsdk.domain.MedicalDataHistory;
import com.calvazo.mhbsdk.domain.MedicalInfoData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the selectable year-month list for each medical data history entry
 * and clears the select-all flag of each medical info entry.
 */
final class MonthListBuilder implements Runnable {
    /**
     * Read as owner.activity to reach the activity whose list is rewritten and whose views are
     * updated.
     */
    final ResultCallback owner;

    MonthListBuilder(ResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A null list and an empty list both take the else branch.
        if (DataProductionActivity2.getMedicalInfoList(this.owner.activity) != null &&
                DataProductionActivity2.getMedicalInfoList(this.owner.activity).size() > 0) {
            // Posted rather than set directly, because run executes off the main thread.
            this.owner.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    DataProductionActivity2.getLoadingView(owner.activity).setVisibility(View.VISIBLE);
                }
            });

            // Raw iterator, so each element is cast to MedicalInfoData when it is taken.
            Iterator iterator = DataProductionActivity2.getMedicalInfoList(this.owner.activity).iterator();
            scan:

            while (true) {
                MedicalInfoData info;
                // The nested do-while loops skip entries whose history is null or empty, so those
                // entries keep their old year-month lists and select-all value.
                do {
                    do {
                        if (!iterator.hasNext()) {
                            // Reached only when the iterator is exhausted: the month list is
                            // shown, and the labeled break leaves the outer loop.
                            this.owner.activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    DataProductionActivity2.showMonthList(owner.activity);
                                }
                            });
                            break scan;
                        }

                        info = (MedicalInfoData) iterator.next();
                    } while (info.getoDataHistory() == null);
                } while (info.getoDataHistory().size() <= 0);

                for (MedicalDataHistory history : info.getoDataHistory()) {
                    // Every history gets a new list, even when its months are null or empty, so no
                    // old selection survives. For example, three month strings become three items,
                    // each unchecked.
                    ArrayList<DataYearMonth> months = new ArrayList<>();
                    if (history.getoMonth() != null && history.getoMonth().size() > 0) {
                        for (String month : history.getoMonth()) {
                            DataYearMonth dataYearMonth = new DataYearMonth();
                            dataYearMonth.setYearMonth(month);
                            dataYearMonth.setCheck(Boolean.valueOf(false));
                            months.add(dataYearMonth);
                        }
                    }

                    history.setDataYearMonthList(months);
                }

                info.setAllSelect(Boolean.valueOf(false));
            }
        } else {
            // This branch runs when there is nothing to build; DecodeRunner receives this builder
            // on the UI thread.
            this.owner.activity.runOnUiThread(new DecodeRunner(this));
        }

        // Runs after both branches, so the progress dialog shown before the thread started is
        // always closed here.
        DataProductionActivity2.getProgressDialog(this.owner.activity).dismiss();
    }
}
