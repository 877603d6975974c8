/*
 * Closes the description screen with no transition animation, because zero resources are passed
 * right after finish.
 */
package com.pelretia;

import android.view.View;

final class CloseListener
implements View.OnClickListener {
    private LoginDescriptionActivity owner;

    CloseListener(LoginDescriptionActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        this.owner.finish();
        this.owner.overridePendingTransition(0, 0);
    }
}
