/*
 * Converts the categories query's JSON response to and from the CategoriesQuery types, with one
 * adapter per nesting level. Data reads the root list, and each element goes through
 * CategoriesRoot. Its children go through Child, then Child1, then Child2, which has no children,
 * so the tree ends four levels below Data. Every level except Data reads its own fields, rewinds
 * the reader and reads the same object again through the category fragment adapter, which relies
 * on obj(true) buffering each object. Writing mirrors this: each level writes its own fields
 * first, then the fragment's fields into the same object.
 */
package ch.tutti.categories.adapter

import ch.tutti.categories.CategoriesQuery
import ch.tutti.categories.fragment.CategoryFragment
import ch.tutti.categories.fragment.CategoryFragmentImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CategoriesQuery_ResponseAdapter {

  object Data : Adapter<CategoriesQuery.Data> {
    /**
     * Order matters because selectName returns an index into this list, and index 0 is the branch
     * matched in the when below.
     */
    val RESPONSE_NAMES: List<String> = listOf("categoriesRoot")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoriesQuery.Data {
      var categoriesRoot: List<CategoriesQuery.CategoriesRoot?>? = null

      while (true) {
        // Data includes no fragment, so a non-matching index simply ends the loop without a
        // rewind.
        when (reader.selectName(RESPONSE_NAMES)) {
          // The chain reads from the inside out: obj(true) buffers each element, the inner
          // nullable allows null elements, list reads the array, and the outer nullable allows the
          // whole field to be null. If the key never appears, categoriesRoot stays null.
          0 -> categoriesRoot = CategoriesRoot.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CategoriesQuery.Data(
        categoriesRoot = categoriesRoot
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoriesQuery.Data) {
      writer.name("categoriesRoot")
      CategoriesRoot.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.categoriesRoot)
    }
  }

  /**
   * Adapter for each element of the root list; its children are handled by Child.
   */
  object CategoriesRoot : Adapter<CategoriesQuery.CategoriesRoot> {
    val RESPONSE_NAMES: List<String> = listOf("__typename", "children")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoriesQuery.CategoriesRoot {
      var __typename: String? = null
      var children: List<CategoriesQuery.Child?>? = null

      var categoryFragmentNode: CategoryFragment? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> children = Child.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> {
            // Returns the reader to the start of this object so the fragment adapter below sees
            // every field again. This works only because the enclosing obj(true) buffered the
            // object.
            reader.rewind()
            break
          }
        }
      }
      // Runs after the loop and the rewind, so the fragment adapter reads its own fields out of
      // the same object that the loop above just read.
      categoryFragmentNode = CategoryFragmentImpl_ResponseAdapter.CategoryFragment.fromJson(reader, customScalarAdapters)
      // If __typename was absent, the !! throws a NullPointerException and parsing of the whole
      // response fails.
      return CategoriesQuery.CategoriesRoot(
        __typename = __typename!!,
        children = children,
        categoryFragment = categoryFragmentNode
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoriesQuery.CategoriesRoot) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("children")
      Child.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.children)

      // No new object is opened here, so the fragment's fields are written into the same JSON
      // object as __typename and children.
      CategoryFragmentImpl_ResponseAdapter.CategoryFragment.toJson(writer, customScalarAdapters, value.categoryFragment)
    }
  }

  object Child : Adapter<CategoriesQuery.Child> {
    val RESPONSE_NAMES: List<String> = listOf("__typename", "children")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoriesQuery.Child {
      var __typename: String? = null
      var children: List<CategoriesQuery.Child1?>? = null

      var categoryFragmentNode: CategoryFragment? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // Each level hands its children to a distinct adapter, so the depth of the tree is fixed
          // by these adapters rather than by the data.
          1 -> children = Child1.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> {
            reader.rewind()
            break
          }
        }
      }
      categoryFragmentNode = CategoryFragmentImpl_ResponseAdapter.CategoryFragment.fromJson(reader, customScalarAdapters)
      return CategoriesQuery.Child(
        __typename = __typename!!,
        children = children,
        categoryFragment = categoryFragmentNode
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoriesQuery.Child) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("children")
      Child1.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.children)

      CategoryFragmentImpl_ResponseAdapter.CategoryFragment.toJson(writer, customScalarAdapters, value.categoryFragment)
    }
  }

  /**
   * Third level below the root, using the same read, rewind and reread pattern as Child.
   */
  object Child1 : Adapter<CategoriesQuery.Child1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename", "children")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoriesQuery.Child1 {
      var __typename: String? = null
      var children: List<CategoriesQuery.Child2?>? = null

      var categoryFragmentNode: CategoryFragment? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> children = Child2.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> {
            reader.rewind()
            break
          }
        }
      }
      categoryFragmentNode = CategoryFragmentImpl_ResponseAdapter.CategoryFragment.fromJson(reader, customScalarAdapters)
      return CategoriesQuery.Child1(
        __typename = __typename!!,
        children = children,
        categoryFragment = categoryFragmentNode
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoriesQuery.Child1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("children")
      Child2.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.children)

      CategoryFragmentImpl_ResponseAdapter.CategoryFragment.toJson(writer, customScalarAdapters, value.categoryFragment)
    }
  }

  /**
   * Deepest level, with no children field; it reads only __typename plus the fragment.
   */
  object Child2 : Adapter<CategoriesQuery.Child2> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoriesQuery.Child2 {
      var __typename: String? = null

      var categoryFragmentNode: CategoryFragment? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> {
            reader.rewind()
            break
          }
        }
      }
      // Without the rewind above, the fragment adapter would start where the loop stopped instead
      // of at the object's first field.
      categoryFragmentNode = CategoryFragmentImpl_ResponseAdapter.CategoryFragment.fromJson(reader, customScalarAdapters)
      return CategoriesQuery.Child2(
        __typename = __typename!!,
        categoryFragment = categoryFragmentNode
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoriesQuery.Child2) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Fragment fields follow __typename in the same object, in the same order fromJson reads
      // them.
      CategoryFragmentImpl_ResponseAdapter.CategoryFragment.toJson(writer, customScalarAdapters, value.categoryFragment)
    }
  }
}
