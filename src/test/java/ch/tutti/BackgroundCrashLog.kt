package ch.tutti

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM a default handler for uncaught exceptions before any test starts the app, so that
 * BeagleNative's ResourceTracker hands a background thread's crash on to it instead of ending the process
 * (on a device the app dies alone; here every later test would die with it). Under Robolectric,
 * Firebase Sessions' bound service has no binder, so its background thread throws after the app starts.
 */
class BackgroundCrashLog : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("uncaught in ${thread.name}: $error")
        }
    }
}
