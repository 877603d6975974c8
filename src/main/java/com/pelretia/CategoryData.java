/*
 * Holds the string sAllCtgy and a list of CategoryItem entries.
 */
package com.pelretia;

import java.util.List;

public final class CategoryData {
    public String sAllCtgy;
    public List<CategoryItem> sub;
}
