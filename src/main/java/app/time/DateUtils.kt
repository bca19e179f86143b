/*
 * Turns epoch-millisecond timestamps into relative or calendar labels and prints or parses
 * yyyy-MM-dd dates, using Calendar and SimpleDateFormat in the default time zone. formatTime
 * measures elapsed milliseconds first, then falls back to calendar-day checks whose order decides
 * which label wins. The four formatters are created lazily on first use.
 */
package app.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * The getter builds a new Lazy on every read, but each by-delegate below evaluates it once, so
     * each formatter is created once, on first use.
     */
    private val DateTimeFormat get() = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) }
    private val TimeFormat get() = lazy { SimpleDateFormat("", Locale.CHINA) }
    private val DateFormat get() = lazy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) }
    private val MonthDayFormat get() = lazy { SimpleDateFormat("", Locale.CHINA) }

    private val notSameYearFormat by DateTimeFormat
    private val sameYearFormat by TimeFormat
    private val dateFormat by DateFormat
    private val yesterdayFormat by MonthDayFormat

    /**
     * Formats [time] relative to now: just now, minutes, hours today,
     * yesterday, a weekday within the last week, or a date.
     */
    fun formatTime(time: Long): String {
        var retTime = ""
        val now = System.currentTimeMillis()
        // A negative diff, meaning a future time, falls into the first branch.
        val diff = now - time

        when {
            diff < 5 * 60 * 1000 -> retTime = "\u521a\u521a"
            // Whole minutes: a diff of 1,500,000 ms gives "25".
            diff < 60 * 60 * 1000 -> retTime = (diff / (60 * 1000)).toString()
            else ->
                when {
                    // Same calendar day as now; a time 7,300,000 ms ago gives "2" whole hours.
                    timeEqual(time) && diff < 24 * 60 * 60 * 1000 -> {
                        val diffHours = diff / (60 * 60 * 1000)
                        retTime = diffHours.toString()
                    }
                    // Checked before weekTime, which also holds for yesterday, so yesterday gets
                    // its own format.
                    timeInterval(time) -> retTime = "" + yesterdayFormat.format(Date(time))
                    weekTime(time) -> {
                        val weekTime = Calendar.getInstance()
                        weekTime.timeInMillis = time

                        // Calendar numbers days from 1 for Sunday to 7 for Saturday.
                        when (weekTime.get(Calendar.DAY_OF_WEEK)) {
                            1 -> retTime = ""
                            2 -> retTime = ""
                            3 -> retTime = ""
                            4 -> retTime = ""
                            5 -> retTime = ""
                            6 -> retTime = ""
                            7 -> retTime = ""
                        }
                    }
                    else -> {
                        // Reached when the time is older than a week or in an earlier year. For
                        // example, Dec 31 seen on Jan 1 fails the same-year day checks and lands
                        // here with the full date-time format.
                        val speicalTime = Calendar.getInstance()
                        speicalTime.timeInMillis = time
                        val spec_time_year = speicalTime.get(Calendar.YEAR)
                        speicalTime.timeInMillis = System.currentTimeMillis()
                        retTime = if (spec_time_year != speicalTime.get(Calendar.YEAR)) {
                            notSameYearFormat.format(Date(time))
                        } else {
                            sameYearFormat.format(Date(time))
                        }
                    }
                }

        }
        return retTime
    }

    private fun timeEqual(time: Long): Boolean {
        val speicalTime = Calendar.getInstance()
        speicalTime.timeInMillis = time
        val spec_time_year = speicalTime.get(Calendar.YEAR)
        val spec_time_day = speicalTime.get(Calendar.DAY_OF_YEAR)


        speicalTime.timeInMillis = System.currentTimeMillis()
        val today_day = speicalTime.get(Calendar.DAY_OF_YEAR)
        val today_year = speicalTime.get(Calendar.YEAR)
        return spec_time_year == today_year && spec_time_day == today_day
    }

    private fun timeInterval(time: Long): Boolean {
        val speicalTime = Calendar.getInstance()
        speicalTime.timeInMillis = time
        val spec_time_year = speicalTime.get(Calendar.YEAR)
        val spec_time_day = speicalTime.get(Calendar.DAY_OF_YEAR)


        speicalTime.timeInMillis = System.currentTimeMillis()
        val today_day = speicalTime.get(Calendar.DAY_OF_YEAR)
        val today_year = speicalTime.get(Calendar.YEAR)
        // Same year and exactly one day-of-year earlier, so a change from Dec 31 to Jan 1 never
        // counts.
        return spec_time_year == today_year && today_day - spec_time_day == 1
    }

    private fun weekTime(time: Long): Boolean {
        val speicalTime = Calendar.getInstance()
        speicalTime.timeInMillis = time
        val spec_time_year = speicalTime.get(Calendar.YEAR)
        val spec_time_day = speicalTime.get(Calendar.DAY_OF_YEAR)


        speicalTime.timeInMillis = System.currentTimeMillis()
        val today_day = speicalTime.get(Calendar.DAY_OF_YEAR)
        // Same year and fewer than seven days back by day-of-year.
        return spec_time_year == speicalTime.get(Calendar.YEAR) && today_day - spec_time_day < 7
    }

    fun formatBirthday(birthday: Long): String {
        return dateFormat.format(Date(birthday))
    }

    fun parseDate(dateStr: String?): Long {
        return try {
            // An exception from parse or a null result gives 0L, so 0L also stands for unparseable
            // input.
            dateFormat.parse(dateStr)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * day uses Calendar.DAY_OF_WEEK numbering; anything outside 1 to 7 takes the else branch.
     */
    fun weekdayName(day: Int): String = when (day) {
        1 -> ""
        2 -> ""
        3 -> ""
        4 -> ""
        5 -> ""
        6 -> ""
        7 -> ""
        else -> ""
    }
}
