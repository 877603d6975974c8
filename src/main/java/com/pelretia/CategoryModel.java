package com.pelretia;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class CategoryModel {

    private List<SubCategoryModel> sub;
    private String sAllCtgy;

    public CategoryModel(CategoryData2 source) {
        sAllCtgy = source.sAllCtgy;
        if (!TextUtils.isEmpty(sAllCtgy)) {// 有上層資料時才建立子項目
            if (sAllCtgy.equals("")) {
                sub = null;
            } else {
                sub = new ArrayList<>();
                for (int i = 0; i < source.sub.size(); i++) {
                    SubCategoryModel subModel = new SubCategoryModel();
                    subModel.sAllData = source.sub.get(i).sAllData;
                    subModel.sCtgy = source.sub.get(i).sCtgy;
                    subModel.sDataYM = source.sub.get(i).sDataYM;
                    sub.add(subModel);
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
