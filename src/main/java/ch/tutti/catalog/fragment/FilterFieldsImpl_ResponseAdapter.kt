/*
 * Converts the FilterFields GraphQL fragment between JSON and its Kotlin model through Apollo's
 * Adapter interface. The FilterFields adapter reads __typename first. For each concrete filter
 * type that matches it, the adapter rewinds the reader and passes the same JSON object to a
 * per-type adapter, so more than one view can be filled from a single object. Each per-type
 * adapter reads __typename again, rewinds, and hands the rest to a separate fragment adapter.
 * Writing follows the same order, with every present view adding its fields to one JSON object.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

/**
 * All the nested objects are stateless, so they share nothing except the reader or writer passed
 * into each call.
 */
@StabilityInferred(parameters = 1)
public object FilterFieldsImpl_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object FilterFields: Adapter<ch.tutti.catalog.fragment.FilterFields> {
    /**
     * Only __typename is listed, so selectName returns 0 for that name alone; any other result
     * ends the read loop.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    /**
     * Builds the model in two phases: it first finds __typename, then decides by type which views
     * to parse, re-reading the same object once per chosen view.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.FilterFields {
      var __typename: String? = null
      var onListingIntervalFilter_: ch.tutti.catalog.fragment.FilterFields.OnListingIntervalFilter? = null
      var onListingSingleSelectFilter_: ch.tutti.catalog.fragment.FilterFields.OnListingSingleSelectFilter? = null
      var onListingMultiSelectFilter_: ch.tutti.catalog.fragment.FilterFields.OnListingMultiSelectFilter? = null
      var onListingPricingFilter_: ch.tutti.catalog.fragment.FilterFields.OnListingPricingFilter? = null
      var onListingLocationFilter_: ch.tutti.catalog.fragment.FilterFields.OnListingLocationFilter? = null
      // Unlike the five per-type views, this one is filled for every listed filter type, so it
      // holds the fields they share.
      var filterDescriptionFields_: FilterDescriptionFields? = null

      loop@ while (true) {
        // The loop stops at the first name that is not __typename or at the end of the object,
        // leaving everything else for the rewound branch reads.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // Without a type name no branch could be chosen, so parsing fails here with an
      // IllegalStateException carrying this message.
      check(__typename != null) {
        "__typename was not found"
      }

      // The evaluate call is true only when __typename matches the listed name. For example, with
      // __typename "ListingPricingFilter" only the pricing branch and the shared description
      // branch below run, and the other four views stay null.
      if (possibleTypes("ListingIntervalFilter").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // The typename loop has already moved the reader forward, so rewinding lets the branch
        // adapter see the whole object from its start.
        reader.rewind()
        onListingIntervalFilter_ = OnListingIntervalFilter.fromJson(reader, customScalarAdapters)
      }

      if (possibleTypes("ListingSingleSelectFilter").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        onListingSingleSelectFilter_ = OnListingSingleSelectFilter.fromJson(reader, customScalarAdapters)
      }

      if (possibleTypes("ListingMultiSelectFilter").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        onListingMultiSelectFilter_ = OnListingMultiSelectFilter.fromJson(reader, customScalarAdapters)
      }

      if (possibleTypes("ListingPricingFilter").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        onListingPricingFilter_ = OnListingPricingFilter.fromJson(reader, customScalarAdapters)
      }

      if (possibleTypes("ListingLocationFilter").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        onListingLocationFilter_ = OnListingLocationFilter.fromJson(reader, customScalarAdapters)
      }

      // This branch accepts any of the five filter types. For a type name outside this list, every
      // field except __typename ends up null.
      if (possibleTypes(
          "ListingIntervalFilter",
          "ListingLocationFilter",
          "ListingMultiSelectFilter",
          "ListingPricingFilter",
          "ListingSingleSelectFilter"
        ).evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        filterDescriptionFields_ = FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.fromJson(reader, customScalarAdapters)
      }

      return ch.tutti.catalog.fragment.FilterFields(
          __typename = __typename,
          onListingIntervalFilter = onListingIntervalFilter_,
          onListingSingleSelectFilter = onListingSingleSelectFilter_,
          onListingMultiSelectFilter = onListingMultiSelectFilter_,
          onListingPricingFilter = onListingPricingFilter_,
          onListingLocationFilter = onListingLocationFilter_,
          filterDescriptionFields = filterDescriptionFields_
      )
    }

    /**
     * No beginObject or endObject is called here, so the fields go into whatever object the caller
     * has open. Each present view then adds its own fields to that same object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.FilterFields,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // A null view writes nothing, which mirrors the branches that fromJson skipped for a
      // non-matching type.
      if (value.onListingIntervalFilter != null) {
        OnListingIntervalFilter.toJson(writer, customScalarAdapters, value.onListingIntervalFilter)
      }
      if (value.onListingSingleSelectFilter != null) {
        OnListingSingleSelectFilter.toJson(writer, customScalarAdapters, value.onListingSingleSelectFilter)
      }
      if (value.onListingMultiSelectFilter != null) {
        OnListingMultiSelectFilter.toJson(writer, customScalarAdapters, value.onListingMultiSelectFilter)
      }
      if (value.onListingPricingFilter != null) {
        OnListingPricingFilter.toJson(writer, customScalarAdapters, value.onListingPricingFilter)
      }
      if (value.onListingLocationFilter != null) {
        OnListingLocationFilter.toJson(writer, customScalarAdapters, value.onListingLocationFilter)
      }
      if (value.filterDescriptionFields != null) {
        FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.toJson(writer, customScalarAdapters, value.filterDescriptionFields)
      }
    }
  }

  /**
   * Reads the interval view by taking __typename and then delegating the full object to the
   * interval fragment adapter.
   */
  @StabilityInferred(parameters = 0)
  public object OnListingIntervalFilter: Adapter<ch.tutti.catalog.fragment.FilterFields.OnListingIntervalFilter> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.FilterFields.OnListingIntervalFilter {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The interval fragment adapter must read from the start of the object, including the
      // __typename the loop just consumed.
      reader.rewind()
      val _intervalFilterFields = IntervalFilterFieldsImpl_ResponseAdapter.IntervalFilterFields.fromJson(reader, customScalarAdapters)

