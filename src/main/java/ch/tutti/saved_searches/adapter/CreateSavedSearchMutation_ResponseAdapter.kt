/*
 * Converts the JSON response of the create-saved-search mutation to and from Kotlin objects with
 * Apollo adapters, in three nested levels. Data holds the savedSearchCreate object,
 * SavedSearchCreate holds result and success, and Result holds __typename plus the shared
 * saved-search fragment. Each fromJson walks one JSON object field by field and builds its value.
 * Each toJson writes the same names in a fixed order and hands nested objects to the next adapter
 * down.
 */
package ch.tutti.saved_searches.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.saved_searches.CreateSavedSearchMutation
import ch.tutti.saved_searches.fragment.SavedSearchFieldsImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
public object CreateSavedSearchMutation_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object Data : Adapter<CreateSavedSearchMutation.Data> {
    /**
     * The position of a name in this list is the branch number that fromJson matches on.
     */
    public val RESPONSE_NAMES: List<String> = listOf("savedSearchCreate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CreateSavedSearchMutation.Data {
      var savedSearchCreate: CreateSavedSearchMutation.SavedSearchCreate? = null
      // A field absent from the JSON leaves its variable null, and any result other than a listed
      // index ends the loop. If a name repeats, the later value overwrites the earlier one.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() reads the braces around the nested object, and nullable() turns a JSON null into
          // a Kotlin null instead of a parse failure.
          0 -> savedSearchCreate =
              SavedSearchCreate.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CreateSavedSearchMutation.Data(
        savedSearchCreate = savedSearchCreate
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: CreateSavedSearchMutation.Data
    ) {
      writer.name("savedSearchCreate")
      SavedSearchCreate.obj().nullable().toJson(writer, customScalarAdapters, value.savedSearchCreate)
    }
  }

  @StabilityInferred(parameters = 0)
  public object SavedSearchCreate : Adapter<CreateSavedSearchMutation.SavedSearchCreate> {
    /**
     * The order fixes the branches below: index 0 is result and index 1 is success. Reordering the
     * list without the when branches would put values into the wrong fields.
     */
    public val RESPONSE_NAMES: List<String> = listOf("result", "success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CreateSavedSearchMutation.SavedSearchCreate {
      var result: CreateSavedSearchMutation.Result? = null
      var success: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the result object so that Result.fromJson can rewind and read it a
          // second time for the fragment fields.
          0 -> result = Result.obj(true).nullable().fromJson(reader, customScalarAdapters)
          1 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CreateSavedSearchMutation.SavedSearchCreate(
        result = result,
        success = success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: CreateSavedSearchMutation.SavedSearchCreate
    ) {
      writer.name("result")
      Result.obj(true).nullable().toJson(writer, customScalarAdapters, value.result)

      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }

  @StabilityInferred(parameters = 0)
  public object Result : Adapter<CreateSavedSearchMutation.Result> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CreateSavedSearchMutation.Result {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment's fields
      reader.rewind()
      // The fragment adapter reads the rewound object from its first field, so its fields are
      // found no matter where __typename appeared in the object.
      val savedSearchFields = SavedSearchFieldsImpl_ResponseAdapter.SavedSearchFields.fromJson(reader, customScalarAdapters)

      // A response without __typename makes the !! throw a NullPointerException, so a present type
      // name is a precondition of parsing.
      return CreateSavedSearchMutation.Result(
        __typename = __typename!!,
        savedSearchFields = savedSearchFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: CreateSavedSearchMutation.Result
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment's fields are written into the same JSON object right after __typename, with
      // no name or braces of their own. This mirrors how fromJson reads both from one object.
      SavedSearchFieldsImpl_ResponseAdapter.SavedSearchFields.toJson(writer, customScalarAdapters, value.savedSearchFields)
    }
  }
}
