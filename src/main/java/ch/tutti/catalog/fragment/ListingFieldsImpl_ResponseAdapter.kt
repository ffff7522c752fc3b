/*
 * Converts the JSON of one listing, and the objects nested in it, to and from the ListingFields
 * model and its nested types, with one adapter object per type. Each fromJson walks the fields of
 * a JSON object that is already open, matching names against RESPONSE_NAMES with selectName, keeps
 * each value in a local variable, and builds the model at the end, throwing if a required field
 * never arrived. Nested objects are read by wrapping the child adapter in obj() and nullable(),
 * which open and close the child object and let a JSON null through. toJson walks the same path in
 * reverse, writing every field in RESPONSE_NAMES order through the same adapter chains. ID and
 * time values go through whatever adapters customScalarAdapters holds for the ListingID,
 * PublicAccountID and Time scalars, so one instance is passed down the whole tree.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.ListingID
import ch.tutti.graphql_tutti.type.PublicAccountID
import ch.tutti.graphql_tutti.type.Time
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import java.util.Date

/**
 * Namespace for the adapters below. They refer to each other by name, for example ListingFields to
 * PostcodeInformation to Canton to CircularIcon, so the nesting of the JSON follows these calls.
 */
@StabilityInferred(parameters = 1)
object ListingFieldsImpl_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  object Canton : Adapter<ch.tutti.catalog.fragment.ListingFields.Canton> {
    /**
     * The index of each name here is the number that selectName returns, so the branches in
     * fromJson depend on this order. Reordering the list without renumbering the branches would
     * put values into the wrong fields.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "shortName", "circularIcon")

    /**
     * Reads the fields of a canton object. Only name is required: if it is missing, the name!!
     * below throws a NullPointerException. If a key appears twice, the later value overwrites the
     * earlier one.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.Canton {
      var name: String? = null
      var shortName: String? = null
      var circularIcon: ch.tutti.catalog.fragment.ListingFields.CircularIcon? = null
      // The loop ends at the first selectName result that is not one of the listed indices, which
      // happens once the reader has no more names to match in this object.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> shortName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // circularIcon may be JSON null. Otherwise obj() opens the nested object, lets
          // CircularIcon read its src, and closes it again.
          2 -> circularIcon = CircularIcon.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, {"name":"Bern"} yields Canton(name = "Bern", shortName = null, circularIcon =
      // null), because absent optional fields keep their initial null.
      return ch.tutti.catalog.fragment.ListingFields.Canton(
        name = name!!,
        shortName = shortName,
        circularIcon = circularIcon
      )
    }

    /**
     * Writes only the field names and values. Opening and closing the surrounding object is left
     * to obj() or to the caller. Null optional fields are still written, as JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.Canton) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("shortName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shortName)
      writer.name("circularIcon")
      CircularIcon.obj().nullable().toJson(writer, customScalarAdapters, value.circularIcon)
    }
  }

  @StabilityInferred(parameters = 0)
  object CircularIcon : Adapter<ch.tutti.catalog.fragment.ListingFields.CircularIcon> {
    /**
     * A single name, so selectName can only return 0 for src.
     */
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.CircularIcon {
      var src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // src is required. An object without it, such as {}, fails at src!! with a
      // NullPointerException.
      return ch.tutti.catalog.fragment.ListingFields.CircularIcon(
        src = src!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.CircularIcon) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }

  @StabilityInferred(parameters = 0)
  object Image : Adapter<ch.tutti.catalog.fragment.ListingFields.Image> {
    /**
     * Each entry in a listing's images list holds one rendition, read by Rendition. Thumbnail uses
     * Rendition1 and Logo uses Rendition2 for the same src-only shape.
     */
    val RESPONSE_NAMES: List<String> = listOf("rendition")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.Image {
      var rendition: ch.tutti.catalog.fragment.ListingFields.Rendition? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing or null rendition both end up as null, so Image never fails on an empty
          // object.
          0 -> rendition = Rendition.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingFields.Image(
        rendition = rendition
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.Image) {
      writer.name("rendition")
      Rendition.obj().nullable().toJson(writer, customScalarAdapters, value.rendition)
    }
  }

  @StabilityInferred(parameters = 0)
  object ListingFields : Adapter<ch.tutti.catalog.fragment.ListingFields> {
    /**
     * Eleven names, matched by branches 0 to 10 below. A new field needs a name here, a branch
     * with its index, a local variable, a constructor argument and a write in toJson, all kept in
     * the same order.
     */
    val RESPONSE_NAMES: List<String> = listOf("listingID", "title", "address",
        "formattedPrice", "images", "timestamp", "postcodeInformation", "highlighted", "thumbnail",
        "sellerInfo", "formattedSource")

