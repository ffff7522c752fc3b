/*
 * Converts the placement fragment between JSON and the PlacementFields data classes, with one
 * adapter object per class. PlacementFields.fromJson routes each top-level name to the KeyValue,
 * Afs or Position adapter through obj, nullable and list wrappers that mirror each property's
 * nullability. Afs and Position read __typename, rewind, and let another fragment adapter reread
 * the same object, hence obj(true). Each toJson writes its fields in a fixed order and leaves the
 * object braces to its caller.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object PlacementFieldsImpl_ResponseAdapter {
  public object PlacementFields : Adapter<ch.tutti.catalog.fragment.PlacementFields> {
    /**
     * Order matters: fromJson maps the index returned by selectName to these positions, so 0 is
     * keyValues, 1 afs and 2 positions.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "keyValues",
      "afs",
      "positions",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PlacementFields {
      var keyValues: List<ch.tutti.catalog.fragment.PlacementFields.KeyValue?>? = null
      var afs: ch.tutti.catalog.fragment.PlacementFields.Afs? = null
      var positions: List<ch.tutti.catalog.fragment.PlacementFields.Position?>? = null
      // Names may arrive in any order; any selectName result outside 0 to 2 ends the loop, and
      // fields never seen stay null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Wrappers read inside out: nullable KeyValue objects, in a list, which may itself be
          // null, matching List<KeyValue?>?.
          0 -> keyValues =
              KeyValue.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // The true flag gives the Afs adapter the buffered object it needs, because Afs.fromJson
          // calls reader.rewind().
          1 -> afs = Afs.obj(true).fromJson(reader,
              customScalarAdapters)
          2 -> positions =
              Position.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // afs is required: if the response has no afs field, afs!! throws a NullPointerException,
      // while missing keyValues or positions simply become null.
      return ch.tutti.catalog.fragment.PlacementFields(
          keyValues = keyValues,
          afs = afs!!,
          positions = positions
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PlacementFields,
    ) {
      // Fields go out in RESPONSE_NAMES order; a null list is written through the outer nullable
      // wrapper rather than skipped.
      writer.name("keyValues")
      KeyValue.obj().nullable().list().nullable()
          .toJson(writer, customScalarAdapters, value.keyValues)
      writer.name("afs")
      Afs.obj(true).toJson(writer, customScalarAdapters, value.afs)
      writer.name("positions")
      Position.obj(true).nullable().list().nullable()
          .toJson(writer, customScalarAdapters, value.positions)
    }
  }

  public object KeyValue : Adapter<ch.tutti.catalog.fragment.PlacementFields.KeyValue> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "key",
      "value",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PlacementFields.KeyValue {
      var key: String? = null
      var `value`: List<String?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> `value` =
              NullableStringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // For {"key":"k","value":["a",null]} this returns KeyValue("k", ["a", null]); if key never
      // appeared, key!! throws, whereas an absent value gives null.
      return ch.tutti.catalog.fragment.PlacementFields.KeyValue(
          key = key!!,
          `value` = `value`
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PlacementFields.KeyValue,
    ) {
      writer.name("key")
      StringAdapter.toJson(writer, customScalarAdapters, value.key)
      writer.name("value")
      NullableStringAdapter.list().nullable().toJson(writer,
          customScalarAdapters, value.`value`)
    }
  }

  public object Afs : Adapter<ch.tutti.catalog.fragment.PlacementFields.Afs> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PlacementFields.Afs {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The fragment fields are read from the same object, so start over.
      reader.rewind()
      // Reading starts again at the beginning of the object, so AfsInfo sees the whole object,
      // including __typename.
      val afsInfo = AfsInfoImpl_ResponseAdapter.AfsInfo.fromJson(reader, customScalarAdapters)
      return ch.tutti.catalog.fragment.PlacementFields.Afs(
          __typename = __typename!!,
          afsInfo = afsInfo
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PlacementFields.Afs,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No name precedes this call, so whatever the AfsInfo adapter writes lands in the same
      // object after __typename.
      AfsInfoImpl_ResponseAdapter.AfsInfo.toJson(writer, customScalarAdapters, value.afsInfo)
    }
  }

  public object Position : Adapter<ch.tutti.catalog.fragment.PlacementFields.Position> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PlacementFields.Position {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding here is why positions are read with obj(true); PlacementPositionFields then
      // reads the same object from its start.
      reader.rewind()
      val placementPositionFields =
          PlacementPositionFieldsImpl_ResponseAdapter.PlacementPositionFields.fromJson(reader,
          customScalarAdapters)
      return ch.tutti.catalog.fragment.PlacementFields.Position(
          __typename = __typename!!,
          placementPositionFields = placementPositionFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PlacementFields.Position,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // As in Afs.toJson, the fragment's output goes into the object already holding __typename,
      // with no name of its own.
      PlacementPositionFieldsImpl_ResponseAdapter.PlacementPositionFields.toJson(writer,
          customScalarAdapters, value.placementPositionFields)
    }
  }
}
