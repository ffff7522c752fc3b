/*
 * Keeps the logged-in user id both in memory and in default shared preferences, so an id stored in
 * one run is restored by the init block in the next. setLoggedInUserId writes both and can also
 * track a "loggedIn" event, while logout clears both.
 */
package ch.brivetro.digital.tracking.helpers

import android.content.Context
import android.preference.PreferenceManager.getDefaultSharedPreferences
import ch.brivetro.digital.BeagleNative

internal class AuthHelper(private val context: Context) {
    var userId: String?
        private set

    fun setLoggedInUserId(userId: String, sendLoggedInEvent: Boolean) {
        this.userId = userId
        // Remember userId locally
        getDefaultSharedPreferences(BeagleNative.getContext())
            .edit()
            .putString(KEY_LOGGED_IN_USER_ID, userId)
            .apply()
        // The event carries no parameters of its own, and "userId" is only named in the required
        // set passed to the tracker.
        if (sendLoggedInEvent) {
            val requiredParameters: MutableSet<String> = LinkedHashSet()
            requiredParameters.add("userId")
            BeagleNative.getEventTracker().trackEvent(
                "loggedIn",
                null,
                requiredParameters
            )
        }
    }

    fun logout() {
        // Cleanup locally remembered userId
        getDefaultSharedPreferences(BeagleNative.getContext())
            .edit()
            .remove(KEY_LOGGED_IN_USER_ID)
            .apply()
        userId = null
    }

    companion object {
        private const val KEY_LOGGED_IN_USER_ID = "ch.brivetro.digital.tracking.loggedInUserId"
    }

    /**
     * The read uses a null default, so userId stays null until some id has been stored.
     */
    init {
        // Initialize userId, as it could have been already persisted before
        val userId = getDefaultSharedPreferences(context)
            .getString(KEY_LOGGED_IN_USER_ID, null)
        this.userId = userId
    }
}
