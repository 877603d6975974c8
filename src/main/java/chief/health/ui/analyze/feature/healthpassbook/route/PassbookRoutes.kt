/*
 * Defines the route strings for the health passbook screens. List screens use a plain name. Each
 * detail screen has a base name, a full template with braced placeholders, and a builder that
 * fills the same keys in the same order.
 */
package chief.health.ui.analyze.feature.healthpassbook.route

object PassbookRoutes{
    //healthPassbook
    const val PASSBOOK = "PASSBOOK"
    //healthResult
    const val CHECK_RESULT = "CHECK_RESULT"
    //採檢報告列表
    const val CHECK_REPORT_LIST_BASE = "CHECK_REPORT_LIST_BASE"
    /**
     * Template for the report list. generateReportListRoute fills {name} as a path segment, so the
     * default empty name gives "CHECK_REPORT_LIST_BASE/".
     */
    const val CHECK_REPORT_LIST_FULL = "$CHECK_REPORT_LIST_BASE/{name}"
    fun generateReportListRoute(name : String = ""): String{
        return "$CHECK_REPORT_LIST_BASE/$name"
    }
    //緊急就醫紀錄列表
    const val SEEDOCTOR_LIST = "SEEDOCTOR_LIST"
    const val SEEDOCTOR_DETAIL_BASE = "SEEDOCTOR_DETAIL_BASE"
    const val SEEDOCTOR_DETAIL_FULL = "$SEEDOCTOR_DETAIL_BASE?doctor_type={doctor_type}&rec_seq={rec_seq}"
    /**
     * Values are inserted as given: ("A", "12") gives
     * "SEEDOCTOR_DETAIL_BASE?doctor_type=A&rec_seq=12". The query keys must stay in step with
     * SEEDOCTOR_DETAIL_FULL.
     */
    fun generateSeeDoctorDetailRoute(doctor_type : String = "",
                                     rec_seq : String = ""): String{
        return "${SEEDOCTOR_DETAIL_BASE}?doctor_type=$doctor_type&rec_seq=$rec_seq"
    }
    //醫療用藥紀錄列表
    const val USEMED_LIST = "USEMED_LIST"
    /**
     * The value has no _BASE suffix, so these routes start with "USEMED_DETAIL?".
     */
    const val USEMED_DETAIL_BASE = "USEMED_DETAIL"
    const val USEMED_DETAIL_FULL = "$USEMED_DETAIL_BASE?rec_seq={rec_seq}&type={type}"
    fun generateUseMedDetailRoute(rec_seq : String = "",
                                  type : String = ""): String{
        return "${USEMED_DETAIL_BASE}?rec_seq=${rec_seq}&type=$type"
    }
    //成人預防照護列表
    const val CHECK_ADULT_PREVENT_LIST = "CHECK_ADULT_PREVENT_LIST"
    const val CHECK_ADULT_PREVENT_DETAIL_BASE = "CHECK_ADULT_PREVENT_DETAIL_BASE"
    const val CHECK_ADULT_PREVENT_DETAIL_FULL = "$CHECK_ADULT_PREVENT_DETAIL_BASE?test_date={test_date}&hosp_name={hosp_name}"
    /**
     * Builds the route whose test_date and hosp_name arguments AdultPreventDetailModel reads back
     * from its SavedStateHandle.
     */
    fun generateAdultPreventDetailRoute(test_date : String = "",
                                        hosp_name : String = ""): String{
        return "${CHECK_ADULT_PREVENT_DETAIL_BASE}?test_date=${test_date}&hosp_name=$hosp_name"
    }
    //健康檢查報告
    const val CHECK_REPORT_DETAIL_BASE = "CHECK_REPOST_DETAIL_BASE"
    /**
     * The template and the builder both derive from the constant's value, so they agree whatever
     * that value is.
     */
    const val CHECK_REPORT_DETAIL_FULL = "$CHECK_REPORT_DETAIL_BASE?rec_seq={rec_seq}"
    fun generateReportDetailRoute(rec_seq : String = ""): String{
        return "${CHECK_REPORT_DETAIL_BASE}?rec_seq=${rec_seq}"
    }
}
