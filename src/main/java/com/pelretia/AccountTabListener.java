/*
 * Selects the account tab on click, redrawing through updateTabs only when the about tab was
 * showing, so repeated clicks do nothing.
 */
package com.pelretia;

import android.view.View;

final class AccountTabListener
implements View.OnClickListener {
    private LoginDescriptionActivity owner;

    AccountTabListener(LoginDescriptionActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.owner.accountSelected) {
            this.owner.accountSelected = true;
            this.owner.updateTabs();
        }
    }
}
