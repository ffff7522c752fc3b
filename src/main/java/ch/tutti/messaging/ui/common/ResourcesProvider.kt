/*
 * Wraps an Android Context so callers can look up string resources by id.
 */
package ch.tutti.messaging.ui.common

import android.content.Context

internal class ResourcesProvider(
    private val context: Context
) {

    fun getStringForId(resourceId: Int): String {
        return context.getString(resourceId)
    }
}
