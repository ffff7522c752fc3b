/*
 * Moshi adapter that reads a category JSON object into CategoryData. It decides whether the id
 * names a top-level category or a subcategory nested under its parent.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.Subcategory
import ch.tutti.core.extensions.isNotNullNorEmpty
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

internal class CategoryDataAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): CategoryData? {
        // Every field starts as "" rather than null, so a missing key reads as empty.
        var parentId: String? = ""
        var id: String? = ""
        var name: String? = ""
        var parentName: String? = ""

        with(reader) {
            beginObject()

            while (hasNext()) {
                when (nextName()) {
                    "parent_id" -> parentId = nextString()
                    "id" -> id = nextString()
                    "name" -> name = nextString()
                    "parent_name" -> parentName = nextString()
                    else -> skipValue()
                }
            }

            endObject()
        }

        // An id that is itself a known category wins over the parent
        return if (!parentId.isNotNullNorEmpty()) {
            // If parent_id is missing or empty, the id alone picks the category.
            CategoryData(findCategory(id), name ?: "")
        } else if (findCategory(id) != Category.OTHER) {
            CategoryData(findCategory(id), name ?: "")
        } else {
            // Example: id "999" with no matching Category and parent_id "5" gives the category for
            // 5, or OTHER, with parentName and Subcategory("999", name).
            val subcategoryId = Subcategory(id ?: "", name ?: "")
            CategoryData(findCategory(parentId), parentName ?: "", subcategoryId)
        }
    }

    private fun findCategory(id: String?): Category {
        for (value in Category.values()) {
            // A null id gives null and matches no Category. An empty or non-numeric id throws
            // NumberFormatException.
            if (value.id == id?.toInt()) {
                return value
            }
        }
        return Category.OTHER
    }
}
