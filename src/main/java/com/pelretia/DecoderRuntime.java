/* The reflection cache under the name DecoderRuntime uses; see ReflectionCache. */
package com.pelretia;

public class DecoderRuntime extends ReflectionCache {
}
