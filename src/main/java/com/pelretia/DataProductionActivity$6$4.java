/*
 * Posted right after DataProductionActivity$6$3 when the collection has entries, and calls
 * DataProductionActivity.access$38400 on the activity.
 */
package com.pelretia;

final class DataProductionActivity$6$4 implements Runnable {
    private DataProductionActivity$6 parent;

    DataProductionActivity$6$4(DataProductionActivity$6 parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DataProductionActivity.access$38400(this.parent.activity);
    }
}
