/*
 * Converts the query's Data and each featured entry between JSON and the model classes. Data reads
 * and writes the categoriesFeatured list and hands every non-null entry to CategoriesFeatured.
 * That adapter is wrapped with buffering, so it can read __typename, rewind, and pass the same
 * object to the FeaturedCategoryFields fragment adapter. Each toJson writes its keys in the order
 * its fromJson reads them.
 */
package ch.tutti.home.adapter

import ch.tutti.home.GetFeaturedCategoriesQuery
import ch.tutti.home.fragment.FeaturedCategoryFieldsImpl_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object GetFeaturedCategoriesQuery_ResponseAdapter {
  public object Data : Adapter<GetFeaturedCategoriesQuery.Data> {
    public val RESPONSE_NAMES: List<String> = listOf("categoriesFeatured")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetFeaturedCategoriesQuery.Data {
      var _categoriesFeatured: List<GetFeaturedCategoriesQuery.CategoriesFeatured?>? = null
      // selectName returns 0 for categoriesFeatured, and any other result ends the loop. If the
      // key never appears, the list stays null.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The adapters compose from the inside out: a buffered entry object, a nullable entry, a
          // list, then a nullable list. For example, [null, {...}] parses to a two-element list
          // whose first item is null.
          0 -> _categoriesFeatured =
              CategoriesFeatured.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return GetFeaturedCategoriesQuery.Data(
        categoriesFeatured = _categoriesFeatured,
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetFeaturedCategoriesQuery.Data,
    ) {
      writer.name("categoriesFeatured")
      CategoriesFeatured.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.categoriesFeatured)
    }
  }

  public object CategoriesFeatured : Adapter<GetFeaturedCategoriesQuery.CategoriesFeatured> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetFeaturedCategoriesQuery.CategoriesFeatured {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding to the start of the buffered object, which obj(true) makes possible, lets the
      // fragment adapter read its own fields from the same entry, including keys the loop above
      // did not select.
      reader.rewind()
      val featuredCategoryFields =
          FeaturedCategoryFieldsImpl_ResponseAdapter.FeaturedCategoryFields.fromJson(reader,
          customScalarAdapters)
      // The !! throws if the entry had no __typename key.
      return GetFeaturedCategoriesQuery.CategoriesFeatured(
        __typename = __typename!!,
        featuredCategoryFields = featuredCategoryFields
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetFeaturedCategoriesQuery.CategoriesFeatured,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      FeaturedCategoryFieldsImpl_ResponseAdapter.FeaturedCategoryFields.toJson(writer,
          customScalarAdapters, value.featuredCategoryFields)
    }
  }
}
