/*
 * Converts PaymentServicesDto to and from a JSON object with four keys, reading each value through
 * one PaymentServiceInfoDto adapter obtained from Moshi. fromJson records which keys appeared in a
 * bit mask, with one bit per property in constructor order. If all four appeared, it calls the
 * public constructor. Otherwise it passes the mask to the Kotlin default-argument constructor,
 * which is found by reflection once and cached in constructorRef. toJson writes the four keys in a
 * fixed order.
 */
package ch.tutti.dtos.promote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentServicesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentServicesDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("creditcard", "google", "postfinance", "sms")

    /**
     * One adapter serves all four properties because they share a type.
     */
    private val nullablePaymentServiceInfoDtoAdapter:
            JsonAdapter<PaymentServiceInfoDto?> =
        moshi.adapter(
            PaymentServiceInfoDto::class.java,
            emptySet(),
            "creditcard",
        )

    @Volatile
    private var constructorRef: Constructor<PaymentServicesDto>? = null

    /**
     * 40 equals the length of "GeneratedJsonAdapter(PaymentServicesDto)".
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PaymentServicesDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentServicesDto {
        var creditcard: PaymentServiceInfoDto? = null
        var google: PaymentServiceInfoDto? = null
        var postfinance: PaymentServiceInfoDto? = null
        var sms: PaymentServiceInfoDto? = null

        // One bit per property, cleared when that property was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    creditcard = nullablePaymentServiceInfoDtoAdapter.fromJson(reader)

                    // Bit positions follow constructor parameter order: creditcard 0x1, google
                    // 0x2, postfinance 0x4, sms 0x8. An explicit JSON null still clears the bit
                    // and passes null.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    google = nullablePaymentServiceInfoDtoAdapter.fromJson(reader)

                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    postfinance = nullablePaymentServiceInfoDtoAdapter.fromJson(reader)

                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    sms = nullablePaymentServiceInfoDtoAdapter.fromJson(reader)

                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This is equal only when all four bits were cleared, meaning every key was present. For
        // example, a body with only "google" leaves mask0 = -1 and ~0x2 = -3, so this branch is
        // skipped.
        return if (mask0 == K_MASK_VALUE) {
            PaymentServicesDto(
                creditcard = creditcard,
                google = google,
                postfinance = postfinance,
                sms = sms,
            )
        } else {
            // With mask0 = -3, bits 0, 2 and 3 remain set. The synthetic constructor then
            // substitutes null defaults for creditcard, postfinance and sms and keeps the passed
            // google. The trailing null fills the marker parameter.
            val constructorLocal = constructorRef
                ?: PaymentServicesDto::class.java.getDeclaredConstructor(
                    PaymentServiceInfoDto::class.java,
                    PaymentServiceInfoDto::class.java,
                    PaymentServiceInfoDto::class.java,
                    PaymentServiceInfoDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }
            constructorLocal.newInstance(
                creditcard,
                google,
                postfinance,
                sms,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PaymentServicesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null. Whether null entries reach the output
        // depends on the writer's null serialization setting.
        writer.beginObject()

        writer.name("creditcard")
        nullablePaymentServiceInfoDtoAdapter.toJson(writer, value_.creditcard)

        writer.name("google")
        nullablePaymentServiceInfoDtoAdapter.toJson(writer, value_.google)

        writer.name("postfinance")
        nullablePaymentServiceInfoDtoAdapter.toJson(writer, value_.postfinance)

        writer.name("sms")
        nullablePaymentServiceInfoDtoAdapter.toJson(writer, value_.sms)

        writer.endObject()
    }

    private companion object {
        /**
         * 0xf.inv() is -16, the mask with the four property bits cleared.
         */
        private const val K_MASK: Int = 0xf.inv()
        private const val K_MASK_VALUE: Int = K_MASK and -1
    }
}
