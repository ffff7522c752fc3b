/*
 * Converts FormsGroupingLabelLocalisations to and from a JSON object with the keys de, fr and it,
 * using one shared String adapter for all three values. Reading matches each key against a
 * prebuilt options table and keeps the last value seen for each key. It builds the object only
 * after the whole JSON object has been read. Writing emits the three keys in a fixed order.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormsGroupingLabelLocalisationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormsGroupingLabelLocalisations>() {
  /**
   * The index order here drives the when branches in fromJson: 0 is de, 1 is fr and 2 is it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("de", "fr", "it")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "german")

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("FormsGroupingLabelLocalisations").append(')')
  }

  public override fun fromJson(reader: JsonReader): FormsGroupingLabelLocalisations {
    var german: String? = null
    var french: String? = null
    var italian: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under a known key fails at once, before any missing-key check runs.
        0 -> german = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("german",
            "de", reader)

        1 -> french = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("french",
            "fr", reader)

        2 -> italian = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("italian",
            "it", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input fails here and names the missing property. For example, an
    // object with only de and fr fails on italian.
    return FormsGroupingLabelLocalisations(
        german = german ?: throw Util.missingProperty("german", "de", reader),
        french = french ?: throw Util.missingProperty("french", "fr", reader),
        italian = italian ?: throw Util.missingProperty("italian", "it", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FormsGroupingLabelLocalisations?) {
    // A null value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("de")
    stringAdapter.toJson(writer, value_.german)
    writer.name("fr")
    stringAdapter.toJson(writer, value_.french)
    writer.name("it")
    stringAdapter.toJson(writer, value_.italian)
    writer.endObject()
  }
}
