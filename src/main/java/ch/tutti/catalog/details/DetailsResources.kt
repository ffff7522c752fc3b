/*
 * Builds localized strings for the details screen from item and category data. It also turns a
 * member-since timestamp into a short month-and-year label, or an empty string if the timestamp
 * cannot be parsed.
 */
package ch.tutti.catalog.details

import android.content.Context

import ch.tutti.R
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.CategoryData
import ch.tutti.data.model.ad.Item

import java.text.SimpleDateFormat
import java.util.Locale

internal class DetailsResources(val context: Context) {

    fun getPostedInString(category: CategoryData): String =
        context.getString(R.string.listing_posted, category.categoryName)

    /**
     * Aggregated items get the advertisers label, and every other item gets the seller label.
     */
    fun getContactLabel(item: Item): String =
        context.getString(if (item is AggregatedItem) R.string.contact_advertisers else R.string.contact_seller)

    /**
     * Expects the form yyyy-MM-dd kk:mm:ss, so "2019-03-05 14:00:00" gives the label for "Mar
     * 2019".
     */
    fun getMemberSinceLabel(timestamp: String): String {
        val string = timestamp
        val outFormat = "MMM y"
        val locale = Locale.ENGLISH

        val inSdf = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", locale)
        val outSdf = SimpleDateFormat(outFormat, locale)

        val dateString = try {
            val date = inSdf.parse(string)
            if (date != null) outSdf.format(date) ?: "" else ""
        } catch (e: Exception) {
            ""
        }

        val year = dateString
            .takeIf { it.isNotEmpty() }

        return year?.let { context.getString(R.string.member_since_label, it) }
            ?: ""
    }
}
