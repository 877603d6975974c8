/*
 * Base of the SDK's screens: onCreate hands over to the screen's initViews, which sets its layout,
 * binds its views and starts its work.
 */
package com.pelretia;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity2 extends FragmentActivity {
    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
