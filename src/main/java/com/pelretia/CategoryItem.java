package com.pelretia;

import java.util.List;

/**
 * 類別資料
 */
public final class CategoryItem {
    /**
     * 合併資料
     */
    public String sAllData;
    /**
     * 類別代碼
     */
    public String sCtgy;
    /**
     * 類別項目-日期範圍
     */
    public List<String> sDataYM;
}
