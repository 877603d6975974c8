/* The preference store under the name PrefsHolder callers use; see PrefsManager. */
package com.pelretia;

public class PrefsHolder extends PrefsManager {
    public static PrefsHolder fetchData() {
        return (PrefsHolder) PrefsManager.fetchData();
    }

    public static PrefsHolder getInstance() {
        return (PrefsHolder) PrefsManager.getInstance();
    }

    public static PrefsHolder instance() {
        return (PrefsHolder) PrefsManager.instance();
    }
}
