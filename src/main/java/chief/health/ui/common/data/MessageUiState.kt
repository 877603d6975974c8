package chief.health.ui.common.data

/**
 * 提示視窗狀態
 * */
data class MessageUiState(
    val showAlert: Boolean = false,
    val alertTitle: String = "",
    val alertMessage: String = ""
)
