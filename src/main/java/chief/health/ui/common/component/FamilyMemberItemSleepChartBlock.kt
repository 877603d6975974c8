package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 睡眠图表约束块：顶部和底部与父容器对齐，结束位置接父容器结束位置
 */
@Suppress("unused")
val FamilyMemberItemSleepChartBlock: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    end.linkTo(parent.end)
}
