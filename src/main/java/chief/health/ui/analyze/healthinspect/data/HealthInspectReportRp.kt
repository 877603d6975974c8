/*
 * Carries the lab results of a health report as serializable nullable fields named by test codes,
 * each null until set.
 */
package chief.health.ui.analyze.healthinspect.data

import java.io.Serializable

class HealthInspectReportRp : Serializable {
    /**
     * Every field is typed Any?, so a reader must check for null and for the actual type, number
     * or text, before using a value.
     */
    var  // 空腹血糖
        GRR_O: Any? = null
    var  // 血酮
        BHB_O: Any? = null
    var  // 血小板計數
        BPLATELET_O: Any? = null
    var  //紅血球計數
        BRBC_O: Any? = null
    var  // 白血球計數
        BWBC_O: Any? = null
    var  // HDL-膽固醇
        LPHDL_O: Any? = null
    var  //  LDL-膽固醇
        LPLDL_O: Any? = null
    var  //  天門冬胺酸轉胺酶 (AST)
        LSGOT_O: Any? = null
    var  //  丙胺酸轉胺酶 (ALT)
        LSGPT_O: Any? = null
    var  //  尿素氮
        RBUN_O: Any? = null
    var  //  肌酸酐
        RCREA_O: Any? = null
    var  //  腎絲球過濾率 (eGFR)
        REGFR_O: Any? = null
    var  //  尿酸
        RUA_O: Any? = null
    var  //  尿蛋白
        IPRO_O: Any? = null
    var  //  尿紅血球
        URBC_O: Any? = null
    var  //  尿白血球
        UWBC_O: Any? = null

    companion object
}
