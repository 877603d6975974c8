/*
 * Rx success handler for a delete: it shows a confirmation message on the host's child fragment
 * manager, then has the view model fetch the family data again.
 */
package chief.health.ui.community.family.main.view

import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.functions.Consumer

class FamilyDeleteSuccessConsumer<T>(
    private val familyDia: FamilyDia
) : Consumer<Boolean> {

    override fun accept(list: Boolean) {

        MsgDia.newInstance()
            .setContent("刪除成功")
            .show(familyDia.childFragmentManager)

        // 重新获取家庭数据，再次更新界面
        familyDia.familyViewModel.getFamilyData3000()
    }


}
