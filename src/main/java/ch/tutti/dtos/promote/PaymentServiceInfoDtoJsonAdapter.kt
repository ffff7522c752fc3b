/*
 * Reads and writes PaymentServiceInfoDto as a JSON object with a single "availability" key and
 * hands the value to Moshi's enum adapter. fromJson records in a bit mask whether the key
 * appeared. If it did, fromJson calls the public constructor. If not, it calls the Kotlin
 * default-argument constructor through reflection, which is cached in constructorRef after the
 * first lookup. toJson always emits the key.
 */
package ch.tutti.dtos.promote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentServiceInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentServiceInfoDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("availability")

    private val nullableAvailabilityEnumAdapter:
            JsonAdapter<PaymentServiceInfoDto.AvailabilityEnum?> =
        moshi.adapter(
            PaymentServiceInfoDto.AvailabilityEnum::class.java,
            emptySet(),
            "availability",
        )

    @Volatile
    private var constructorRef: Constructor<PaymentServiceInfoDto>? = null

    /**
     * The capacity of 43 is exactly the length of "GeneratedJsonAdapter(PaymentServiceInfoDto)".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PaymentServiceInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentServiceInfoDto {
        var availability: PaymentServiceInfoDto.AvailabilityEnum? = null

        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    availability = nullableAvailabilityEnumAdapter.fromJson(reader)

                    // Clears bit 0: -1 and -2 gives -2, which equals K_MASK_VALUE, so the plain
                    // constructor is used below. A duplicate key overwrites the value and leaves
                    // the mask unchanged.
                    mask0 = mask0 and K_MASK
                }
                -1 -> {
                    // Unknown keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask0 == K_MASK_VALUE) {
            PaymentServiceInfoDto(
                availability = availability,
            )
        } else {
            // Reached when the key was absent, so mask0 is still -1. Every set bit tells the
            // synthetic constructor to apply the default, here null, and the trailing null fills
            // the marker parameter.
            val constructorLocal =
                constructorRef
                    ?: PaymentServiceInfoDto::class.java.getDeclaredConstructor(
                        PaymentServiceInfoDto.AvailabilityEnum::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        constructorRef = it
                    }
            constructorLocal.newInstance(
                availability,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PaymentServiceInfoDto?) {
        // This adapter only writes objects, so null must be handled by a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("availability")
        nullableAvailabilityEnumAdapter.toJson(writer, value_.availability)

        writer.endObject()
    }

    private companion object {
        /**
         * All bits except bit 0, which belongs to availability.
         */
        private const val K_MASK: Int = 0x1.inv()
        private const val K_MASK_VALUE: Int = K_MASK and -1
    }
}
