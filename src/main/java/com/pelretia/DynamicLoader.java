/* The reflection cache under the name DynamicLoader uses; see ReflectionCache. */
package com.pelretia;

public class DynamicLoader extends ReflectionCache {
}
