/*
 * Tracks ad display and adspace timestamps for one placement and decides whether its frequency
 * caps are reached. Timestamps are loaded from shared preferences when the object is built and
 * appended as ads are shown or adspaces are counted. onPause writes them back under keys made from
 * a prefix plus placementName. Limits come from applyPlacementConfig, and every check compares the
 * session counters and timestamp lists against them in a fixed order of cap types.
 * canLoadAdsForCache and frequencyCapEndsAfter use the cap type that was reached to work out how
 * long until impressions may resume.
 */
package com.taltator.addapptr.internal

import android.text.format.DateUtils
import android.util.Log
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class FrequencyCappingHandler(val placementName: String) {

    /**
     * Millisecond timestamps of shown ads, oldest first because each one is appended with the
     * current time. The counting helpers rely on this order and stop at the first entry outside
     * their window.
     */
    private val displays = mutableListOf<Long>()
    /**
     * Millisecond timestamps of adspaces, kept in the same ascending order. Only
     * isAdspaceFrequencyCapReached checks them.
     */
    private val adspaces = mutableListOf<Long>()

    /**
     * Set on every onPause and read by onResume to decide whether the session counters reset.
     */
    private var timeWhenPaused: Date? = null

    /**
     * Session counters live only in memory and are not written by onPause. They go back to 0 when
     * a pause lasts over an hour.
     */
    private var impressionsDuringSession = 0
    private var adspacesDuringSession = 0

    /**
     * A value of 0 turns off the matching cap in checkTypeOfFrequencyCapReached. All six limits
     * stay 0 until applyPlacementConfig sets them.
     */
    private var maxImpressionsPerSession = 0
    private var maxImpressionsPerDay = 0
    private var maxImpressionsPerHour = 0
    private var maxImpressionsPerWeek = 0
    private var maxImpressionPerMonth = 0
    /**
     * This value is in seconds, because the checks and the reload calculation multiply it by 1000.
     */
    private var minTimeBetweenImpressions = 0

    /**
     * Restores both lists saved by an earlier onPause and drops entries that are too old.
     */
    init {
        initListFromSharedPreferences(displays, SHARED_PREFERENCES_PREFIX_DISPLAYS)
        initListFromSharedPreferences(adspaces, SHARED_PREFERENCES_PREFIX_ADSPACES)
    }

    /**
     * Returns whether the adspace frequency cap has been reached.
     *
     * @return true if the frequency cap has been reached, false otherwise.
     */
    fun isAdspaceFrequencyCapReached(): Boolean {
        // Applies the impression limits to the adspace session count and the adspace timestamps.
        return checkTypeOfFrequencyCapReached(adspacesDuringSession, adspaces) != FrequencyCapType.NONE
    }

    fun onNewImpressionDuringSession() {
        impressionsDuringSession++
    }

    fun onNewAdspaceDuringSession() {
        adspacesDuringSession++
    }

    private fun onNewDisplay() {
        displays.add(Date().time)
    }

    fun onNewAdspace() {
        adspaces.add(Date().time)
    }

    /**
     * Counts the shown ad both for the session cap and for the time-based caps.
     */
    fun handleAdShown() {
        onNewImpressionDuringSession()
        onNewDisplay()
    }

    /**Reset session if more than 1 hour passed since onPause
     */
    fun onResume() {
        val currentTime = Date()
        // Without an earlier onPause nothing is reset. Example: paused at 10:00:00 and resumed at
        // 11:00:01, the gap is over 3,600,000 ms, so both session counters drop to 0.
        timeWhenPaused?.let { pausedTime ->
            if (currentTime.time - pausedTime.time > 1000 * 60 * 60) {
                impressionsDuringSession = 0
                adspacesDuringSession = 0
            }
        }
    }

    fun onPause() {
        timeWhenPaused = Date()
        // Stores the full lists as JSON arrays of longs. The constructor reads them back and
        // filters them by age.
        val displaysArray = JSONArray(displays)
        val adspacesArray = JSONArray(adspaces)
        SharedPreferencesHelper.write(SHARED_PREFERENCES_PREFIX_DISPLAYS + placementName, displaysArray.toString())
        SharedPreferencesHelper.write(SHARED_PREFERENCES_PREFIX_ADSPACES + placementName, adspacesArray.toString())
    }

    /**
     * Loading is allowed when no impression cap is reached, or when a time-based cap lifts within
     * a minute. A session cap never passes the minute check, so it blocks loading.
     */
    fun canLoadAdsForCache(): Boolean {
        return when {
            !isImpressionFrequencyCapReached() -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this@FrequencyCappingHandler, "Frequency cap not reached")
                }
                true
            }
            doesFrequencyCapEndBeforeMinute() -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this@FrequencyCappingHandler, "Frequency cap reached but remaining time is less than a minute, will proceed loading ads")
                }
                true
            }
            else -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this@FrequencyCappingHandler, "Frequency cap reached, will not load ads")
                }
                false
            }
        }
    }

    private fun doesFrequencyCapEndBeforeMinute(): Boolean {
        val type = getTypeOfImpressionCapReached()
        // A session cap only lifts on a resume after a long pause, so there is no end time to
        // compare against.
        if (type == FrequencyCapType.SESSION) return false
        val capEndsIn = calculateTimeTillReloadAfterFrequencyCap(type)
        // The margin added by the calculation is taken off again before comparing. Example:
        // capEndsIn of 40,500 ms gives 40,000, which is below 60,000, so the cap counts as ending
        // within a minute.
        return capEndsIn - RELOAD_DELAY_EXTRA_MARGIN < DateUtils.MINUTE_IN_MILLIS
    }

    /**
     * Returns the time in ms until the frequency cap ends.
     */
    fun frequencyCapEndsAfter(): Long? {
        val capEndsIn = calculateTimeTillReloadAfterFrequencyCap(getTypeOfImpressionCapReached())
        // SESSION and NONE give 0 and therefore null. So does a calculation that finds no display
        // inside the window.
        return capEndsIn.takeIf { it > 0 }
    }

    fun isImpressionFrequencyCapReached(): Boolean {
        val isFreqCapReached = getTypeOfImpressionCapReached() != FrequencyCapType.NONE
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this@FrequencyCappingHandler, "isFrequencyCapReached called for placement $placementName, result: $isFreqCapReached.")
        }
        return isFreqCapReached
    }

    fun getTypeOfImpressionCapReached(): FrequencyCapType {
        return checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)
    }

    /**
     * Checks caps in the order session, hour, day, week, month, minimum gap, and returns the first
     * one reached. Example: with maxImpressionsPerHour 3 and three timestamps in the last hour,
     * the result is HOURLY even if the daily cap is also reached.
     */
    private fun checkTypeOfFrequencyCapReached(numDuringSession: Int, list: List<Long>): FrequencyCapType {
        when {
            maxImpressionsPerSession != 0 && numDuringSession >= maxImpressionsPerSession
            -> return FrequencyCapType.SESSION
            maxImpressionsPerHour != 0 && countTimestampsYoungerThan(ONE_HOUR, list) >= maxImpressionsPerHour
            -> return FrequencyCapType.HOURLY
            maxImpressionsPerDay != 0 && countTimestampsFromToday(list) >= maxImpressionsPerDay
            -> return FrequencyCapType.DAILY
            maxImpressionsPerWeek != 0 && countTimestampsFromWeek(list) >= maxImpressionsPerWeek
            -> return FrequencyCapType.WEEKLY
            maxImpressionPerMonth != 0 && countTimestampsFromMonth(list) >= maxImpressionPerMonth
            -> return FrequencyCapType.MONTHLY
            // Any single timestamp newer than now minus the minimum gap is enough to reach this
            // cap.
            minTimeBetweenImpressions != 0 && countTimestampsYoungerThan(minTimeBetweenImpressions * 1000L, list) > 0
            -> return FrequencyCapType.TIME_BETWEEN_IMPRESSIONS
        }
        return FrequencyCapType.NONE
    }

    fun applyPlacementConfig(placementConfig: PlacementConfig?) {
        placementConfig?.let {
            maxImpressionsPerSession = it.maxImpressionsPerSession
            maxImpressionsPerDay = it.maxImpressionsPerDay
            maxImpressionsPerHour = it.maxImpressionsPerHour
            maxImpressionsPerWeek = it.maxImpressionsPerWeek
            maxImpressionPerMonth = it.maxImpressionPerMonth
            minTimeBetweenImpressions = it.minTimeBetweenImpressions
        } ?: run {
            maxImpressionsPerSession = 0
            maxImpressionsPerDay = 0
            maxImpressionsPerHour = 0
            maxImpressionsPerWeek = 0
            maxImpressionPerMonth = 0
            minTimeBetweenImpressions = 0
        }
    }

    private fun countTimestampsFromToday(list: List<Long>): Int {
        var count = 0
        // Walks from the newest entry and stops at the first one not from today, relying on the
        // list's ascending order.
        for (i in list.size - 1 downTo 0) {
            if (DateUtils.isToday(list[i])) {
                count++
            } else {
                break
            }
        }
        return count
    }

    private fun countTimestampsYoungerThan(milliseconds: Long, list: List<Long>): Int {
        val time = Date().time
        // Counts entries at or after now minus the given window.
        return countTimestampsAfter(time - milliseconds, list)
    }

    private fun countTimestampsAfter(timestampInMilliseconds: Long, list: List<Long>): Int {
        var impressions = 0
        // Stops at the first older entry, so it counts only the unbroken run of newest entries at
        // or after the threshold.
        for (i in list.size - 1 downTo 0) {
            if (list[i] >= timestampInMilliseconds) {
                impressions++
            } else {
                break
            }
        }
        return impressions
    }

    @VisibleForTesting
    fun countTimestampsFromMonth(list: List<Long>, now: Date = Date()): Int {

        // Counts entries from midnight on the 1st of now's month onwards. now can be passed in so
        // tests can fix the date.
        val startOfMonthCal = Calendar.getInstance(Locale.FRANCE)
        startOfMonthCal.time = now
        startOfMonthCal.set(Calendar.DAY_OF_MONTH, 1) // 1st day of this month 00:00
        startOfMonthCal.set(Calendar.HOUR_OF_DAY, 0)
        startOfMonthCal.set(Calendar.MINUTE, 0)
        startOfMonthCal.set(Calendar.SECOND, 0)
        val startOfMonth = startOfMonthCal.time

        return countTimestampsAfter(startOfMonth.time, list)
    }

    @VisibleForTesting
    fun countTimestampsFromWeek(list: List<Long>, now: Date = Date()): Int {
        // Example: for a Wednesday, the window starts at 00:00:00 on that week's Monday, so
        // entries from the Sunday before are not counted.
        val startOfWeekCal = Calendar.getInstance(Locale.FRANCE) // monday in France
        startOfWeekCal.time = now
        startOfWeekCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        startOfWeekCal.set(Calendar.HOUR_OF_DAY, 0)
        startOfWeekCal.set(Calendar.MINUTE, 0)
        startOfWeekCal.set(Calendar.SECOND, 0)
        val startOfWeek = startOfWeekCal.time

        return countTimestampsAfter(startOfWeek.time, list)
    }

    fun calculateTimeTillReloadAfterFrequencyCap(type: FrequencyCapType, now: Date = Date()): Long {
        // Daily, weekly and monthly caps end at the next calendar boundary and return at once.
        // Hourly and minimum-gap caps instead compute the start of the sliding window and fall
        // through to the loop over displays. Nonzero results include RELOAD_DELAY_EXTRA_MARGIN, so
        // the reload lands just after the cap lifts.
        val reloadDateTimestamp = when (type) {
            FrequencyCapType.DAILY -> {
                val tomorrowCal = Calendar.getInstance(Locale.FRANCE)
                tomorrowCal.time = now
                // The day is added before the time is zeroed, so the result is the next midnight
                // even when now is already 00:00:00.
                tomorrowCal.add(Calendar.DAY_OF_YEAR, 1) // Tomorrow
                tomorrowCal.set(Calendar.HOUR_OF_DAY, 0)
                tomorrowCal.set(Calendar.MINUTE, 0)
                tomorrowCal.set(Calendar.SECOND, 0)
                return tomorrowCal.time.time - now.time + RELOAD_DELAY_EXTRA_MARGIN
            }
            FrequencyCapType.WEEKLY -> {
                val nextWeekCal = Calendar.getInstance(Locale.FRANCE)
                nextWeekCal.time = now
                nextWeekCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                nextWeekCal.set(Calendar.HOUR_OF_DAY, 0)
                nextWeekCal.set(Calendar.MINUTE, 0)
                nextWeekCal.set(Calendar.SECOND, 0)
                // Example: on a Wednesday the calendar is first set to Monday of the current week,
                // then moved one week on to next Monday at 00:00:00.
                nextWeekCal.add(Calendar.WEEK_OF_YEAR, 1) // next week
                return nextWeekCal.time.time - now.time + RELOAD_DELAY_EXTRA_MARGIN
            }
            FrequencyCapType.MONTHLY -> {
                val nextMonthCal = Calendar.getInstance(Locale.FRANCE)
                nextMonthCal.time = now
                // The month is moved forward before the day is set to 1, so the result is the 1st
                // of the following month at 00:00:00.
                nextMonthCal.add(Calendar.MONTH, 1) // next month
                nextMonthCal.set(Calendar.DAY_OF_MONTH, 1) // 1st day of next month 00:00
                nextMonthCal.set(Calendar.HOUR_OF_DAY, 0)
                nextMonthCal.set(Calendar.MINUTE, 0)
                nextMonthCal.set(Calendar.SECOND, 0)
                return nextMonthCal.time.time - now.time + RELOAD_DELAY_EXTRA_MARGIN
            }
            FrequencyCapType.TIME_BETWEEN_IMPRESSIONS -> {
                // Start of the sliding window. The loop below uses it as a threshold, not as a
                // reload time.
                now.time - (minTimeBetweenImpressions * 1000L)
            }
            FrequencyCapType.HOURLY -> {
                now.time - ONE_HOUR
            }
            FrequencyCapType.SESSION,
            FrequencyCapType.NONE -> {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(this, "Cannot calculate time for reload after reaching frequency cap, unhandled cap type: $type")
                }
                // A result of 0 makes frequencyCapEndsAfter return null.
                return 0L
            }
        }

        // loop from newest; the oldest display still inside the window decides when the cap ends
        var timeTillReload = 0L
        // Example for HOURLY: at 10:00, displays at 9:20 and 9:40 give a window start of 9:00. The
        // loop ends on 9:20, so the result is 20 minutes plus 500 ms, when that display leaves the
        // hour. Only displays are read, so the result applies to impression caps.
        for (i in displays.size - 1 downTo 0) {
            if (displays[i] >= reloadDateTimestamp) {
                timeTillReload = displays[i] - reloadDateTimestamp + RELOAD_DELAY_EXTRA_MARGIN
            } else {
                break
            }
        }
        return timeTillReload
    }

    private fun initListFromSharedPreferences(list: MutableList<Long>, sharedPrefsKey: String) {
        // A missing value leaves the list empty. Unparseable JSON is logged and also leaves it
        // empty.
        val sharedPreferenceStringArray = SharedPreferencesHelper.read(sharedPrefsKey + placementName, null)
        var jsonArray: JSONArray? = null

        sharedPreferenceStringArray?.let {
            try {
                jsonArray = JSONArray(it)
            } catch (e: JSONException) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(this@FrequencyCappingHandler, "Error reading JSON array: ${e.message}")
                }
            }
        }

        jsonArray?.let {
            // Entries not newer than ONE_MONTH before now are dropped. Null elements are skipped,
            // and optLong gives 0 for values that are not numbers, which this age check also
            // removes.
            val unixTimestampTooLongAgo = Date().time - ONE_MONTH
            for (i in 0 until it.length()) {
                if (!it.isNull(i)) {
                    val timestamp = it.optLong(i)
                    if (timestamp > unixTimestampTooLongAgo) {
                        list.add(timestamp)
                    }
                }
            }
        }
    }

    /**
     * calculateTimeTillReloadAfterFrequencyCap gives an end time only for HOURLY, DAILY, WEEKLY,
     * MONTHLY and TIME_BETWEEN_IMPRESSIONS.
     */
    enum class FrequencyCapType {
        /**Frequency cap hasn't been reached*/
        NONE,

        /**Frequency cap when maxImpressionsPerSession was reached*/
        SESSION,

        /**Frequency cap when maxImpressionsPerHour was reached*/
        HOURLY,

        /**Frequency cap when maxImpressionsPerDay was reached*/
        DAILY,

        /**Frequency cap when maxImpressionsPerWeek was reached*/
        WEEKLY,

        /**Frequency cap when maxImpressionPerMonth was reached*/
        MONTHLY,

        /**Frequency cap when minTimeBetweenImpressions hasn't passed since the last impression*/
        TIME_BETWEEN_IMPRESSIONS
    }

    companion object {

        /**
         * Half a second in milliseconds. It is added to each nonzero reload delay and taken off
         * again in doesFrequencyCapEndBeforeMinute.
         */
        private const val RELOAD_DELAY_EXTRA_MARGIN = 500

        private const val ONE_HOUR = 1000 * 60 * 60.toLong()
        private const val ONE_MONTH = 19353600000L

        /**
         * Each prefix is joined with placementName to form a preference key, so each placement
         * keeps its own lists.
         */
        private const val SHARED_PREFERENCES_PREFIX_DISPLAYS = "aatkit_placement_"
        private const val SHARED_PREFERENCES_PREFIX_ADSPACES = "aatkit_adspaces_placement_"
    }
}
