/* The reflection cache under the name ClassResolver uses; see ReflectionCache. */
package com.pelretia;

public class ClassResolver extends ReflectionCache {
}
