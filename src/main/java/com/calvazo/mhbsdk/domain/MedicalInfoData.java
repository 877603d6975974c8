/*
 * A category of the member's medical data (code oCtgy, name oCtgyName) with its years, as the
 * service sends it, and the member's choice: the whole category or single months.
 */
package com.calvazo.mhbsdk.domain;

import java.io.Serializable;
import java.util.List;

public class MedicalInfoData implements Serializable {
    private String oCtgy;
    private String oCtgyName;
    private List<MedicalDataHistory> oDataHistory;
    private boolean allSelect;

    public String getoCtgy() {
        return oCtgy;
    }

    public void setoCtgy(String oCtgy) {
        this.oCtgy = oCtgy;
    }

    public String getoCtgyName() {
        return oCtgyName;
    }

    public void setoCtgyName(String oCtgyName) {
        this.oCtgyName = oCtgyName;
    }

    public List<MedicalDataHistory> getoDataHistory() {
        return oDataHistory;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    /** Whether the whole category or at least one of its months is picked. */
    public boolean getOneCheckStatus() {
        if (allSelect) {
            return true;
        }
        if (oDataHistory != null) {
            for (MedicalDataHistory history : oDataHistory) {
                if (history.getDataYearMonthList() != null) {
                    for (DataYearMonth month : history.getDataYearMonthList()) {
                        if (month.getCheck()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
