/*
 * Converts the saved-search GraphQL fragment between JSON and its Kotlin model, in both
 * directions. SavedSearchFields reads the top-level fields and passes nested objects to the
 * SelectedCategory and Filter adapters. Filter reads __typename. When that type is
 * ListingLocationFilter, it rewinds the reader and hands the same object to
 * OnListingLocationFilter, which rewinds again so that LocationFilterFieldsImpl_ResponseAdapter
 * can read the location fields. The custom scalars for the saved-search ID, search token and
 * category ID are handled as String through adapters looked up in customScalarAdapters.
 */
package ch.tutti.saved_searches.fragment

import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.SavedSearchID
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes

object SavedSearchFieldsImpl_ResponseAdapter {
  object SavedSearchFields: Adapter<ch.tutti.saved_searches.fragment.SavedSearchFields> {
    /**
     * The position of each name is the branch number used in fromJson's when, so reordering this
     * list without renumbering the branches would put values into the wrong fields.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "savedSearchID",
      "searchToken",
      "query",
      "numberOfUnreadResultsLabel",
      "selectedCategory",
      "filters"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.saved_searches.fragment.SavedSearchFields {
      var savedSearchID: String? = null
      var searchToken: String? = null
      var query: String? = null
      var numberOfUnreadResultsLabel: String? = null
      var selectedCategory: ch.tutti.saved_searches.fragment.SavedSearchFields.SelectedCategory? = null
      var filters: List<ch.tutti.saved_searches.fragment.SavedSearchFields.Filter?>? = null
      // selectName gives the index of a field in RESPONSE_NAMES, and any result outside 0 to 5
      // ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> savedSearchID = customScalarAdapters.responseAdapterFor<String>(SavedSearchID.type).fromJson(reader, customScalarAdapters)
          1 -> searchToken = customScalarAdapters.responseAdapterFor<String>(SearchToken.type).fromJson(reader, customScalarAdapters)
          2 -> query = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> numberOfUnreadResultsLabel = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // SelectedCategory.obj() opens and closes the nested JSON object around the
          // SelectedCategory adapter, and nullable() lets the field be null.
          4 -> selectedCategory = SelectedCategory.obj().nullable().fromJson(reader, customScalarAdapters)
          // obj(true) buffers each filter object, which is what allows Filter.fromJson to call
          // rewind on it. Each list element may be null, and so may the whole list.
          5 -> filters = Filter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! assertions mean a response missing savedSearchID or searchToken throws a
      // NullPointerException here, while the other four fields simply stay null when absent.
      return ch.tutti.saved_searches.fragment.SavedSearchFields(
        savedSearchID = savedSearchID!!,
        searchToken = searchToken!!,
        query = query,
        numberOfUnreadResultsLabel = numberOfUnreadResultsLabel,
        selectedCategory = selectedCategory,
        filters = filters
      )
    }

    /**
     * Only the field names and values are written, always in this fixed order. Opening and closing
     * the enclosing JSON object is left to the caller.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.saved_searches.fragment.SavedSearchFields) {
      writer.name("savedSearchID")
      customScalarAdapters.responseAdapterFor<String>(SavedSearchID.type).toJson(writer, customScalarAdapters, value.savedSearchID)
      writer.name("searchToken")
      customScalarAdapters.responseAdapterFor<String>(SearchToken.type).toJson(writer, customScalarAdapters, value.searchToken)
      writer.name("query")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.query)
      writer.name("numberOfUnreadResultsLabel")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.numberOfUnreadResultsLabel)
      writer.name("selectedCategory")
      SelectedCategory.obj().nullable().toJson(writer, customScalarAdapters, value.selectedCategory)
      writer.name("filters")
      Filter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.filters)
    }
  }

  object Filter: Adapter<ch.tutti.saved_searches.fragment.SavedSearchFields.Filter> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.saved_searches.fragment.SavedSearchFields.Filter {
      var __typename: String? = null
      var onListingLocationFilter: ch.tutti.saved_searches.fragment.SavedSearchFields.OnListingLocationFilter? = null
      // The loop looks only for __typename; the type-specific fields are read later from a rewound
      // reader.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A filter object without __typename fails here with an IllegalStateException carrying this
      // message.
      check(__typename != null) {
        "__typename was not found"
      }
      // The condition is true only when __typename names ListingLocationFilter. For example, a
      // filter with __typename "ListingLocationFilter" gets onListingLocationFilter filled in,
      // while any other type name leaves it null.
      if (possibleTypes(
          "ListingLocationFilter").evaluate(
          customScalarAdapters.adapterContext.variables(),
          __typename,
          customScalarAdapters.adapterContext,
          null)
      ) {
        // Read the same object again for the type-specific fields
        reader.rewind()
        onListingLocationFilter = OnListingLocationFilter.fromJson(reader, customScalarAdapters)
      }
      return ch.tutti.saved_searches.fragment.SavedSearchFields.Filter(
        __typename = __typename,
        onListingLocationFilter = onListingLocationFilter
      )
    }

    /**
     * The fragment fields follow __typename in the same JSON object, not in a nested one.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.saved_searches.fragment.SavedSearchFields.Filter) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // OnListingLocationFilter.toJson writes its own __typename entry before the location fields.
      if (value.onListingLocationFilter != null) {
        OnListingLocationFilter.toJson(writer, customScalarAdapters, value.onListingLocationFilter)
      }
    }
  }

  object OnListingLocationFilter: Adapter<ch.tutti.saved_searches.fragment.SavedSearchFields.OnListingLocationFilter> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.saved_searches.fragment.SavedSearchFields.OnListingLocationFilter {
      var __typename: String? = null
      var locationFilterFields: LocationFilterFields? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewinding lets the location-fields adapter see the whole object from its start, including
      // the names this loop did not pick.
      reader.rewind()
      // The location-fields adapter is called every time, so whether locationFilterFields is null
      // depends only on what that adapter returns.
      locationFilterFields = LocationFilterFieldsImpl_ResponseAdapter.LocationFilterFields.fromJson(reader, customScalarAdapters)
      return ch.tutti.saved_searches.fragment.SavedSearchFields.OnListingLocationFilter(
        __typename = __typename!!,
        locationFilterFields = locationFilterFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.saved_searches.fragment.SavedSearchFields.OnListingLocationFilter) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The location fields are written directly after __typename, into the object that is already
      // open.
      LocationFilterFieldsImpl_ResponseAdapter.LocationFilterFields.toJson(writer, customScalarAdapters, value.locationFilterFields)
    }
  }

  object SelectedCategory: Adapter<ch.tutti.saved_searches.fragment.SavedSearchFields.SelectedCategory> {
    val RESPONSE_NAMES: List<String> = listOf(
      "categoryID",
      "label"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.saved_searches.fragment.SavedSearchFields.SelectedCategory {
      var categoryID: String? = null
      var label: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader, customScalarAdapters)
          1 -> label = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // categoryID and label are both required, so a selected category lacking either throws a
      // NullPointerException.
      return ch.tutti.saved_searches.fragment.SavedSearchFields.SelectedCategory(
        categoryID = categoryID!!,
        label = label!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ch.tutti.saved_searches.fragment.SavedSearchFields.SelectedCategory) {
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters, value.categoryID)
      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
    }
  }
}
