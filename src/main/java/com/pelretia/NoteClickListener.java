/* Switches the data note screen to its note tab and redraws through updateTabs when it is not shown yet. */
package com.pelretia;

import android.view.View;

final class NoteClickListener implements View.OnClickListener {
    private DataNoteActivity owner;

    NoteClickListener(DataNoteActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.owner.noteSelected) {
            this.owner.noteSelected = true;
            this.owner.updateTabs();
        }
    }
}
