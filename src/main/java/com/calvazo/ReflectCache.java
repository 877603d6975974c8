/* The reflection cache under the name HostCallback uses; see com.pelretia.ReflectionCache. */
package com.calvazo;

public class ReflectCache extends com.pelretia.ReflectionCache {
}
