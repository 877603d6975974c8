/* Opens another app by its package name, or its store page when it is not installed. */
package com.pelretia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppLauncher {
    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        activity.startActivity(intent);
    }

    public static void launchApp(Activity activity, String packageName) {
        openApp(activity, packageName);
    }
}
