/*
 * Converts the listing-details fragment between Apollo JSON streams and the ListingDetailsFields
 * model tree, with one Adapter object for each nested model type. Each fromJson gathers values
 * into local variables by matching keys against its RESPONSE_NAMES list, then builds the model; a
 * !! throws when a required key never appeared. Each toJson writes the same keys in a fixed order,
 * while the obj() wrapper at each call site opens and closes the nested JSON object. Types chosen
 * by __typename, and types that embed another fragment, read __typename first and then rewind the
 * same object, so their call sites wrap them with obj(true).
 */
package ch.tutti.catalog.fragment

import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.Language
import ch.tutti.graphql_tutti.type.ListingID
import ch.tutti.graphql_tutti.type.ListingPropertyID
import ch.tutti.graphql_tutti.type.PublicAccountID
import ch.tutti.graphql_tutti.type.Time
import ch.tutti.graphql_tutti.type.adapter.Language_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes

import java.util.Date

/**
 * Holds one adapter per nested model type. Rendition, Rendition1 and Rendition2 have identical
 * bodies, but each builds its own model class, so they cannot be swapped for one another.
 */
object ListingDetailsFieldsImpl_ResponseAdapter {
  /**
   * Reads and writes the fields of a JSON object that the caller has already opened: neither
   * method calls beginObject or endObject itself, unlike the nested adapters, which get that from
   * obj().
   */
  object ListingDetailsFields : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields> {
    /**
     * Positions in this list are part of the contract: selectName returns the index of the matched
     * key, and the when-branches 0 to 18 in fromJson depend on this order. Inserting or reordering
     * a name here means renumbering every branch below it.
     */
    val RESPONSE_NAMES: List<String> = listOf("listingID", "body", "address", "formattedPrice",
        "formattedSource", "highlighted", "images", "language", "phoneInfo", "postcodeInformation",
        "primaryCategory", "properties", "replyInfo", "sellerInfo", "thumbnail", "timestamp", "title",
        "externalURL", "similarListings")

