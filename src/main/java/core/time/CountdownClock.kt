package core.time

import java.util.Calendar
import java.util.Locale

/**
 * Counts down to the end of the current day.
 */
object CountdownClock {

    /**
     * Time left until midnight as "HH:mm:ss", e.g. "01:30:05" at 22:29:55.
     */
    fun remainingTime(): String? {
        val now = Calendar.getInstance()
        val midnight = (now.clone() as Calendar).apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val seconds = (midnight.timeInMillis - now.timeInMillis) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
