/*
 * Closes the service description screen without starting login and without setting a result.
 */
package com.pelretia;

import android.view.View;

final class ExitListener
implements View.OnClickListener {
    private ServiceDescriptionActivity owner;

    ExitListener(ServiceDescriptionActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        this.owner.finish();
    }
}