    /**
     * Key order in the input does not matter, because each value is sent to its variable by name.
     * If a key appears twice, the later value overwrites the earlier one. Only listingID, title
     * and similarListings are required, and the constructor call at the end enforces that.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields {
      // Every slot starts as null, so after the loop a null means either the key was absent or its
      // JSON value was null. The nullable fields cannot tell these two cases apart.
      var _listingID: String? = null
      var _body: String? = null
      var _address: String? = null
      var _formattedPrice: String? = null
      var _formattedSource: String? = null
      var _highlighted: Boolean? = null
      var _images: List<ch.tutti.catalog.fragment.ListingDetailsFields.Image?>? = null
      var _language: Language? = null
      var _phoneInfo: ch.tutti.catalog.fragment.ListingDetailsFields.PhoneInfo? = null
      var _postcodeInformation: ch.tutti.catalog.fragment.ListingDetailsFields.PostcodeInformation? = null
      var _primaryCategory: ch.tutti.catalog.fragment.ListingDetailsFields.PrimaryCategory? = null
      var _properties: List<ch.tutti.catalog.fragment.ListingDetailsFields.Property?>? = null
      var _replyInfo: ch.tutti.catalog.fragment.ListingDetailsFields.ReplyInfo? = null
      var _sellerInfo: ch.tutti.catalog.fragment.ListingDetailsFields.SellerInfo? = null
      var _thumbnail: ch.tutti.catalog.fragment.ListingDetailsFields.Thumbnail? = null
      var _timestamp: Date? = null
      var _title: String? = null
      var _externalURL: String? = null
      var _similarListings: ch.tutti.catalog.fragment.ListingDetailsFields.SimilarListings? = null
      // Runs until selectName returns something other than an index from 0 to 18, and the else
      // branch then leaves the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // listingID is a custom scalar, so its decoding is whatever adapter the
          // CustomScalarAdapters registry holds for ListingID.type. The result is used as a
          // String.
          0 -> _listingID = customScalarAdapters.responseAdapterFor<String>(ListingID.type).fromJson(reader, customScalarAdapters)
          1 -> _body = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _address = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _formattedPrice = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _formattedSource = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _highlighted = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // There are two nullable layers: the outer one accepts a null list and the inner one
          // accepts null entries. For example, [null, {"rendition":{"src":"a"}}] gives a
          // two-element list whose first item is null.
          6 -> _images = Image.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // The Language enum is decoded by its own adapter, wrapped so that a JSON null becomes a
          // null language.
          7 -> _language = Language_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          8 -> _phoneInfo = PhoneInfo.obj().nullable().fromJson(reader, customScalarAdapters)
          9 -> _postcodeInformation = PostcodeInformation.obj().nullable().fromJson(reader, customScalarAdapters)
          10 -> _primaryCategory = PrimaryCategory.obj().nullable().fromJson(reader, customScalarAdapters)
          // obj(true) buffers each property object, which lets Property.fromJson rewind after it
          // reads __typename. Removing the flag would leave that rewind with nothing to go back
          // to.
          11 -> _properties = Property.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // This is buffered for the same reason as properties: ReplyInfo.fromJson may rewind up
          // to three times over one object.
          12 -> _replyInfo = ReplyInfo.obj(true).nullable().fromJson(reader, customScalarAdapters)
          13 -> _sellerInfo = SellerInfo.obj().nullable().fromJson(reader, customScalarAdapters)
          14 -> _thumbnail = Thumbnail.obj().nullable().fromJson(reader, customScalarAdapters)
          // The Time scalar becomes a java.util.Date only through the adapter registered for
          // Time.type. The nullable() wrapper lets a JSON null through as a null timestamp.
          15 -> _timestamp = customScalarAdapters.responseAdapterFor<Date>(Time.type).nullable().fromJson(reader, customScalarAdapters)
          // title is read with the non-null StringAdapter, unlike the other text fields, so a
          // missing title is caught at construction.
          16 -> _title = StringAdapter.fromJson(reader, customScalarAdapters)
          17 -> _externalURL = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // There is no nullable() wrapper here, so the value must be an object. If the key is
          // absent, the variable stays null and the !! at construction fails.
          18 -> _similarListings = SimilarListings.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Each !! throws NullPointerException when its key was never seen. For example, a response
      // that has everything except "title" parses all other fields and then fails on this line.
      return ch.tutti.catalog.fragment.ListingDetailsFields(_listingID!!, _body, _address, _formattedPrice, _formattedSource, _highlighted, _images, _language, _phoneInfo, _postcodeInformation, _primaryCategory, _properties, _replyInfo, _sellerInfo, _thumbnail, _timestamp, _title!!, _externalURL, _similarListings!!)
    }

    /**
     * Writes all 19 keys in RESPONSE_NAMES order. Nullable values are written through nullable
     * adapters rather than skipped, so absent data appears as JSON null, and fromJson can read the
     * output back because it matches by name.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields,
    ) {
      writer.name("listingID")
      // The same registry adapter serialises the ID on the way out, so the read and write formats
      // of ListingID come from one place.
      customScalarAdapters.responseAdapterFor<String>(ListingID.type).toJson(writer, customScalarAdapters, value.listingID)
      writer.name("body")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.body)
      writer.name("address")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.address)
      writer.name("formattedPrice")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.formattedPrice)
      writer.name("formattedSource")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.formattedSource)
      writer.name("highlighted")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.highlighted)
      writer.name("images")
      // Uses the same adapter chain as the read side, so null lists and null entries are written
      // back as nulls in the same positions.
      Image.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
      writer.name("language")
      Language_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.language)
      writer.name("phoneInfo")
      PhoneInfo.obj().nullable().toJson(writer, customScalarAdapters, value.phoneInfo)
      writer.name("postcodeInformation")
      PostcodeInformation.obj().nullable().toJson(writer, customScalarAdapters, value.postcodeInformation)
      writer.name("primaryCategory")
      PrimaryCategory.obj().nullable().toJson(writer, customScalarAdapters, value.primaryCategory)
      writer.name("properties")
      // Keeps the obj(true) chain from fromJson, so the property list is written with the same
      // adapter composition it was read with.
      Property.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.properties)
      writer.name("replyInfo")
      ReplyInfo.obj(true).nullable().toJson(writer, customScalarAdapters, value.replyInfo)
      writer.name("sellerInfo")
      SellerInfo.obj().nullable().toJson(writer, customScalarAdapters, value.sellerInfo)
      writer.name("thumbnail")
      Thumbnail.obj().nullable().toJson(writer, customScalarAdapters, value.thumbnail)
      writer.name("timestamp")
      // Uses the Date-to-Time mapping from the registry in reverse. A null timestamp is written as
      // JSON null.
      customScalarAdapters.responseAdapterFor<Date>(Time.type).nullable().toJson(writer, customScalarAdapters, value.timestamp)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("externalURL")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalURL)
      writer.name("similarListings")
      // There is no null guard, which matches the non-null similarListings field that fromJson
      // guarantees through its !!.
      SimilarListings.obj().toJson(writer, customScalarAdapters, value.similarListings)
    }
  }

  /**
   * An image object with no rendition key, or with a null rendition, still produces an Image whose
   * rendition is null.
   */
  object Image : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Image> {
    val RESPONSE_NAMES: List<String> = listOf("rendition")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Image {
      var _rendition: ch.tutti.catalog.fragment.ListingDetailsFields.Rendition? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _rendition = Rendition.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.Image(_rendition)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Image,
    ) {
      writer.name("rendition")
      Rendition.obj().nullable().toJson(writer, customScalarAdapters, value.rendition)
    }
  }

