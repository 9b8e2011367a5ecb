/*
 * Parses timestamps made of year-month-day, a literal T, the time to seconds and a numeric offset
 * such as +0100 into zoned date-times.
 */
package app.time

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateTimeParser {
    // Returns null below API 26, where java.time is unavailable
    fun parse(str: String?): ZonedDateTime? {
        return if (str != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            // Throws DateTimeParseException when the text does not match the pattern; it does not
            // return null.
            ZonedDateTime.parse(str, formatter)
        } else null
    }
}
