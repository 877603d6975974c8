package chief.health.ui.member.passbook.data

import java.io.Serializable

// 基礎的手冊項目類別
open class BasePassbookItem(var typetext: String? = null,
                            var isShowtype: Boolean = false,
                            var detail: Any? = null): Serializable
