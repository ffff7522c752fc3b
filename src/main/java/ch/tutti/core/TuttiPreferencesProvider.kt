/*
 * Keeps the saved FilterStates in private SharedPreferences as one Base64 string of its serialized
 * form. Reading with nothing stored yields an empty FilterStates. Decoding errors reach the
 * caller, while write errors are only logged.
 */
package ch.tutti.core

import android.content.Context
import android.content.SharedPreferences

import ch.tutti.core.logging.createLogger
import ch.tutti.model.FilterStates
import ch.tutti.util.ObjectUtils

import java.io.IOException

class TuttiPreferencesProvider(context: Context): TuttiPreferences {

    private val preferences: SharedPreferences = context.getSharedPreferences("tutti-shared-prefs", Context.MODE_PRIVATE)
    private val logger = createLogger()

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun getFilter(): FilterStates {
        val filter = preferences.getString(KEY_FILTER, "")
        // The cast throws ClassCastException if the decoded object is not a FilterStates.
        return if (filter.isNullOrEmpty()) FilterStates() else ObjectUtils.base64ToSerializable(filter) as FilterStates
    }

    override fun saveFilter(filter: FilterStates) {
        try {
            val stringFilters = ObjectUtils.serializableToBase64(filter)
            // apply writes in the background, so the catch covers only serialization errors.
            preferences.edit().putString(KEY_FILTER, stringFilters).apply()
        } catch (e: IOException) {
            logger.error("Error saving filter", e)
        }
    }

    companion object {
        private const val KEY_FILTER = "default_filter"
    }
}
