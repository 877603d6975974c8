/*
 * The decompiled decoders keep each Method they look up here, under a fixed int key, so later
 * calls skip the lookup; the keys are shared across files, so the four names are one map. The
 * loaders would turn an index into a class whose name sits in the SDK's encoded tables; those names
 * stay hidden, so the loaders have only the shape their callers need and refuse every lookup.
 */
package com.pelretia;

import java.util.HashMap;

public class ReflectionCache {
    public static final HashMap<Integer, Object> methods = new HashMap<>();
    public static final HashMap<Integer, Object> cache = methods;
    public static final HashMap<Integer, Object> methodCache = methods;
    public static final HashMap<Integer, Object> setYearMonth = methods;

    public static Object loadClass(int index, int offset, char key) {
        throw new UnsupportedOperationException("class name is hidden in the SDK's encoded tables");
    }

    public static Object configure(int index, int offset, char key) {
        return loadClass(index, offset, key);
    }

    public static Object findClass(int index, int offset, char key) {
        return loadClass(index, offset, key);
    }

    public static Object resolveClass(int index, int offset, char key) {
        return loadClass(index, offset, key);
    }

    public static Object resolve(int index, int offset, char key) {
        return loadClass(index, offset, key);
    }

    public static Object findAndCacheBySignature(int index, int offset, char key) {
        return loadClass(index, offset, key);
    }
}
