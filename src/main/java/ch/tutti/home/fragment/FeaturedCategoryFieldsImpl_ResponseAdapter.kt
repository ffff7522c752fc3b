/*
 * Converts the featured category fragment between JSON and FeaturedCategoryFields, using one
 * adapter for each nesting level. Reading goes top-down. The outer adapter reads its four fields
 * and passes the mainImage object to MainImage, which passes rendition to Rendition; each nested
 * call is wrapped with obj() and nullable(). The two custom scalar fields use whatever adapter
 * customScalarAdapters holds for their GraphQL type, so the same instance is passed down every
 * call. Writing mirrors reading, in a fixed field order.
 */
package ch.tutti.home.fragment

import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object FeaturedCategoryFieldsImpl_ResponseAdapter {
  object FeaturedCategoryFields : Adapter<ch.tutti.home.fragment.FeaturedCategoryFields> {
    /**
     * Each name's position in this list is the index selectName returns, so the order must match
     * the when branches in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "categoryID",
      "label",
      "searchToken",
      "mainImage"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.home.fragment.FeaturedCategoryFields {
      // Locals start as null so fields can arrive in any order, and a field absent from the JSON
      // stays null.
      var _categoryID: String? = null
      var _label: String? = null
      var _searchToken: String? = null
      var _mainImage: ch.tutti.home.fragment.FeaturedCategoryFields.MainImage? = null
      while (true) {
        // Each pass reads one field, and any result other than 0 to 3 ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader, customScalarAdapters)
          1 -> _label = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _searchToken = customScalarAdapters.responseAdapterFor<String>(SearchToken.type).nullable().fromJson(reader, customScalarAdapters)
          // nullable() passes a JSON null through as null; obj() reads the nested object through
          // the MainImage adapter below.
          3 -> _mainImage = MainImage.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! checks throw if categoryID or label never appeared. For example, an object that
      // holds only a label fails here.
      return ch.tutti.home.fragment.FeaturedCategoryFields(
        categoryID = _categoryID!!,
        label = _label!!,
        searchToken = _searchToken,
        mainImage = _mainImage
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.home.fragment.FeaturedCategoryFields,
    ) {
      // Writes only name/value pairs; opening and closing the enclosing object is left to the
      // caller.
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters, value.categoryID)
      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
      writer.name("searchToken")
      // A null searchToken is written as a JSON null, not omitted.
      customScalarAdapters.responseAdapterFor<String>(SearchToken.type).nullable().toJson(writer, customScalarAdapters, value.searchToken)
      writer.name("mainImage")
      MainImage.obj().nullable().toJson(writer, customScalarAdapters, value.mainImage)
    }
  }

  object MainImage : Adapter<ch.tutti.home.fragment.FeaturedCategoryFields.MainImage> {
    val RESPONSE_NAMES: List<String> = listOf(
      "rendition"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.home.fragment.FeaturedCategoryFields.MainImage {
      // A mainImage object without a rendition key gives MainImage(rendition = null).
      var _rendition: ch.tutti.home.fragment.FeaturedCategoryFields.Rendition? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _rendition = Rendition.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.home.fragment.FeaturedCategoryFields.MainImage(
        rendition = _rendition
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.home.fragment.FeaturedCategoryFields.MainImage,
    ) {
      writer.name("rendition")
      // obj() opens and closes the nested rendition object around Rendition's pairs.
      Rendition.obj().nullable().toJson(writer, customScalarAdapters,
          value.rendition)
    }
  }

  object Rendition : Adapter<ch.tutti.home.fragment.FeaturedCategoryFields.Rendition> {
    val RESPONSE_NAMES: List<String> = listOf(
      "src"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.home.fragment.FeaturedCategoryFields.Rendition {
      var _src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // src is required, so a rendition object without it throws on the !! check, unlike the
      // nullable rendition itself.
      return ch.tutti.home.fragment.FeaturedCategoryFields.Rendition(
        src = _src!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.home.fragment.FeaturedCategoryFields.Rendition,
    ) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }
}
