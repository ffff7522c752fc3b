/*
 * Measures how long a resource stays open and reports it as an "openResource" event. openResource
 * first reports any resource still open, then stores the new resource as JSON and its opening time
 * in preferences. stopTimer, or the next openResource, sends the stored resource with a duration
 * taken from the stored opening time, minus background time gathered by the foreground/background
 * listener. Because this state lives in preferences, a resource still open when the process paused
 * or crashed is reported on the next construction, using the stored pause or crash time as its
 * end. An opening time of -1 means no resource is open, and every send resets it to -1.
 */
package ch.brivetro.digital.tracking

import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.managers.AsyncManager
import ch.brivetro.digital.managers.BeagleNativePreferenceManager
import ch.brivetro.digital.utils.ApplicationStateUtils
import ch.brivetro.digital.utils.BeagleNativeLoggerOverlay
import ch.brivetro.digital.utils.LogUtils
import com.google.gson.Gson
import kotlin.system.exitProcess

class ResourceTracker(
    private val applicationStateUtils: ApplicationStateUtils,
    private val eventTracker: EventTracker,
    private val preferenceManager: BeagleNativePreferenceManager,
    private val asyncManager: AsyncManager,
    private val loggerOverlay: BeagleNativeLoggerOverlay
) {

    companion object {
        /**
         * Preference keys that keep tracker state across process restarts; for the long values, -1
         * means unset.
         */
        private const val LAST_RESOURCE_PAYLOAD = "tda_sdk_LAST_RESOURCE_PAYLOAD"
        private const val LAST_RESOURCE_OPENING_TIME = "tda_sdk_LAST_RESOURCE_OPENING_TIME"
        private const val APP_PAUSE_TIME = "tda_sdk_APP_PAUSE_TIME"
        private const val APP_CRASH_TIME = "tda_sdk_APP_CRASH_TIME"
        const val DATE_FORMAT_HH_MM_SS = "HH:mm:ss"
    }

    private val gson = Gson()
    /**
     * Background time gathered for the currently open resource; reset to zero whenever a resource
     * is reported or opened.
     */
    private var timeSpentInBackgroundMs: Long = 0
    /**
     * Stays 0 until the first move to background, and onMoveToForeground treats 0 as nothing to
     * add.
     */
    private var timeEnterToBackground: Long = 0
    /**
     * Read before the init block installs the new handler, since property initializers run first
     * in declaration order, so it holds the previous default handler.
     */
    private var defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    init {
        // Store the crash time so the open resource can be reported on the next start
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            runCatching {
                // Clearing the pause time leaves the crash time as the only recorded end for the
                // open resource.
                preferenceManager.setLongValueWithCommit(APP_CRASH_TIME, System.currentTimeMillis())
                preferenceManager.setLongValueWithCommit(APP_PAUSE_TIME, -1)
            }
            // With no earlier handler, the process is killed here; otherwise the earlier handler
            // decides how the crash ends.
            if (defaultUncaughtExceptionHandler == null) {
                android.os.Process.killProcess(android.os.Process.myPid())
                exitProcess(10)
            } else {
                defaultUncaughtExceptionHandler?.uncaughtException(t, e)
            }
        }

        // Runs before the listener is added and reports a resource left open by the previous
        // process.
        appWasStarted()
        applicationStateUtils.addListener(object : ApplicationStateUtils.ApplicationStateListener {
            override fun onMoveToForeground() {
                val lastResourceOpeningTime =
                    preferenceManager.getLongValue(LAST_RESOURCE_OPENING_TIME, -1)
                // Background time is added only while a resource is open and only after at least
                // one move to background.
                if (timeEnterToBackground != 0L && lastResourceOpeningTime != -1L) {
                    timeSpentInBackgroundMs += (System.currentTimeMillis() - timeEnterToBackground)
                }
            }

            override fun onMoveToBackground() {
                // Persisted so that appWasStarted can use it as the end time if the process dies
                // while in background.
                preferenceManager.setLongValue(APP_PAUSE_TIME, System.currentTimeMillis())
                timeEnterToBackground = System.currentTimeMillis()
            }
        })
    }

    fun openResource(
        resourceType: ResourceType,
        resourceId: String,
        payload: MutableMap<String, Any>
    ) {
        if (!BeagleNative.canTrack()) return
        openResource(resourceType.value, resourceId, payload)
    }

    fun openResource(
        resourceType: String,
        resourceId: String,
        payload: MutableMap<String, Any>
    ) {
        if (!BeagleNative.canTrack()) return

        // The previous resource is sent before its opening time and payload are overwritten, so
        // its duration ends now.
        asyncManager.runAsync {
            kotlin.runCatching {
                sendResourceEventIfNeededSync(timeSpentInBackgroundMs = timeSpentInBackgroundMs)
                preferenceManager.setLongValue(
                    LAST_RESOURCE_OPENING_TIME,
                    System.currentTimeMillis()
                )
                timeSpentInBackgroundMs = 0
                val resourceEvent =
                    ResourceEvent(resourceType = resourceType, resourceId = resourceId, payload)
                val json = gson.toJson(resourceEvent)
                preferenceManager.setStringValue(LAST_RESOURCE_PAYLOAD, json)
            }.onFailure {
                timeSpentInBackgroundMs = 0
                preferenceManager.setLongValue(LAST_RESOURCE_OPENING_TIME, -1)
                preferenceManager.setStringValue(LAST_RESOURCE_PAYLOAD, null)
                LogUtils.error("ResourceTracker", "error track resource", it)
            }
        }
    }

    /**
     * Only the opening time is reset; the payload kept after the last send stays, so stopTimer
     * reports that resource again, measured from now.
     */
    fun startTimer() {
        if (!BeagleNative.canTrack()) return
        val lastResourceOpeningTime = System.currentTimeMillis()
        loggerOverlay.logTimer(lastResourceOpeningTime, true)
        preferenceManager.setLongValue(LAST_RESOURCE_OPENING_TIME, lastResourceOpeningTime)
    }

    fun stopTimer() {
        if (!BeagleNative.canTrack()) return
        // Reports the stored resource, then marks it closed; the payload stays for a later
        // startTimer.
        asyncManager.runAsync {
            loggerOverlay.logTimer(timeSpentInBackgroundMs, false)
            sendResourceEventIfNeededSync(timeSpentInBackgroundMs = timeSpentInBackgroundMs)
            timeSpentInBackgroundMs = 0
            preferenceManager.setLongValue(LAST_RESOURCE_OPENING_TIME, -1)
        }
    }

    private fun appWasStarted() {
        asyncManager.runAsync {
            val lastResourceOpeningTime =
                preferenceManager.getLongValue(LAST_RESOURCE_OPENING_TIME, -1)
            val lastAppPauseTime = preferenceManager.getLongValue(APP_PAUSE_TIME, -1)
            val appCrashTime = preferenceManager.getLongValue(APP_CRASH_TIME, -1)
            // Cleared at once so these values cannot serve as end times on a later start.
            preferenceManager.setLongValue(APP_PAUSE_TIME, -1)
            preferenceManager.setLongValue(APP_CRASH_TIME, -1)
            if (lastResourceOpeningTime != -1L) {
                if (appCrashTime != -1L) {
                    sendResourceEventIfNeededSync(appCrashTime)
                } else if (lastAppPauseTime != -1L) {
                    sendResourceEventIfNeededSync(lastAppPauseTime)
                }
            }
            preferenceManager.setLongValue(LAST_RESOURCE_OPENING_TIME, -1)
        }
    }

    private fun sendResourceEventIfNeededSync(
        endTime: Long = System.currentTimeMillis(),
        timeSpentInBackgroundMs: Long = 0
    ) {
        runCatching {
            val payload = preferenceManager.getStringValue(LAST_RESOURCE_PAYLOAD)
            val lastOpeningTime = preferenceManager.getLongValue(LAST_RESOURCE_OPENING_TIME, -1)
            // Nothing to send when there is no payload or no open resource, for example after an
            // earlier send.
            if (payload.isNullOrEmpty() || lastOpeningTime == -1L) return@runCatching

            val fromJson = gson.fromJson(payload, ResourceEvent::class.java)
            // Each part is truncated to whole seconds separately: opened at 10,000 ms, ended at
            // 75,500 ms with 20,400 ms in background gives 65 − 20 = 45.
            fromJson.payload["timeSpent"] =
                ((endTime - lastOpeningTime) / 1000) - (timeSpentInBackgroundMs / 1000)
            // Copies the id and type into the map so the sent event carries them.
            fromJson.payload["resourceId"] = fromJson.resourceId
            fromJson.payload["resourceType"] = fromJson.resourceType
            eventTracker.trackEvent("openResource", fromJson.payload)

        }.onFailure {
            preferenceManager.setLongValue(LAST_RESOURCE_OPENING_TIME, -1)
            preferenceManager.setStringValue(LAST_RESOURCE_PAYLOAD, null)
            LogUtils.error("ResourceTracker", "error send resource", it)
        }.onSuccess {
            // The opening time is cleared after sending, so the same resource is never reported twice.
            // The payload is kept.
            preferenceManager.setLongValue(LAST_RESOURCE_OPENING_TIME, -1)
        }
    }

    /**
     * Written as JSON into LAST_RESOURCE_PAYLOAD and read back to build the event.
     */
    private class ResourceEvent(
        val resourceType: String,
        val resourceId: String,
        val payload: MutableMap<String, Any>
    )

}
