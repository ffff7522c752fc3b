/*
 * Converts the JSON response of the saved-searches query to and from Kotlin objects through a
 * chain of Apollo adapters. Data reads me, Me reads a savedSearches object, that object holds a
 * savedSearches list, and SavedSearch reads each list entry. Every level may be null. Each entry
 * carries its __typename and the shared saved-search fragment, which is parsed by rewinding the
 * buffered entry and reading it again.
 */
package ch.tutti.saved_searches.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.saved_searches.GetSavedSearchesQuery
import ch.tutti.saved_searches.fragment.SavedSearchFieldsImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
public object GetSavedSearchesQuery_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object Data : Adapter<GetSavedSearchesQuery.Data> {
    public val RESPONSE_NAMES: List<String> = listOf("me")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetSavedSearchesQuery.Data {
      var me: GetSavedSearchesQuery.Me? = null
      // Only index 0 is handled and any other result ends the loop, so a missing or null me key
      // yields a Data whose me is null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> me = Me.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return GetSavedSearchesQuery.Data(
        me = me
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetSavedSearchesQuery.Data
    ) {
      writer.name("me")
      Me.obj().nullable().toJson(writer,
          customScalarAdapters, value.me)
    }
  }

  @StabilityInferred(parameters = 0)
  public object Me : Adapter<GetSavedSearchesQuery.Me> {
    public val RESPONSE_NAMES: List<String> = listOf("savedSearches")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetSavedSearchesQuery.Me {
      var savedSearches: GetSavedSearchesQuery.SavedSearches? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> savedSearches =
              SavedSearches.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetSavedSearchesQuery.Me(
        savedSearches = savedSearches
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetSavedSearchesQuery.Me
    ) {
      writer.name("savedSearches")
      SavedSearches.obj().nullable().toJson(writer, customScalarAdapters, value.savedSearches)
    }
  }

  @StabilityInferred(parameters = 0)
  public object SavedSearches : Adapter<GetSavedSearchesQuery.SavedSearches> {
    /**
     * This repeats the name used in Me because the response nests an object called savedSearches
     * inside another. For example, {"me":{"savedSearches":{"savedSearches":[...]}}} passes through
     * Data, Me and this adapter in turn.
     */
    public val RESPONSE_NAMES: List<String> = listOf("savedSearches")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetSavedSearchesQuery.SavedSearches {
      var savedSearches: List<GetSavedSearchesQuery.SavedSearch?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The wrappers apply from the inside out: each entry is a buffered object that may be
          // null, and the array itself may be null. For [{...}, null], the list gets two elements,
          // the second one null.
          0 -> savedSearches =
              SavedSearch.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetSavedSearchesQuery.SavedSearches(
        savedSearches = savedSearches
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetSavedSearchesQuery.SavedSearches
    ) {
      writer.name("savedSearches")
      // This uses the same wrapper chain as fromJson, so a null list or a null entry is written
      // back as a JSON null in the same place.
      SavedSearch.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.savedSearches)
    }
  }

  @StabilityInferred(parameters = 0)
  public object SavedSearch : Adapter<GetSavedSearchesQuery.SavedSearch> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetSavedSearchesQuery.SavedSearch {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment's fields
      reader.rewind()
      // Rewinding relies on the buffering requested by obj(true) in SavedSearches. The fragment
      // adapter then reads the entry from its first field.
      val savedSearchFields = SavedSearchFieldsImpl_ResponseAdapter.SavedSearchFields.fromJson(reader, customScalarAdapters)

      // The __typename!! throws if an entry lacks __typename. The exception propagates out of the
      // list adapter and fails the whole parse rather than yielding a null entry.
      return GetSavedSearchesQuery.SavedSearch(
        __typename = __typename!!,
        savedSearchFields = savedSearchFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetSavedSearchesQuery.SavedSearch
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment's fields go into the same JSON object as __typename, matching fromJson, which
      // reads both from one object.
      SavedSearchFieldsImpl_ResponseAdapter.SavedSearchFields.toJson(writer, customScalarAdapters, value.savedSearchFields)
    }
  }
}
