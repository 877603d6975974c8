package chief.health.wear

/**
 * One reading sent from a wearable: when it was taken, which source sent it and its value
 * (SleepViewModel.addSpo2 uploads an SpO2 reading from it).
 */
data class SendData(
    val timeInMillis: Long,
    val sourceId: String,
    val dataValue: Double
)
