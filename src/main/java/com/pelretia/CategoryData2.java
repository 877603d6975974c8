package com.pelretia;

import java.util.List;

public final class CategoryData2 {
    List<SubCategory> sub;
    String sAllCtgy;

    final class SubCategory {
        String sAllData;
        String sCtgy;
        List<String> sDataYM;
    }
}
