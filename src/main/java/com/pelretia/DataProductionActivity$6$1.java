/*
 * Posted to the UI thread by DataProductionActivity$6 when the collection is null or empty; it
 * calls DataProductionActivity.access$32400.
 */
package com.pelretia;

final class DataProductionActivity$6$1 implements Runnable {
    private DataProductionActivity$6 parent;

    DataProductionActivity$6$1(DataProductionActivity$6 parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DataProductionActivity.access$32400(this.parent.activity);
    }
}
