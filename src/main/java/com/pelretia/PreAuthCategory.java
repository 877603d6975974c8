/*
 * Holds a single public string field, sPreAuthCtgy, with no behaviour.
 */
package com.pelretia;

public final class PreAuthCategory {
    public String sPreAuthCtgy;
}
