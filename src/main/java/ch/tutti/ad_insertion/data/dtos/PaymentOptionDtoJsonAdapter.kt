/*
 * Reads and writes PaymentOptionDto as a JSON object with keys amount and pay, handing each value
 * to an adapter obtained from Moshi. Reading matches keys by their position in the options table
 * and skips unknown keys. It throws if either value is null or absent, while writing always emits
 * both keys and rejects a null value.
 */
package ch.tutti.ad_insertion.data.dtos

import ch.tutti.dtos.promote.PaymentServicesDto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * // GENERATED CODE – DO NOT MODIFY BY HAND
 * // Custom generated Adapter
 * ```
 */
public class PaymentOptionDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentOptionDto>() {
  /**
   * The indices follow this order: selectName returns 0 for amount, 1 for pay and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "pay")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "amount")

  private val paymentServicesDtoAdapter: JsonAdapter<PaymentServicesDto> =
      moshi.adapter(PaymentServicesDto::class.java, emptySet(), "pay")

  public override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("PaymentOptionDto").append(')')
  }

  /**
   * Both fields stay null until their key is seen, and a repeated key keeps the last value read.
   */
  public override fun fromJson(reader: JsonReader): PaymentOptionDto {
    var amount: Int? = null
    var pay: PaymentServicesDto? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        1 -> pay = paymentServicesDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pay",
            "pay", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run only after the whole object has been consumed, so an absent key fails here
    // instead of inside the loop.
    return PaymentOptionDto(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        pay = pay ?: throw Util.missingProperty("pay", "pay", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: PaymentOptionDto?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, `value`.amount)
    writer.name("pay")
    paymentServicesDtoAdapter.toJson(writer, `value`.pay)
    writer.endObject()
  }
}
