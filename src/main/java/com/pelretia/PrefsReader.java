/* The preference store under the name PrefsReader callers use; see PrefsManager. */
package com.pelretia;

public class PrefsReader extends PrefsManager {
}
