/*
 * Converts the SimilarListingFields fragment between JSON and its Kotlin data classes, with one
 * adapter object for each nested type. The top-level adapter reads the listing fields itself and
 * hands the thumbnail to Thumbnail, which hands its rendition to Rendition; sellerInfo goes to
 * SellerInfo. Each fromJson loops on selectName against its own RESPONSE_NAMES, stores values by
 * index until no listed name matches, and then builds the result. Each toJson writes its fields in
 * RESPONSE_NAMES order. ID fields go through the custom scalar adapter registered for their type.
 */
@file:Suppress("RemoveRedundantBackticks", "ObjectPropertyName", "ClassName", "DEPRECATION", "UNCHECKED_CAST")

package ch.tutti.catalog.fragment

import ch.tutti.graphql_tutti.type.ListingID
import ch.tutti.graphql_tutti.type.PublicAccountID
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SimilarListingFieldsImpl_ResponseAdapter {

  object SimilarListingFields : Adapter<ch.tutti.catalog.fragment.SimilarListingFields> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.SimilarListingFields {
      var _listingID: String? = null
      var _title: String? = null
      var _formattedPrice: String? = null
      var _thumbnail: ch.tutti.catalog.fragment.SimilarListingFields.Thumbnail? = null
      var _sellerInfo: ch.tutti.catalog.fragment.SimilarListingFields.SellerInfo? = null
      while(true) {
        // selectName gives the position of the next field in RESPONSE_NAMES, and any result
        // outside 0 to 4 ends the loop through the else branch.
        when (reader.selectName(RESPONSE_NAMES)) {
          // listingID is read through the adapter that customScalarAdapters holds for the
          // ListingID scalar type, so it can only be read if an adapter is registered for that
          // type.
          0 -> _listingID = customScalarAdapters.responseAdapterFor<String>(ListingID.type).fromJson(reader, customScalarAdapters)
          1 -> _title = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _formattedPrice = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // obj() reads a nested JSON object with the Thumbnail adapter, and nullable() accepts a
          // JSON null, which leaves _thumbnail null.
          3 -> _thumbnail = Thumbnail.obj().nullable().fromJson(reader, customScalarAdapters)
          4 -> _sellerInfo = SellerInfo.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If listingID or title was never read, the !! throws NullPointerException; formattedPrice,
      // thumbnail and sellerInfo may stay null.
      return ch.tutti.catalog.fragment.SimilarListingFields(
        listingID = _listingID!!,
        title = _title!!,
        formattedPrice = _formattedPrice,
        thumbnail = _thumbnail,
        sellerInfo = _sellerInfo
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.catalog.fragment.SimilarListingFields) {
      writer.name("listingID")
      customScalarAdapters.responseAdapterFor<String>(ListingID.type).toJson(writer, customScalarAdapters, value.listingID)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("formattedPrice")
      // NullableStringAdapter writes a null formattedPrice as a JSON null instead of leaving the
      // key out.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.formattedPrice)
      writer.name("thumbnail")
      Thumbnail.obj().nullable().toJson(writer, customScalarAdapters, value.thumbnail)
      writer.name("sellerInfo")
      SellerInfo.obj().nullable().toJson(writer, customScalarAdapters, value.sellerInfo)
    }

    /**
     * Order matters here, because the branches 0 to 4 in fromJson stand for positions in this
     * list.
     */
    val RESPONSE_NAMES: List<String> = listOf("listingID", "title", "formattedPrice", "thumbnail", "sellerInfo")
  }

  object Thumbnail : Adapter<ch.tutti.catalog.fragment.SimilarListingFields.Thumbnail> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.SimilarListingFields.Thumbnail {
      var _rendition: ch.tutti.catalog.fragment.SimilarListingFields.Rendition? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _rendition = Rendition.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.SimilarListingFields.Thumbnail(
        rendition = _rendition
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.catalog.fragment.SimilarListingFields.Thumbnail) {
      writer.name("rendition")
      Rendition.obj().nullable().toJson(writer, customScalarAdapters, value.rendition)
    }

    val RESPONSE_NAMES: List<String> = listOf("rendition")
  }

  object Rendition : Adapter<ch.tutti.catalog.fragment.SimilarListingFields.Rendition> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.SimilarListingFields.Rendition {
      var _src: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A rendition object without src fails at this !!, although the enclosing Thumbnail does
      // accept a null rendition.
      return ch.tutti.catalog.fragment.SimilarListingFields.Rendition(
        src = _src!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.catalog.fragment.SimilarListingFields.Rendition) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }

    val RESPONSE_NAMES: List<String> = listOf("src")
  }

  object SellerInfo : Adapter<ch.tutti.catalog.fragment.SimilarListingFields.SellerInfo> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.SimilarListingFields.SellerInfo {
      var _publicAccountID: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _publicAccountID = customScalarAdapters.responseAdapterFor<String>(PublicAccountID.type).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // sellerInfo may be null as a whole, but when it is present, publicAccountID must be present
      // too.
      return ch.tutti.catalog.fragment.SimilarListingFields.SellerInfo(
        publicAccountID = _publicAccountID!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.catalog.fragment.SimilarListingFields.SellerInfo) {
      writer.name("publicAccountID")
      customScalarAdapters.responseAdapterFor<String>(PublicAccountID.type).toJson(writer, customScalarAdapters, value.publicAccountID)
    }

    val RESPONSE_NAMES: List<String> = listOf("publicAccountID")
  }
}
