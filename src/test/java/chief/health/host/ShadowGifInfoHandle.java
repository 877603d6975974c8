/*
 * Host stand-in: the GIF library's decoder is a native Android library that the JVM host cannot load.
 * Without it, opening a GIF fails as the library fails on a resource it cannot decode (GifIOException),
 * so the callers' own IOException path runs (LoadingDia shows its message without animation).
 */
package chief.health.host;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        throw new IOException("no native GIF decoder on this host");
    }
}
