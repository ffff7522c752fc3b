/*
 * Looks up one localized string once, when the instance is constructed.
 */
package ch.tutti.catalog.listings

import android.content.Context
import ch.tutti.R

internal class AfsResources(context: Context) {

    val buySuffix: String = context.getString(R.string.query_buy)
}