    /**
     * Top-level reader for one listing. It is not wrapped in obj() here, so the caller must
     * already have opened the listing object before calling it. Only listingID and title are
     * required, and a listing without either throws at the !! checks below.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields {
      var listingID: String? = null
      var title: String? = null
      var address: String? = null
      var formattedPrice: String? = null
      var images: List<ch.tutti.catalog.fragment.ListingFields.Image?>? = null
      var timestamp: Date? = null
      var postcodeInformation: ch.tutti.catalog.fragment.ListingFields.PostcodeInformation? = null
      var highlighted: Boolean? = null
      var thumbnail: ch.tutti.catalog.fragment.ListingFields.Thumbnail? = null
      var sellerInfo: ch.tutti.catalog.fragment.ListingFields.SellerInfo? = null
      var formattedSource: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The listing ID is read by the adapter registered for the ListingID scalar and arrives
          // as a String. How the JSON value is turned into that String is decided by that
          // registration, not here.
          0 -> listingID = customScalarAdapters.responseAdapterFor<String>(ListingID.type).fromJson(reader, customScalarAdapters)
          1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> address = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> formattedPrice = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Two levels of nullability: the whole list may be null, and so may each entry. For
          // example, "images": [null, {"rendition":{"src":"a"}}] gives a list of two, with null
          // first and an Image second.
          4 -> images = Image.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // The timestamp becomes a java.util.Date through the adapter held for the Time scalar,
          // so the accepted text format depends on that adapter. JSON null is passed through as
          // null by nullable() before that adapter is called.
          5 -> timestamp = customScalarAdapters.responseAdapterFor<Date>(Time.type).nullable().fromJson(reader, customScalarAdapters)
          6 -> postcodeInformation = PostcodeInformation.obj().nullable().fromJson(reader, customScalarAdapters)
          7 -> highlighted = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          8 -> thumbnail = Thumbnail.obj().nullable().fromJson(reader, customScalarAdapters)
          9 -> sellerInfo = SellerInfo.obj().nullable().fromJson(reader, customScalarAdapters)
          10 -> formattedSource = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Every optional field that was never seen stays null. An object holding only listingID and
      // title therefore yields a listing whose other nine fields are all null.
      return ch.tutti.catalog.fragment.ListingFields(
        listingID = listingID!!,
        title = title!!,
        address = address,
        formattedPrice = formattedPrice,
        images = images,
        timestamp = timestamp,
        postcodeInformation = postcodeInformation,
        highlighted = highlighted,
        thumbnail = thumbnail,
        sellerInfo = sellerInfo,
        formattedSource = formattedSource
      )
    }

    /**
     * Writes the eleven fields in the same order as RESPONSE_NAMES, through the same adapter
     * chains as fromJson. Reading the output back with fromJson therefore yields an equal set of
     * field values, as long as the scalar adapters round-trip.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields) {
      writer.name("listingID")
      customScalarAdapters.responseAdapterFor<String>(ListingID.type).toJson(writer, customScalarAdapters, value.listingID)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("address")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.address)
      writer.name("formattedPrice")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.formattedPrice)
      writer.name("images")
      // A null list is written as null, and each null entry inside a list is written as null in
      // its position, so list length and order are kept.
      Image.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
      writer.name("timestamp")
      customScalarAdapters.responseAdapterFor<Date>(Time.type).nullable().toJson(writer, customScalarAdapters, value.timestamp)
      writer.name("postcodeInformation")
      PostcodeInformation.obj().nullable().toJson(writer, customScalarAdapters, value.postcodeInformation)
      writer.name("highlighted")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.highlighted)
      writer.name("thumbnail")
      Thumbnail.obj().nullable().toJson(writer, customScalarAdapters, value.thumbnail)
      writer.name("sellerInfo")
      SellerInfo.obj().nullable().toJson(writer, customScalarAdapters, value.sellerInfo)
      writer.name("formattedSource")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.formattedSource)
    }
  }

  /**
   * Seller logo holder. Its rendition goes through Rendition2, not Rendition or Rendition1,
   * because its model type is ListingFields.Rendition2.
   */
  @StabilityInferred(parameters = 0)
  object Logo : Adapter<ch.tutti.catalog.fragment.ListingFields.Logo> {
    val RESPONSE_NAMES: List<String> = listOf("rendition")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.Logo {
      var rendition: ch.tutti.catalog.fragment.ListingFields.Rendition2? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> rendition = Rendition2.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingFields.Logo(
        rendition = rendition
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.Logo) {
      writer.name("rendition")
      Rendition2.obj().nullable().toJson(writer, customScalarAdapters, value.rendition)
    }
  }

