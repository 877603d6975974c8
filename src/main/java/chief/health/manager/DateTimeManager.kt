/*
 * Date and time helpers used across the app: formats epoch millis with a pattern, parses a string
 * back to millis, and converts a date-time string between the device's time zone and UTC (the
 * server keeps UTC). Patterns are SimpleDateFormat patterns.
 */
package chief.health.manager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateTimeManager {

    private fun format(pattern: String, zone: TimeZone = TimeZone.getDefault()) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }

    fun getTimeString(timeInMillis: Long, pattern: String): String = format(pattern).format(Date(timeInMillis))

    /** "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    fun getDateTime(timeInMillis: Long): String = getTimeString(timeInMillis, "yyyy-MM-dd HH:mm:ss")

    fun stringToMillis(time: String, pattern: String): Long = format(pattern).parse(time)!!.time

    /** Reads [time] as device-local wall-clock time and writes it as UTC. */
    fun localToUTC(time: String, inPattern: String, outPattern: String): String =
        format(outPattern, TimeZone.getTimeZone("UTC")).format(format(inPattern).parse(time)!!)

    /** Reads [time] as UTC and writes it as device-local wall-clock time. */
    fun utcToLocal(time: String, inPattern: String, outPattern: String): String =
        format(outPattern).format(format(inPattern, TimeZone.getTimeZone("UTC")).parse(time)!!)

    /** 1 when [second] is after [first], -1 when before, 0 when the same. */
    fun compareDate(first: String, second: String, pattern: String): Int =
        stringToMillis(second, pattern).compareTo(stringToMillis(first, pattern))
}
