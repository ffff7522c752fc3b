package ch.tutti.core.date

import java.util.Date

/**
 * All epoch values are milliseconds, matching Date and System time; passing seconds gives dates
 * near 1970.
 */
interface Clock {

    /**
     * @return the current time in milliseconds according to our clock
     */
    fun now(): Long

    /**
     * calculates the date from time stamp
     *
     * @param epochTime the epoch time to parse
     * @return the parsed date
     */
    fun getEpochDateFromInt(epochTime: Long): Date

    /**
     * retrieves the UTC date String from
     * an epoch timestamp
     *
     * @param epochTime
     * @return the UTC date string, or an empty string if the time is not positive
     */
    fun getDateInUTCFormat(epochTime: Long): String

    /**
     * calculates how many hours have passed between a given date
     * and our current date.
     *
     * @param epochTime the time to consider
     * @return the amount of hours passed. If the given time represents future, the result will be negative number.
     */
    fun getHoursSinceDate(epochTime: Long): Int

    /**
     * calculates how many days have passed between a given date
     * and our current date. It does not care about hours and minutes
     * but just about days
     *
     * @param epochTime the time to consider
     * @return the amount of days passed
     */
    fun getDaysSinceDate(epochTime: Long): Int

    /**
     * calculates how many months lie between our current month
     * and a given month.
     *
     * @param otherMonth
     * @param otherYear
     * @return the amount of months between them
     */
    fun getMonthsDelta(otherMonth: Int, otherYear: Int): Int

    /**
     * Parses the timestamp string in the following format to date
     * based on the calendar type and returns the date object
     * e.g "yyyy-MM-dd'T'HH:mm:ss'Z'"
     *
     * @param timestamp The date in the form of a timestamp string
     * @return a date which is equivalent with the string, or Date(0) if there is a parsing error
     */
    fun timeStampToDate(timestamp: String): Date

    /**
     * Holds the format constant shared by implementations, so formatting and parsing stay
     * symmetric.
     */
    companion object {
        /**
         * Shared pattern for formatting and parsing; the literal 'Z' is not parsed as a zone, so
         * the zone comes from the formatter's time zone.
         */
        const val ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    }
}
