package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 睡眠内容文本约束块：顶部接内容文本底部，开始位置对齐内容文本开始位置
 * @param content 内容文本的约束布局参考
 */
@Suppress("unused")
fun FamilyMemberItemSleepContentBlock(content: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(content.bottom)
    start.linkTo(content.start)
}
