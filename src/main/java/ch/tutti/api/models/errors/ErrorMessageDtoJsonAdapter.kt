/*
 * Converts ErrorMessageDto to and from JSON, using one String adapter for both fields. Reading
 * tracks the keys it finds in a bit mask. When both keys arrived it calls the plain constructor;
 * otherwise it calls the default-argument constructor, which is cached after the first lookup.
 * Writing always emits error, then message.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorMessageDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorMessageDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("error", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<ErrorMessageDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ErrorMessageDto)"

  override fun fromJson(reader: JsonReader): ErrorMessageDto {
    var error: String? = null
    var message: String? = null
    // Bit 0 marks error as absent and bit 1 marks message; both start set and are cleared as each
    // key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for either field throws rather than using the empty-string default.
          error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 clear, meaning both keys were present.
    return if (mask0 == 0xfffffffc.toInt()) {
      ErrorMessageDto(
          error = error!!,
          message = message!!
      )
    } else {
      val localConstructor: Constructor<ErrorMessageDto> = this.constructorRef ?:
          ErrorMessageDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // For example, a body with only error leaves mask 0xfffffffd, so message takes its
      // empty-string default.
      localConstructor.newInstance(
          error,
          message,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ErrorMessageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
