package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 睡眠图标底部约束块：顶部接图标底部，开始位置对齐图标开始位置
 * @param icon 图标的约束布局参考
 */
fun FamilyMemberItemSleepIconBottomBlock(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(icon.bottom)
    start.linkTo(icon.start)
}
