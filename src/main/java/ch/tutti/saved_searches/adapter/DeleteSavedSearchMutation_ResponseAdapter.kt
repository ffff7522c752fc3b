/*
 * Converts the JSON response of the delete-saved-search mutation to and from Kotlin objects with
 * two nested Apollo adapters. Data reads and writes the optional savedSearchDelete object, and
 * SavedSearchDelete reads and writes its nullable success flag. Parsing passes from Data.fromJson
 * into SavedSearchDelete.fromJson through the obj() wrapper, which consumes the nested object's
 * braces.
 */
package ch.tutti.saved_searches.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.saved_searches.DeleteSavedSearchMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
public object DeleteSavedSearchMutation_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object Data : Adapter<DeleteSavedSearchMutation.Data> {
    public val RESPONSE_NAMES: List<String> = listOf("savedSearchDelete")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        DeleteSavedSearchMutation.Data {
      var savedSearchDelete: DeleteSavedSearchMutation.SavedSearchDelete? = null
      // Any result other than index 0 ends the loop. An absent savedSearchDelete key leaves the
      // value null rather than failing.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> savedSearchDelete =
              SavedSearchDelete.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DeleteSavedSearchMutation.Data(
        savedSearchDelete = savedSearchDelete
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DeleteSavedSearchMutation.Data
    ) {
      writer.name("savedSearchDelete")
      // A null savedSearchDelete is written as a JSON null, which nullable() lets fromJson read
      // back as null.
      SavedSearchDelete.obj().nullable().toJson(writer, customScalarAdapters, value.savedSearchDelete)
    }
  }

  @StabilityInferred(parameters = 0)
  public object SavedSearchDelete : Adapter<DeleteSavedSearchMutation.SavedSearchDelete> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        DeleteSavedSearchMutation.SavedSearchDelete {
      var success: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableBooleanAdapter gives true, false or null. A missing success key and a JSON
          // null both end up as a null Boolean, so callers cannot tell them apart.
          0 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DeleteSavedSearchMutation.SavedSearchDelete(
        success = success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DeleteSavedSearchMutation.SavedSearchDelete
    ) {
      writer.name("success")
      // success is written even when it is null, so the output always carries the key.
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
