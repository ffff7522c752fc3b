/*
 * Converts the CategoryFields fragment and its optional parent category between JSON and Kotlin
 * objects. Each fromJson walks the keys of an object its caller has already opened. It keeps each
 * recognised value in a local variable until the name selector returns no known index, then builds
 * the data object. Each toJson writes the same keys back in a fixed order, a name and then its
 * value. The CategoryFields adapter hands its parent key to the Parent adapter, wrapped so that
 * the nested object is opened and closed and a JSON null stays null.
 */
package ch.tutti.catalog.fragment

import ch.tutti.graphql_tutti.type.CategoryID
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object CategoryFieldsImpl_ResponseAdapter {
  public object CategoryFields : Adapter<ch.tutti.catalog.fragment.CategoryFields> {
    /**
     * Order matters: selectName returns a position in this list, so 0 is categoryID, 1 is label
     * and 2 is parent, matching the when branches below.
     */
    public val RESPONSE_NAMES: List<String> = listOf("categoryID", "label", "parent")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.CategoryFields {
      var categoryID: String? = null
      var label: String? = null
      var parent: ch.tutti.catalog.fragment.CategoryFields.Parent? = null
      // Any index outside 0..2 ends the loop; a key seen twice overwrites the earlier value.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            // categoryID is a custom scalar, so its adapter comes from customScalarAdapters, keyed
            // by the CategoryID type, rather than being fixed here.
            categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader,  customScalarAdapters)
          }

          1 -> {
            label = StringAdapter.fromJson(reader, customScalarAdapters)
          }

          2 -> {
            // obj() makes Parent read a nested JSON object, and nullable() turns a JSON null into
            // a null parent instead of calling Parent.
            parent = Parent.obj().nullable().fromJson(reader, customScalarAdapters)
          }

          else -> break
        }
      }
      // categoryID and label are required: if either key never appeared, !! throws a
      // NullPointerException; parent may stay null.
      return ch.tutti.catalog.fragment.CategoryFields(
        categoryID = categoryID!!,
        label = label!!,
        parent = parent
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.CategoryFields,
    ) {
      // Only name/value pairs are written here; the enclosing object is opened and closed by the
      // caller.
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters,
          value.categoryID)

      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)

      writer.name("parent")
      Parent.obj().nullable().toJson(writer, customScalarAdapters, value.parent)
    }
  }

  /**
   * Parent has no parent field of its own, so only one level of ancestry is read or written.
   */
  public object Parent : Adapter<ch.tutti.catalog.fragment.CategoryFields.Parent> {
    public val RESPONSE_NAMES: List<String> = listOf("categoryID", "label")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.CategoryFields.Parent {
      var categoryID: String? = null
      var label: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader,  customScalarAdapters)
          }

          1 -> {
            label = StringAdapter.fromJson(reader, customScalarAdapters)
          }

          else -> break
        }
      }
      // Both fields are required, so a missing key throws a NullPointerException here.
      return ch.tutti.catalog.fragment.CategoryFields.Parent(
        categoryID = categoryID!!,
        label = label!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.CategoryFields.Parent,
    ) {
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters,
          value.categoryID)

      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
    }
  }
}
