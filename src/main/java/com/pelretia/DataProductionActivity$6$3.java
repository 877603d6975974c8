/*
 * Posted when the collection has entries. It makes the view from access$23200 visible, since 0 is
 * View.VISIBLE.
 */
package com.pelretia;

final class DataProductionActivity$6$3 implements Runnable {
    private DataProductionActivity$6 parent;

    DataProductionActivity$6$3(DataProductionActivity$6 parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DataProductionActivity.access$23200(this.parent.activity).setVisibility(0);
    }
}