  /**
   * src is the only key and it is required, so {} or {"src":null} does not produce a Rendition.
   */
  object Rendition : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Rendition> {
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Rendition {
      var _src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // This fails with NullPointerException when the object had no src key.
      return ch.tutti.catalog.fragment.ListingDetailsFields.Rendition(_src!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Rendition,
    ) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }

  /**
   * Both fields are optional, so an empty object {} yields PhoneInfo(null, null) rather than an
   * error.
   */
  object PhoneInfo : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.PhoneInfo> {
    val RESPONSE_NAMES: List<String> = listOf("isMobile", "phoneHash")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.PhoneInfo {
      var _isMobile: Boolean? = null
      var _phoneHash: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _isMobile = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _phoneHash = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.PhoneInfo(_isMobile, _phoneHash)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.PhoneInfo,
    ) {
      writer.name("isMobile")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isMobile)
      writer.name("phoneHash")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneHash)
    }
  }

  /**
   * name is required, while shortName and circularIcon may be null or absent. For example,
   * {"name":"N"} gives Canton("N", null, null).
   */
  object Canton : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Canton> {
    val RESPONSE_NAMES: List<String> = listOf("name", "shortName", "circularIcon")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Canton {
      var _name: String? = null
      var _shortName: String? = null
      var _circularIcon: ch.tutti.catalog.fragment.ListingDetailsFields.CircularIcon? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _shortName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // CircularIcon is nested one level below the canton and requires its own src.
          2 -> _circularIcon = CircularIcon.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only name is checked here; the missing optional fields simply pass through as null.
      return ch.tutti.catalog.fragment.ListingDetailsFields.Canton(_name!!, _shortName, _circularIcon)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Canton,
    ) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("shortName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shortName)
      writer.name("circularIcon")
      CircularIcon.obj().nullable().toJson(writer, customScalarAdapters, value.circularIcon)
    }
  }

  /**
   * This has the same shape as the Rendition adapters: a single required src, built into the
   * CircularIcon model.
   */
  object CircularIcon : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.CircularIcon> {
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.CircularIcon {
      var _src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.CircularIcon(_src!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.CircularIcon,
    ) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }

  /**
   * All three fields are optional. canton goes through Canton, which in turn reads CircularIcon,
   * giving the chain postcodeInformation, canton, circularIcon.
   */
  object PostcodeInformation : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.PostcodeInformation> {
    val RESPONSE_NAMES: List<String> = listOf("canton", "locationName", "postcode")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.PostcodeInformation {
      var _canton: ch.tutti.catalog.fragment.ListingDetailsFields.Canton? = null
      var _locationName: String? = null
      var _postcode: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _canton = Canton.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> _locationName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _postcode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An empty object {} is valid here and yields a PostcodeInformation with three nulls.
      return ch.tutti.catalog.fragment.ListingDetailsFields.PostcodeInformation(_canton, _locationName, _postcode)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.PostcodeInformation,
    ) {
      writer.name("canton")
      Canton.obj().nullable().toJson(writer, customScalarAdapters, value.canton)
      writer.name("locationName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.locationName)
      writer.name("postcode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.postcode)
    }
  }

  /**
   * categoryID and label are required, and parent is optional. Parent reads only categoryID and
   * label, with no parent of its own, so the category chain stops after one level.
   */
  object PrimaryCategory : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.PrimaryCategory> {
    val RESPONSE_NAMES: List<String> = listOf("categoryID", "label", "parent")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.PrimaryCategory {
      var _categoryID: String? = null
      var _label: String? = null
      var _parent: ch.tutti.catalog.fragment.ListingDetailsFields.Parent? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // CategoryID is another custom scalar, decoded by whatever adapter the registry holds
          // for CategoryID.type.
          0 -> _categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader, customScalarAdapters)
          1 -> _label = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _parent = Parent.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both required fields are checked together; whichever key is missing first in argument
      // order raises the exception.
      return ch.tutti.catalog.fragment.ListingDetailsFields.PrimaryCategory(_categoryID!!, _label!!, _parent)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.PrimaryCategory,
    ) {
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters, value.categoryID)
      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
      writer.name("parent")
      Parent.obj().nullable().toJson(writer, customScalarAdapters, value.parent)
    }
  }

