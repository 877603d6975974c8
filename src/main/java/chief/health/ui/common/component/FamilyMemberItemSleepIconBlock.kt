package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 睡眠图标约束块：顶部与图标顶部对齐，开始位置接图标末端，底部与图标底部对齐
 * @param icon 图标的约束布局参考
 */
fun FamilyMemberItemSleepIconBlock(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(icon.top)
    start.linkTo(icon.end)
    bottom.linkTo(icon.bottom)
}
