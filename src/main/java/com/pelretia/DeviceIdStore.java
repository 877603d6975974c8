/* The preference store under the name DeviceIdStore callers use; see PrefsManager. */
package com.pelretia;

public class DeviceIdStore extends PrefsManager {
}