  /**
   * This reads the same two required fields as PrimaryCategory but has no parent key, so any
   * parent nested deeper in the JSON is not read.
   */
  object Parent : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Parent> {
    val RESPONSE_NAMES: List<String> = listOf("categoryID", "label")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Parent {
      var _categoryID: String? = null
      var _label: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader, customScalarAdapters)
          1 -> _label = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // {"categoryID":"c"} without a label fails here even though the ID parsed.
      return ch.tutti.catalog.fragment.ListingDetailsFields.Parent(_categoryID!!, _label!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Parent,
    ) {
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters, value.categoryID)
      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
    }
  }

  /**
   * Adapter for one list entry of properties, selected by __typename; only the ListingPropertyText
   * shape carries fields.
   */
  object Property : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Property> {
    /**
     * Only __typename is listed, so the first pass stores no other property fields; those are read
     * after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reads the same object in two passes. For example,
     * {"__typename":"ListingPropertyText","listingPropertyID":"p","label":"L","text":"T"} fills
     * onListingPropertyText, while any other typename still returns a Property whose fragment slot
     * is null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Property {
      var _onListingPropertyText: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingPropertyText? = null
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // check throws IllegalStateException with this message when the object has no __typename,
      // because the type test below cannot run without it.
      check(__typename != null) {
        "__typename was not found"
      }
      // The inline fragment is read again from the start of the object when the typename matches.
      if (possibleTypes("ListingPropertyText").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // rewind depends on the buffered reader that obj(true) supplies at the call sites; this
        // adapter never buffers anything itself.
        reader.rewind()
        _onListingPropertyText = OnListingPropertyText.fromJson(reader, customScalarAdapters)
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.Property(__typename, _onListingPropertyText)
    }

    /**
     * Writes __typename and then, when present, the fragment's fields directly into the same
     * object without a nested key. This reproduces the flat shape that fromJson reads.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Property,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      if (value.onListingPropertyText != null) {
        OnListingPropertyText.toJson(writer, customScalarAdapters, value.onListingPropertyText)
      }
    }
  }

  /**
   * All three fields are required, so an object typed ListingPropertyText that lacks text fails at
   * construction.
   */
  object OnListingPropertyText : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.OnListingPropertyText> {
    val RESPONSE_NAMES: List<String> = listOf("listingPropertyID", "label", "text")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.ListingDetailsFields.OnListingPropertyText {
      var _listingPropertyID: String? = null
      var _label: String? = null
      var _text: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // listingPropertyID is decoded through the registry entry for ListingPropertyID.type.
          0 -> _listingPropertyID = customScalarAdapters.responseAdapterFor<String>(ListingPropertyID.type).fromJson(reader, customScalarAdapters)
          1 -> _label = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _text = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // This runs after the rewind in Property, so a missing key here aborts the whole Property
      // read.
      return ch.tutti.catalog.fragment.ListingDetailsFields.OnListingPropertyText(_listingPropertyID!!, _label!!, _text!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingPropertyText,
    ) {
      writer.name("listingPropertyID")
      customScalarAdapters.responseAdapterFor<String>(ListingPropertyID.type).toJson(writer, customScalarAdapters, value.listingPropertyID)
      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
      writer.name("text")
      StringAdapter.toJson(writer, customScalarAdapters, value.text)
    }
  }

