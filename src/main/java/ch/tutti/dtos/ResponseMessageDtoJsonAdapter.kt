/*
 * Reads and writes ResponseMessageDto as a JSON object with a single "message" key through Moshi.
 * While reading, fromJson records in a bit mask which defaulted fields it found. If message was
 * read, it calls the normal constructor. Otherwise it calls Kotlin's synthetic defaults
 * constructor by reflection, so the declared default applies. That constructor is looked up once
 * and cached in a volatile field shared by all calls.
 */
package ch.tutti.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ResponseMessageDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseMessageDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<ResponseMessageDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ResponseMessageDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ResponseMessageDto {
    var message: String? = null
    // All bits start set, and clearing bit 0 records that message was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default.
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"message":"x"} leaves -2 (0xfffffffe) and takes the direct path, while {}
    // leaves -1 and takes the reflective one.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ResponseMessageDto(
          message = message!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ResponseMessageDto> = this.constructorRef ?:
          ResponseMessageDto::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bit 0 still set tells the synthetic constructor to ignore the passed null and use the
      // default.
      localConstructor.newInstance(
          message,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ResponseMessageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
