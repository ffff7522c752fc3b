package ch.tutti.data.domain.cleanup

import android.content.Context

// Deletes the legacy local database and encrypted shared preferences.
class CleanupLocalLegacyPersistence(
    private val context: Context,
) {
    /**
     * Both deletions are plain Android calls that report a missing file through their return
     * value, which is ignored, so calling this again is harmless.
     */
    operator fun invoke() {
        context.deleteDatabase("tutti_v2.db")
        context.deleteSharedPreferences("tutti-encrypted-shared-prefs")
    }
}
