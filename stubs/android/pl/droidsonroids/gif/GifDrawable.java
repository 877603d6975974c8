/*
 * Stand-in for android-gif-drawable's GifDrawable (the library decodes through a native library
 * built for Android devices, which the Robolectric host cannot load): the GIF's first frame,
 * decoded by BitmapFactory, not animated.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) throw new IOException("cannot decode resource " + id);
    }
}
