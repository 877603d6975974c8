package com.pelretia;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class CategoryModel {

    private List<SubCategoryModel> sub;
    private String sAllCtgy;

    public CategoryModel(CategoryData2 temp) {
        sAllCtgy = temp.sAllCtgy;
        if (!TextUtils.isEmpty(sAllCtgy)) {// 有上層資料時才建立子項目
            if (sAllCtgy.equals("")) {
                sub = null;
            } else {
                sub = new ArrayList<>();
                for (int i = 0; i < temp.sub.size(); i++) {
                    SubCategoryModel register = new SubCategoryModel();
                    register.sAllData = temp.sub.get(i).sAllData;
                    register.sCtgy = temp.sub.get(i).sCtgy;
                    register.sDataYM = temp.sub.get(i).sDataYM;
                    sub.add(register);
                }
            }
        }
    }

    final class SubCategoryModel {
        String sAllData;
        String sCtgy;
        List<String> sDataYM;
    }
}