  /**
   * Adapter for the reply options of a listing, split into three possible shapes by __typename.
   */
  object ReplyInfo : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.ReplyInfo> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Uses three independent if-blocks rather than an else chain. Because each names a different
     * single type, a given __typename fills at most one fragment slot. An unrecognised typename
     * yields a ReplyInfo that holds only __typename.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.ReplyInfo {
      var _onListingTextReply: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingTextReply? = null
      var _onListingExternalTextReply: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalTextReply? = null
      var _onListingExternalLinkReply: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalLinkReply? = null
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      check(__typename != null) {
        "__typename was not found"
      }
      // Each matching inline fragment is read again from the start of the object.
      if (possibleTypes("ListingTextReply").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // Each branch rewinds for itself, so it starts from the beginning of the object no matter
        // what ran before it.
        reader.rewind()
        _onListingTextReply = OnListingTextReply.fromJson(reader, customScalarAdapters)
      }

      if (possibleTypes("ListingExternalTextReply").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        _onListingExternalTextReply = OnListingExternalTextReply.fromJson(reader, customScalarAdapters)
      }

      if (possibleTypes("ListingExternalLinkReply").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        _onListingExternalLinkReply = OnListingExternalLinkReply.fromJson(reader, customScalarAdapters)
      }

      // The three fragment slots are passed in this fixed order; the fragments that did not match
      // stay null.
      return ch.tutti.catalog.fragment.ListingDetailsFields.ReplyInfo(__typename, _onListingTextReply, _onListingExternalTextReply, _onListingExternalLinkReply)
    }

    /**
     * Writes __typename, then the fields of whichever fragment is non-null, flattened into this
     * same object so that the output has the shape fromJson expects.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.ReplyInfo,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      if (value.onListingTextReply != null) {
        OnListingTextReply.toJson(writer, customScalarAdapters, value.onListingTextReply)
      }

      if (value.onListingExternalTextReply != null) {
        OnListingExternalTextReply.toJson(writer, customScalarAdapters, value.onListingExternalTextReply)
      }

      if (value.onListingExternalLinkReply != null) {
        OnListingExternalLinkReply.toJson(writer, customScalarAdapters, value.onListingExternalLinkReply)
      }

    }
  }

  /**
   * quickReplies may be null and may contain null entries. obj(true) is used because QuickReply
   * rewinds.
   */
  object OnListingTextReply : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.OnListingTextReply> {
    val RESPONSE_NAMES: List<String> = listOf("quickReplies")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.OnListingTextReply {
      var _quickReplies: List<ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A list of replies such as [{"__typename":"X",...}, null] gives a two-item list whose
          // second item is null.
          0 -> _quickReplies = QuickReply.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.OnListingTextReply(_quickReplies)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingTextReply,
    ) {
      writer.name("quickReplies")
      QuickReply.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.quickReplies)
    }
  }

