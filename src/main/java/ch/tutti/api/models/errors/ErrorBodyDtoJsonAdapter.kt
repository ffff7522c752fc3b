/*
 * Converts ErrorBodyDto to and from JSON with Moshi, passing each field to a nested adapter that
 * is built once in the constructor. Reading walks the object's keys through the options table and
 * records in a bit mask which fields appeared. That mask then picks either the plain constructor
 * or Kotlin's default-argument constructor. Writing emits all three fields in a fixed order.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorBodyDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorBodyDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("api", "message",
      "parameters")

  private val nullableApiErrorDtoAdapter: JsonAdapter<ApiErrorDto?> =
      moshi.adapter(ApiErrorDto::class.java, emptySet(), "api")

  private val nullableErrorMessageDtoAdapter: JsonAdapter<ErrorMessageDto?> =
      moshi.adapter(ErrorMessageDto::class.java, emptySet(), "message")

  private val listOfErrorParameterDtoAdapter: JsonAdapter<List<ErrorParameterDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ErrorParameterDto::class.java),
      emptySet(), "parameters")

  @Volatile
  private var constructorRef: Constructor<ErrorBodyDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ErrorBodyDto)"

  override fun fromJson(reader: JsonReader): ErrorBodyDto {
    var api: ApiErrorDto? = null
    var message: ErrorMessageDto? = null
    var parameters: List<ErrorParameterDto>? = null
    // A set bit means the field is absent: bit 0 is api, bit 1 is message and bit 2 is parameters;
    // reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          api = nullableApiErrorDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          message = nullableErrorMessageDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          // Because parameters is non-null, a JSON null here throws instead of falling back to the
          // empty list.
          parameters = listOfErrorParameterDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("parameters", "parameters", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the low three bits clear, so every field was read and the plain constructor
    // is enough.
    return if (mask0 == 0xfffffff8.toInt()) {
      ErrorBodyDto(
          api = api,
          message = message,
          parameters = parameters!!
      )
    } else {
      // The default-argument constructor takes the fields, the mask and a marker; it is looked up
      // once and kept in the volatile field.
      val localConstructor: Constructor<ErrorBodyDto> = this.constructorRef ?:
          ErrorBodyDto::class.java.getDeclaredConstructor(ApiErrorDto::class.java,
          ErrorMessageDto::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For example, a body with only message ends with mask 0xfffffffd; bits 0 and 2 stay set, so
      // api becomes null and parameters an empty list.
      localConstructor.newInstance(
          api,
          message,
          parameters,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ErrorBodyDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("api")
    nullableApiErrorDtoAdapter.toJson(writer, value_.api)
    writer.name("message")
    nullableErrorMessageDtoAdapter.toJson(writer, value_.message)
    writer.name("parameters")
    listOfErrorParameterDtoAdapter.toJson(writer, value_.parameters)
    writer.endObject()
  }
}
