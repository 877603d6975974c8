/*
 * Checks the collection from access$47500 and posts UI work: $6$1 when the collection is null or
 * empty, otherwise $6$3 then $6$4. It then dismisses the object from access$34400.
 */
package com.pelretia;

final class DataProductionActivity$6 implements Runnable {
    final DataProductionActivity activity;

    DataProductionActivity$6(DataProductionActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (DataProductionActivity.access$47500(this.activity) == null || DataProductionActivity.access$47500(this.activity).size() <= 0) {
            this.activity.runOnUiThread(new DataProductionActivity$6$1(this));
        } else {
            this.activity.runOnUiThread(new DataProductionActivity$6$3(this));
            this.activity.runOnUiThread(new DataProductionActivity$6$4(this));
        }
        // Called directly on the current thread, not through runOnUiThread. On the UI thread, the
        // posted runnables have already run by this point.
        DataProductionActivity.access$34400(this.activity).dismiss();
    }
}
