package cn.net.mideza.jinbao.utils.calender

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * A reminder that a page asks to put in the system calendar, [startMillis] to [endMillis] in epoch
 * milliseconds, with an alert [REMIND_MINUTES] before it starts. [eventId] is the page's own id
 * of the reminder.
 */
class CalenderEvent(
    val eventId: Long,
    val title: String,
    val desc: String,
    val url: String,
    val startMillis: Long,
    val endMillis: Long
) {

    /**
     * Adds the event, with its alert, to the first writable calendar. Needs READ_CALENDAR and
     * WRITE_CALENDAR.
     * @return whether the event was added
     */
    fun addToCalendar(context: Context): Boolean {
        val resolver = context.contentResolver
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()),
            null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false

        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, if (url.isBlank()) desc else "$desc\n$url")
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.DTEND, if (endMillis > startMillis) endMillis else startMillis)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
        }
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
            put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
        return true
    }

    companion object {
        const val REMIND_MINUTES = 5
    }
}