  @StabilityInferred(parameters = 0)
  object PostcodeInformation : Adapter<ch.tutti.catalog.fragment.ListingFields.PostcodeInformation> {
    /**
     * All three fields are optional, so even an empty object {} gives a PostcodeInformation with
     * every field null.
     */
    val RESPONSE_NAMES: List<String> = listOf("canton", "locationName", "postcode")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.PostcodeInformation {
      var canton: ch.tutti.catalog.fragment.ListingFields.Canton? = null
      var locationName: String? = null
      var postcode: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A present canton must still carry its name, since Canton.fromJson throws without one.
          // Only a null or absent canton is accepted here.
          0 -> canton = Canton.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> locationName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> postcode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingFields.PostcodeInformation(
        canton = canton,
        locationName = locationName,
        postcode = postcode
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.PostcodeInformation) {
      writer.name("canton")
      Canton.obj().nullable().toJson(writer, customScalarAdapters, value.canton)
      writer.name("locationName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.locationName)
      writer.name("postcode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.postcode)
    }
  }

  /**
   * Reads the rendition of an Image, with src required.
   */
  @StabilityInferred(parameters = 0)
  object Rendition : Adapter<ch.tutti.catalog.fragment.ListingFields.Rendition> {
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.Rendition {
      var src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingFields.Rendition(
        src = src!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.Rendition) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }

  /**
   * Reads the rendition of a Thumbnail. It has the same shape as Rendition but is built as
   * ListingFields.Rendition1, so the two adapters are not interchangeable.
   */
  @StabilityInferred(parameters = 0)
  object Rendition1 : Adapter<ch.tutti.catalog.fragment.ListingFields.Rendition1> {
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.Rendition1 {
      var src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingFields.Rendition1(
        src = src!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.Rendition1) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }

  /**
   * Reads the rendition of a seller Logo, built as ListingFields.Rendition2, with src required as
   * in the other two.
   */
  @StabilityInferred(parameters = 0)
  object Rendition2 : Adapter<ch.tutti.catalog.fragment.ListingFields.Rendition2> {
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.Rendition2 {
      var src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingFields.Rendition2(
        src = src!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.Rendition2) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }

  @StabilityInferred(parameters = 0)
  object SellerInfo : Adapter<ch.tutti.catalog.fragment.ListingFields.SellerInfo> {
    /**
     * publicAccountID is required. alias and logo may be null or absent.
     */
    val RESPONSE_NAMES: List<String> = listOf("publicAccountID", "alias", "logo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.SellerInfo {
      var publicAccountID: String? = null
      var alias: String? = null
      var logo: ch.tutti.catalog.fragment.ListingFields.Logo? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The account ID goes through the adapter registered for the PublicAccountID scalar, in
          // the same way as listingID uses ListingID.
          0 -> publicAccountID = customScalarAdapters.responseAdapterFor<String>(PublicAccountID.type).fromJson(reader, customScalarAdapters)
          1 -> alias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> logo = Logo.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, {"publicAccountID":"x","logo":null} yields SellerInfo(publicAccountID = "x",
      // alias = null, logo = null). The same object without publicAccountID throws at the !!
      // check.
      return ch.tutti.catalog.fragment.ListingFields.SellerInfo(
        publicAccountID = publicAccountID!!,
        alias = alias,
        logo = logo
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.SellerInfo) {
      writer.name("publicAccountID")
      customScalarAdapters.responseAdapterFor<String>(PublicAccountID.type).toJson(writer, customScalarAdapters, value.publicAccountID)
      writer.name("alias")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.alias)
      writer.name("logo")
      Logo.obj().nullable().toJson(writer, customScalarAdapters, value.logo)
    }
  }

  @StabilityInferred(parameters = 0)
  object Thumbnail : Adapter<ch.tutti.catalog.fragment.ListingFields.Thumbnail> {
    val RESPONSE_NAMES: List<String> = listOf("rendition")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingFields.Thumbnail {
      // The thumbnail's rendition may be null, in which case the Thumbnail wraps a null rendition
      // rather than being null itself.
      var rendition: ch.tutti.catalog.fragment.ListingFields.Rendition1? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> rendition = Rendition1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingFields.Thumbnail(
        rendition = rendition
      )
    }

    /**
     * Writes rendition even when it is null, so the written object always contains the key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingFields.Thumbnail) {
      writer.name("rendition")
      Rendition1.obj().nullable().toJson(writer, customScalarAdapters, value.rendition)
    }
  }
}
