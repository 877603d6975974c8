/*
 * Holds one sleep session's values for display: start and end instants with optional zone offsets,
 * optional title, notes and duration, and stages that default to an empty list.
 */
package chief.health.ui.member.healthconnect.data

import androidx.health.connect.client.records.SleepSessionRecord

import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

data class SleepSessionData(
    val uid: String,
    val title: String?,
    val notes: String?,
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val duration: Duration?,
    val stages: List<SleepSessionRecord.Stage> = listOf()
)
