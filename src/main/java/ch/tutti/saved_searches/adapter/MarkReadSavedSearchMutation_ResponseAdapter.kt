/*
 * Reads and writes the JSON response of MarkReadSavedSearchMutation with Apollo adapters. Data
 * decodes the top-level savedSearchMarkAsRead field and hands that object to the nested
 * SavedSearchMarkAsRead adapter, which decodes the optional success Boolean. toJson takes the same
 * path in reverse and writes each field under its response name.
 */
package ch.tutti.saved_searches.adapter

import ch.tutti.saved_searches.MarkReadSavedSearchMutation

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MarkReadSavedSearchMutation_ResponseAdapter {

  object Data : Adapter<MarkReadSavedSearchMutation.Data> {
    val RESPONSE_NAMES = listOf("savedSearchMarkAsRead")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkReadSavedSearchMutation.Data {
      var _savedSearchMarkAsRead: MarkReadSavedSearchMutation.SavedSearchMarkAsRead? = null
      while (true) {
        // selectName gives the index of the field name in RESPONSE_NAMES. Only index 0 is read,
        // and any other result ends the loop, so if the field never appears the variable stays
        // null.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _savedSearchMarkAsRead = SavedSearchMarkAsRead.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return MarkReadSavedSearchMutation.Data(
        savedSearchMarkAsRead = _savedSearchMarkAsRead
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkReadSavedSearchMutation.Data) {
      // The nested value goes through obj().nullable(), so a null savedSearchMarkAsRead is written
      // as JSON null instead of as an object.
      writer.name("savedSearchMarkAsRead")
      SavedSearchMarkAsRead.obj().nullable().toJson(writer, customScalarAdapters, value.savedSearchMarkAsRead)
    }
  }

  object SavedSearchMarkAsRead : Adapter<MarkReadSavedSearchMutation.SavedSearchMarkAsRead> {
    val RESPONSE_NAMES = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkReadSavedSearchMutation.SavedSearchMarkAsRead {
      var _success: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The result can be null in two cases: the JSON holds null, or success never appears
          // before the loop ends.
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return MarkReadSavedSearchMutation.SavedSearchMarkAsRead(
        success = _success
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkReadSavedSearchMutation.SavedSearchMarkAsRead) {
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
