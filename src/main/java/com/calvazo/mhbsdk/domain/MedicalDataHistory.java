/* A year of a data category: its months as the service lists them, and the months to pick from. */
package com.calvazo.mhbsdk.domain;

import java.io.Serializable;
import java.util.List;

public class MedicalDataHistory implements Serializable {
    private String oYear;
    private List<String> oMonth;
    private List<DataYearMonth> dataYearMonthList;

    public String getoYear() {
        return oYear;
    }

    public List<String> getoMonth() {
        return oMonth;
    }

    public List<DataYearMonth> getDataYearMonthList() {
        return dataYearMonthList;
    }

    public void setDataYearMonthList(List<DataYearMonth> dataYearMonthList) {
        this.dataYearMonthList = dataYearMonthList;
    }
}
