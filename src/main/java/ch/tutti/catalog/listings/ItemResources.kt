/*
 * Resolves one localized string resource once, at construction, and keeps it.
 */
package ch.tutti.catalog.listings

import android.content.Context
import ch.tutti.R

internal class ItemResources(context: Context) {

    val sourcePrefix: String = context.getString(R.string.platform_detail_preposition)
}