      // The !! operator throws a NullPointerException if the loop found no __typename. When this
      // is reached from FilterFields.fromJson, the parent's check has already required that name.
      return ch.tutti.catalog.fragment.FilterFields.OnListingIntervalFilter(
          __typename = __typename!!,
          intervalFilterFields = _intervalFilterFields
      )
    }

    /**
     * Writes __typename and then the interval fragment's fields into the caller's open object, in
     * that order.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.FilterFields.OnListingIntervalFilter,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      IntervalFilterFieldsImpl_ResponseAdapter.IntervalFilterFields.toJson(writer, customScalarAdapters, value.intervalFilterFields)
    }
  }

  /**
   * Same read pattern as the interval adapter, delegating to the single-select fragment adapter.
   */
  @StabilityInferred(parameters = 0)
  public object OnListingSingleSelectFilter: Adapter<ch.tutti.catalog.fragment.FilterFields.OnListingSingleSelectFilter> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.FilterFields.OnListingSingleSelectFilter {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The single-select fragment adapter needs the object from its first field, so the reader is
      // rewound after the typename loop.
      reader.rewind()
      val _singleSelectFilterFields = SingleSelectFilterFieldsImpl_ResponseAdapter.SingleSelectFilterFields.fromJson(reader, customScalarAdapters)

      // The !! operator throws if __typename was absent, because this path has no check of its
      // own.
      return ch.tutti.catalog.fragment.FilterFields.OnListingSingleSelectFilter(
          __typename = __typename!!,
          singleSelectFilterFields = _singleSelectFilterFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.FilterFields.OnListingSingleSelectFilter,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      SingleSelectFilterFieldsImpl_ResponseAdapter.SingleSelectFilterFields.toJson(writer, customScalarAdapters, value.singleSelectFilterFields)
    }
  }

  /**
   * Same pattern again, with the multi-select fragment adapter parsing the rewound object.
   */
  @StabilityInferred(parameters = 0)
  public object OnListingMultiSelectFilter: Adapter<ch.tutti.catalog.fragment.FilterFields.OnListingMultiSelectFilter> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.FilterFields.OnListingMultiSelectFilter {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val _multiSelectFilterFields = MultiSelectFilterFieldsImpl_ResponseAdapter.MultiSelectFilterFields.fromJson(reader, customScalarAdapters)

      // Combines the type name read here with the multi-select fields that the fragment adapter
      // parsed from the same object.
      return ch.tutti.catalog.fragment.FilterFields.OnListingMultiSelectFilter(
          __typename = __typename!!,
          multiSelectFilterFields = _multiSelectFilterFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.FilterFields.OnListingMultiSelectFilter,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      MultiSelectFilterFieldsImpl_ResponseAdapter.MultiSelectFilterFields.toJson(writer, customScalarAdapters, value.multiSelectFilterFields)
    }
  }

  /**
   * Handles the pricing view. The pricing fragment adapter receives the rewound reader, so it
   * parses every field of the object itself.
   */
  @StabilityInferred(parameters = 0)
  public object OnListingPricingFilter: Adapter<ch.tutti.catalog.fragment.FilterFields.OnListingPricingFilter> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.FilterFields.OnListingPricingFilter {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val _pricingFilterFields = PricingFilterFieldsImpl_ResponseAdapter.PricingFilterFields.fromJson(reader, customScalarAdapters)

      // The !! operator throws a NullPointerException when no __typename preceded the other
      // fields.
      return ch.tutti.catalog.fragment.FilterFields.OnListingPricingFilter(
          __typename = __typename!!,
          pricingFilterFields = _pricingFilterFields
      )
    }

    /**
     * Writes the pricing view as __typename followed by the pricing fragment's fields, without
     * opening a new object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.FilterFields.OnListingPricingFilter,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PricingFilterFieldsImpl_ResponseAdapter.PricingFilterFields.toJson(writer, customScalarAdapters, value.pricingFilterFields)
    }
  }

  /**
   * Handles the location view by delegating to the catalog location fragment adapter after the
   * typename loop and a rewind.
   */
  @StabilityInferred(parameters = 0)
  public object OnListingLocationFilter: Adapter<ch.tutti.catalog.fragment.FilterFields.OnListingLocationFilter> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.FilterFields.OnListingLocationFilter {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Without this rewind the location fragment adapter would start after __typename and could
      // miss fields it expects.
      reader.rewind()
      val _catalogLocationFilterFields = CatalogLocationFilterFieldsImpl_ResponseAdapter.CatalogLocationFilterFields.fromJson(reader, customScalarAdapters)

      return ch.tutti.catalog.fragment.FilterFields.OnListingLocationFilter(
          __typename = __typename!!,
          catalogLocationFilterFields = _catalogLocationFilterFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.FilterFields.OnListingLocationFilter,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The location fragment's fields go into the same object as the __typename written just
      // above.
      CatalogLocationFilterFieldsImpl_ResponseAdapter.CatalogLocationFilterFields.toJson(writer, customScalarAdapters, value.catalogLocationFilterFields)
    }
  }
}