  /**
   * Each quick reply is its __typename plus the shared QuickReplyFields fragment read from the
   * same object.
   */
  object QuickReply : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Unlike Property, there is no check call here, so a missing __typename surfaces as a
     * NullPointerException from !! only after the fragment read has already run.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment fields come from the same object, so it is read again.
      reader.rewind()
      // Hands the whole object to the QuickReplyFields fragment adapter, which reads its own keys
      // from the start.
      val _quickReplyFields = QuickReplyFieldsImpl_ResponseAdapter.QuickReplyFields.fromJson(reader, customScalarAdapters)
      return ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply(__typename!!, _quickReplyFields)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply,
    ) {
      // The fragment writes its fields into this same object right after __typename, with no
      // nested key.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      QuickReplyFieldsImpl_ResponseAdapter.QuickReplyFields.toJson(writer, customScalarAdapters, value.quickReplyFields)
    }
  }

  /**
   * quickReplies is optional and externalPlatform is required. The quick replies use the parallel
   * QuickReply1 model rather than QuickReply.
   */
  object OnListingExternalTextReply : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalTextReply> {
    val RESPONSE_NAMES: List<String> = listOf("quickReplies", "externalPlatform")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalTextReply {
      var _quickReplies: List<ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply1?>? = null
      var _externalPlatform: ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // This is the same list shape as in OnListingTextReply, but built from QuickReply1
          // items.
          0 -> _quickReplies = QuickReply1.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // With no nullable(), externalPlatform must be an object. obj(true) buffers it so that
          // ExternalPlatform can rewind.
          1 -> _externalPlatform = ExternalPlatform.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A reply object with quickReplies but no externalPlatform key fails here.
      return ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalTextReply(_quickReplies, _externalPlatform!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalTextReply,
    ) {
      writer.name("quickReplies")
      QuickReply1.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.quickReplies)
      writer.name("externalPlatform")
      // Written without a null guard, because the model field is non-null.
      ExternalPlatform.obj(true).toJson(writer, customScalarAdapters, value.externalPlatform)
    }
  }

  /**
   * Uses the same two-pass read as QuickReply and shares the QuickReplyFields adapter, but
   * produces the QuickReply1 model type.
   */
  object QuickReply1 : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Goes back to the start of the buffered object, which is needed because the loop above has
      // already moved past __typename.
      reader.rewind()
      val _quickReplyFields = QuickReplyFieldsImpl_ResponseAdapter.QuickReplyFields.fromJson(reader, customScalarAdapters)
      // A missing __typename throws here, after the fragment has been read.
      return ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply1(__typename!!, _quickReplyFields)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.QuickReply1,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      QuickReplyFieldsImpl_ResponseAdapter.QuickReplyFields.toJson(writer, customScalarAdapters, value.quickReplyFields)
    }
  }

  /**
   * Reads __typename, rewinds, and passes the same object to ExternalPlatformFields. A missing
   * __typename throws at !! only after that fragment read.
   */
  object ExternalPlatform : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // The shared ExternalPlatformFields adapter reads its own keys from the start of the object.
      val _externalPlatformFields = ExternalPlatformFieldsImpl_ResponseAdapter.ExternalPlatformFields.fromJson(reader, customScalarAdapters)
      return ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform(__typename!!, _externalPlatformFields)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Flattens the fragment's fields into the object after __typename, matching the read side.
      ExternalPlatformFieldsImpl_ResponseAdapter.ExternalPlatformFields.toJson(writer, customScalarAdapters, value.externalPlatformFields)
    }
  }

  /**
   * The link reply carries only a required external platform, decoded as ExternalPlatform1.
   */
  object OnListingExternalLinkReply : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalLinkReply> {
    val RESPONSE_NAMES: List<String> = listOf("externalPlatform")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalLinkReply {
      var _externalPlatform: ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform1? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // This is buffered for ExternalPlatform1's rewind, and not nullable, so the key must
          // hold an object.
          0 -> _externalPlatform = ExternalPlatform1.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A link reply with no externalPlatform key fails here with NullPointerException.
      return ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalLinkReply(_externalPlatform!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.OnListingExternalLinkReply,
    ) {
      writer.name("externalPlatform")
      ExternalPlatform1.obj(true).toJson(writer, customScalarAdapters, value.externalPlatform)
    }
  }

  /**
   * This mirrors ExternalPlatform step for step but builds the ExternalPlatform1 model used by
   * link replies.
   */
  object ExternalPlatform1 : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters,
    ): ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinds so that ExternalPlatformFields sees the whole object, including keys that appear
      // before __typename.
      reader.rewind()
      val _externalPlatformFields = ExternalPlatformFieldsImpl_ResponseAdapter.ExternalPlatformFields.fromJson(reader, customScalarAdapters)
      return ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform1(__typename!!, _externalPlatformFields)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.ExternalPlatform1,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ExternalPlatformFieldsImpl_ResponseAdapter.ExternalPlatformFields.toJson(writer, customScalarAdapters, value.externalPlatformFields)
    }
  }

  /**
   * publicAccountID is a required custom scalar, while alias and logo may be null or absent.
   */
  object SellerInfo : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.SellerInfo> {
    val RESPONSE_NAMES: List<String> = listOf("publicAccountID", "alias", "logo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.SellerInfo {
      var _publicAccountID: String? = null
      var _alias: String? = null
      var _logo: ch.tutti.catalog.fragment.ListingDetailsFields.Logo? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Decoded by the registry entry for PublicAccountID.type and used as a String.
          0 -> _publicAccountID = customScalarAdapters.responseAdapterFor<String>(PublicAccountID.type).fromJson(reader, customScalarAdapters)
          1 -> _alias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _logo = Logo.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only publicAccountID is enforced; {"publicAccountID":"a"} gives SellerInfo("a", null,
      // null).
      return ch.tutti.catalog.fragment.ListingDetailsFields.SellerInfo(_publicAccountID!!, _alias, _logo)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.SellerInfo,
    ) {
      writer.name("publicAccountID")
      customScalarAdapters.responseAdapterFor<String>(PublicAccountID.type).toJson(writer, customScalarAdapters, value.publicAccountID)
      writer.name("alias")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.alias)
      writer.name("logo")
      Logo.obj().nullable().toJson(writer, customScalarAdapters, value.logo)
    }
  }

  /**
   * Holds an optional rendition, decoded as Rendition1, the seller-logo counterpart of Image.
   */
  object Logo : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Logo> {
    val RESPONSE_NAMES: List<String> = listOf("rendition")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Logo {
      var _rendition: ch.tutti.catalog.fragment.ListingDetailsFields.Rendition1? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _rendition = Rendition1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.Logo(_rendition)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Logo,
    ) {
      writer.name("rendition")
      Rendition1.obj().nullable().toJson(writer, customScalarAdapters, value.rendition)
    }
  }

  /**
   * Has a single required src, the same as Rendition but for the Rendition1 model.
   */
  object Rendition1 : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Rendition1> {
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Rendition1 {
      var _src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.Rendition1(_src!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Rendition1,
    ) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }

  /**
   * The wrapper is required at the root, but its edges list may be null. An empty object {} gives
   * a SimilarListings with null edges.
   */
  object SimilarListings : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.SimilarListings> {
    val RESPONSE_NAMES: List<String> = listOf("edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.SimilarListings {
      var _edges: List<ch.tutti.catalog.fragment.ListingDetailsFields.Edge?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and its entries may be null, so [null] is a valid one-item list of
          // edges.
          0 -> _edges = Edge.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.SimilarListings(_edges)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.SimilarListings,
    ) {
      writer.name("edges")
      Edge.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    }
  }

  /**
   * Each edge must carry a node. The node is buffered because Node rewinds to read its fragment.
   */
  object Edge : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Edge> {
    val RESPONSE_NAMES: List<String> = listOf("node")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Edge {
      var _node: ch.tutti.catalog.fragment.ListingDetailsFields.Node? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _node = Node.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An edge object without a node key fails here, and the failure aborts the whole
      // similarListings read.
      return ch.tutti.catalog.fragment.ListingDetailsFields.Edge(_node!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Edge,
    ) {
      writer.name("node")
      Node.obj(true).toJson(writer, customScalarAdapters, value.node)
    }
  }

  /**
   * Reads __typename, then rewinds and hands the same object to SimilarListingFields for the
   * listing fields.
   */
  object Node : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Node> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Node {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Without this rewind, SimilarListingFields would start after the keys already passed by the
      // loop and miss them.
      reader.rewind()
      val _similarListingFields = SimilarListingFieldsImpl_ResponseAdapter.SimilarListingFields.fromJson(reader, customScalarAdapters)
      // A missing __typename throws here, after the fragment has been read.
      return ch.tutti.catalog.fragment.ListingDetailsFields.Node(__typename!!, _similarListingFields)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Node,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The similar-listing fields follow __typename inside the same object, keeping the flat
      // shape that fromJson reads.
      SimilarListingFieldsImpl_ResponseAdapter.SimilarListingFields.toJson(writer, customScalarAdapters, value.similarListingFields)
    }
  }

  /**
   * Holds an optional rendition, decoded as Rendition2, for the listing's thumbnail.
   */
  object Thumbnail : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Thumbnail> {
    val RESPONSE_NAMES: List<String> = listOf("rendition")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Thumbnail {
      var _rendition: ch.tutti.catalog.fragment.ListingDetailsFields.Rendition2? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _rendition = Rendition2.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingDetailsFields.Thumbnail(_rendition)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Thumbnail,
    ) {
      writer.name("rendition")
      Rendition2.obj().nullable().toJson(writer, customScalarAdapters, value.rendition)
    }
  }

  /**
   * Has a single required src; {"src":null} or {} fails at construction.
   */
  object Rendition2 : Adapter<ch.tutti.catalog.fragment.ListingDetailsFields.Rendition2> {
    val RESPONSE_NAMES: List<String> = listOf("src")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingDetailsFields.Rendition2 {
      var _src: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _src = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Throws NullPointerException when the thumbnail rendition has no src.
      return ch.tutti.catalog.fragment.ListingDetailsFields.Rendition2(_src!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.ListingDetailsFields.Rendition2,
    ) {
      writer.name("src")
      StringAdapter.toJson(writer, customScalarAdapters, value.src)
    }
  }
}
