/*
 * Switches to the about tab and redraws through updateTabs only when the account tab is selected,
 * so repeated clicks do nothing.
 */
package com.pelretia;

import android.view.View;

final class AboutTabListener
implements View.OnClickListener {
    private LoginDescriptionActivity owner;

    AboutTabListener(LoginDescriptionActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.accountSelected) {
            this.owner.accountSelected = false;
            this.owner.updateTabs();
        }
    }
}
