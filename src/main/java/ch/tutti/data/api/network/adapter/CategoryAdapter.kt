/*
 * Moshi adapter that turns a category id string into the Category with that numeric id, falling
 * back to OTHER.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.listing.legacy.Category
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

internal class CategoryAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): Category {
        val category = jsonReader.nextString()
        for (value in Category.values()) {
            // A non-numeric string such as "abc" throws NumberFormatException here.
            if (value.id == category.toInt()) {
                return value
            }
        }
        return Category.OTHER
    }
}
