/*
 * Converts CheckVoucherResponse to and from JSON with snake_case keys. While reading, mask0
 * records which keys were seen. If all three were seen, the plain constructor is called. Otherwise
 * the Kotlin default-argument constructor is looked up by reflection, cached in constructorRef and
 * passed the mask, so the absent fields take their declared defaults.
 */
package ch.tutti.data.model.promote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckVoucherResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CheckVoucherResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("discount_percent",
      "discount_value", "new_amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "discountPercent")

  @Volatile
  private var constructorRef: Constructor<CheckVoucherResponse>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CheckVoucherResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): CheckVoucherResponse {
    // Locals start at 0 rather than null, so the assertions below cannot fail. For a missing key,
    // the value passed here is ignored because its mask bit stays set.
    var discountPercent: Int? = 0
    var discountValue: Int? = 0
    var newAmount: Int? = 0
    reader.beginObject()
    // All bits start set, and each key read clears one bit: 1 for discount_percent, 2 for
    // discount_value, 4 for new_amount. An explicit null still throws and does not fall back to 0.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          discountPercent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discountPercent", "discount_percent", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          discountValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discountValue", "discount_value", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          newAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newAmount", "new_amount", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("DEPRECATION")
    return if (mask0 == 0xfffffff8.toInt()) {
      CheckVoucherResponse(
          discountPercent = discountPercent!!,
          discountValue = discountValue!!,
          newAmount = newAmount!!
      )
    } else {
      // @Volatile makes a stored constructor visible to other threads; two first calls racing only
      // repeat the lookup.
      val localConstructor: Constructor<CheckVoucherResponse> = this.constructorRef ?:
          CheckVoucherResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
          discountPercent,
          discountValue,
          newAmount,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CheckVoucherResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("discount_percent")
    intAdapter.toJson(writer, value.discountPercent)
    writer.name("discount_value")
    intAdapter.toJson(writer, value.discountValue)
    writer.name("new_amount")
    intAdapter.toJson(writer, value.newAmount)
    writer.endObject()
  }
}
