/* The reflection cache under the name MethodCache uses; see ReflectionCache. */
package com.pelretia;

public class MethodCache extends ReflectionCache {
}
