/*
 * Wraps the repository calls for a health-data authorization flow: an OTP request, an
 * authorization check, a patient list lookup and a patient record lookup. Each method packs its
 * arguments into a map under fixed keys and returns the repository's Single to the caller.
 * getpatientRec instead combines two requests and regroups their results into titled sections of
 * display rows.
 */
package chief.health.ui.member.healthauthdata.viewmodel

import android.app.Application

import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.healthauthdata.data.PatientData
import chief.health.ui.member.healthauthdata.data.PatientMappingRp
import chief.health.ui.member.healthauthdata.data.PatientRecRp
import chief.health.ui.member.healthauthdata.data.PatientRp

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

class HealthAuthViewModel : BaseViewModel {
    private val repository: RepositoryImp;

    constructor(repository: RepositoryImp, myApplication: Application) : super(myApplication) {
        this.repository = repository
    }

    /**
     * The account value is sent under the key "BoundVal", not under an account-named key.
     */
    fun getOTP(Acct: String): Single<Map<String, Any>> {
        val map= HashMap<String, String>()
        map["BoundVal"] = Acct
        return repository.getotp(map)
    }

    fun auth(otpSId: String, OtpToken: String, IdNum: String, Mobile: String): Single<Boolean> {
        val map=HashMap<String,String>()
        map["OtpSId"] = otpSId
        map["OtpToken"] = OtpToken
        map["IdNum"] = IdNum
        map["Mobile"] = Mobile

        return repository.healthAuth(map)
    }

    fun getpatientList(IdNum: String): Single<List<PatientRp>> {
        val map= HashMap<String, String>()
        map["IdNum"] = IdNum
        return repository.getpatientList(map)
    }

    /**
     * Single.zip emits only after both the record and mapping requests succeed, and the combined
     * Single fails if either one fails.
     */
    fun getpatientRec(Helno: String): Single<List<PatientData>> {
        val map = HashMap<String, String>()
        map["Helno"] = Helno
        // Groups each record under its exam type description, appending the point value in parentheses if present
        return Single.zip(
            repository.getpatientrec(map),
            repository.getpatientMapping(),
            BiFunction { recs: List<PatientRecRp>, mapping: List<PatientMappingRp> ->
                val list = ArrayList<PatientData>()
                // Only the first mapping entry with a matching EXMTYPE, and within it the first
                // item with a matching EXMITEM, is used; a record with no match adds no row.
                for (rec in recs) {
                    for (item in mapping) {
                        if (rec.EXMTYPE == item.EXMTYPE) {
                            for (r in item.recordItemList) {
                                if (r.EXMITEM == rec.EXMITEM) {
                                    var have = false
                                    // This is a linear search for a group titled with the type's
                                    // description, so groups appear in the order their types first
                                    // occur in recs.
                                    for (pd in list) {
                                        if (pd.title == item.EXMTYPECDESC) {
                                            have = true;
                                            // The value is EXMVAL with POINT appended in
                                            // parentheses when POINT is non-empty, so "120" with
                                            // "H" gives "120(H)" and with "" gives "120".
                                            pd.data.add(
                                                PatientData.DetailData(
                                                    r.EXMITEMCDESC,
                                                    rec.EXMVAL +if(rec.POINT.length>0) "(${rec.POINT})" else ""
                                                )
                                            )
                                        }
                                        if (have) {
                                            break;
                                        }
                                    }
                                    if (!have) {
                                        val details = ArrayList<PatientData.DetailData>()
                                        details.add(PatientData.DetailData(r.EXMITEMCDESC, rec.EXMVAL+if(rec.POINT.length>0) "(${rec.POINT})" else ""));
                                        list.add(PatientData(item.EXMTYPECDESC, details))
                                    }

                                    break;
                                }
                            }
                            // This break ends the search after the first type match even when no
                            // item matched, so later mapping entries with the same EXMTYPE are
                            // never checked.
                            break;
                        }
                    }
                }
                return@BiFunction list;
            }
        )
    }

}
