/* Switches the data note screen to its about tab and redraws through updateTabs when it is not shown yet. */
package com.pelretia;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    private DataNoteActivity owner;

    AboutClickListener(DataNoteActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.noteSelected) {
            this.owner.noteSelected = false;
            this.owner.updateTabs();
        }
    }
}
