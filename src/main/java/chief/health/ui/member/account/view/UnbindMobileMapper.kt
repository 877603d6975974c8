/*
 * Clears the bound mobile number from the stored member data, ignoring the incoming flag, and
 * pushes the result to the shared member LiveData before saving it.
 */
package chief.health.ui.member.account.view

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

class UnbindMobileMapper(private val dia: BindPhoneDia) : Function<Boolean, SingleSource<out Boolean>> {
    override fun apply(it: Boolean): SingleSource<out Boolean> {
        // The double-bang throws if no member data is stored, which fails the chain instead of
        // saving an empty record.
        val memberData = dia.preferManager.memberData!!
        memberData.boundMobile = null
        // postValue hands the update to the main thread later, so observers may see it before or
        // after the save below finishes.
        dia.mainViewModel.memberInfoLiveData.postValue(memberData)
        return dia.preferManager.setMemberData(memberData)
    }
}
