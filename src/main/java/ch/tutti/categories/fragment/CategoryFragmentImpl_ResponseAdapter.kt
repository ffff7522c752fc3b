/*
 * Converts the category fragment between JSON and its data classes, field by field. The outer
 * adapter handles categoryID, label and parent, and hands the parent object to the nested Parent
 * adapter, which handles only categoryID and label. categoryID goes through whatever adapter
 * customScalarAdapters holds for the CategoryID scalar, and label goes through the plain string
 * adapter.
 */
package ch.tutti.categories.fragment

import ch.tutti.graphql_tutti.type.CategoryID
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CategoryFragmentImpl_ResponseAdapter {
  object CategoryFragment : Adapter<ch.tutti.categories.fragment.CategoryFragment> {
    /**
     * Positions in this list are the values that selectName returns, and the when branches below
     * match on them.
     */
    val RESPONSE_NAMES: List<String> = listOf("categoryID", "label", "parent")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.categories.fragment.CategoryFragment {
      var _categoryID: String? = null
      var _label: String? = null
      var _parent: ch.tutti.categories.fragment.CategoryFragment.Parent? = null
      loop@ while (true) {
        // Any result other than 0, 1 or 2 ends the loop; a key seen twice overwrites the earlier
        // value.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader, customScalarAdapters)
          }
          1 -> {
            _label = StringAdapter.fromJson(reader, customScalarAdapters)
          }
          2 -> {
            // obj() reads the nested JSON object around the Parent adapter, and nullable() turns a
            // JSON null into a null parent.
            _parent = Parent.obj().nullable().fromJson(reader,
                customScalarAdapters)
          }
          else -> break@loop
        }
      }
      // A missing categoryID or label leaves its variable null, so the !! here throws a
      // NullPointerException; a missing parent just stays null.
      return ch.tutti.categories.fragment.CategoryFragment(_categoryID!!, _label!!, _parent)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.categories.fragment.CategoryFragment,
    ) {
      // Writes only the name/value pairs, in the fixed order categoryID, label, parent; no
      // beginObject or endObject is called here, so the caller must open and close the enclosing
      // object.
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters,
              value.categoryID)
      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
      writer.name("parent")
      Parent.obj().nullable().toJson(writer,
              customScalarAdapters, value.parent)
    }
  }

  object Parent : Adapter<ch.tutti.categories.fragment.CategoryFragment.Parent> {
    val RESPONSE_NAMES: List<String> = listOf("categoryID", "label")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.categories.fragment.CategoryFragment.Parent {
      var _categoryID: String? = null
      var _label: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _categoryID = customScalarAdapters.responseAdapterFor<String>(CategoryID.type).fromJson(reader, customScalarAdapters)
          }
          1 -> {
            _label = StringAdapter.fromJson(reader, customScalarAdapters)
          }
          else -> break@loop
        }
      }
      // Both fields are required here too: an absent one throws at its !!.
      return ch.tutti.categories.fragment.CategoryFragment.Parent(_categoryID!!, _label!!)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.categories.fragment.CategoryFragment.Parent,
    ) {
      writer.name("categoryID")
      customScalarAdapters.responseAdapterFor<String>(CategoryID.type).toJson(writer, customScalarAdapters,
              value.categoryID)
      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
    }
  }
}
