/* Closes the data note screen with no transition animation. */
package com.pelretia;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private DataNoteActivity owner;

    CloseClickListener(DataNoteActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        this.owner.finish();
        this.owner.overridePendingTransition(0, 0);
    }
}
