/*
 * Reads and writes SubscriptionVerification as a JSON object with Moshi. fromJson matches each key
 * against the options table by index and decodes values through the two string adapters. A bit
 * mask records whether platform was read. If it was, the data class constructor is called
 * directly; if not, a cached reflective handle to Kotlin's default-argument constructor fills in
 * platform. toJson writes the six properties in the same key order.
 */
package ch.tutti.common_domain.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SubscriptionVerificationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubscriptionVerification>() {
    /**
     * This order fixes the indices selectName returns, so the cases in fromJson must stay in step
     * with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "platform",
        "androidSubscriptionId",
        "purchaseToken",
        "orderId",
        "responseJson",
        "signature",
    )

    /**
     * Serves the three required keys; fromJson turns a null from it into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "platform"
    )

    /**
     * Serves orderId, responseJson and signature, whose nulls are kept as they are.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "orderId"
    )

    /**
     * Looked up on first use and then reused; volatile makes a stored handle visible to other
     * threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionVerification>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SubscriptionVerification").append(')')
    }

    /**
     * Every value starts null and is set only when its key appears; a repeated key overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): SubscriptionVerification {
        var platformVal: String? = null
        var androidSubscriptionIdVal: String? = null
        var purchaseTokenVal: String? = null
        var orderIdVal: String? = null
        var responseJsonVal: String? = null
        var signatureVal: String? = null
        // Set bits tell the synthetic constructor which parameters take their defaults
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    platformVal = stringAdapter.fromJson(reader)
                    if (platformVal == null) {
                        throw Util.unexpectedNull(
                            "platform",
                            "platform",
                            reader,
                        )
                    }
                    // Clearing bit 0 marks platform as supplied; no other case clears a bit, so
                    // the mask becomes -2.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    androidSubscriptionIdVal = stringAdapter.fromJson(reader)
                    if (androidSubscriptionIdVal == null) {
                        throw Util.unexpectedNull(
                            "androidSubscriptionId",
                            "androidSubscriptionId",
                            reader,
                        )
                    }
                }

                2 -> {
                    purchaseTokenVal = stringAdapter.fromJson(reader)
                    if (purchaseTokenVal == null) {
                        throw Util.unexpectedNull(
                            "purchaseToken",
                            "purchaseToken",
                            reader,
                        )
                    }
                }

                3 -> {
                    orderIdVal = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    responseJsonVal = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    signatureVal = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Keys outside the options table are dropped along with their values, so extra
                    // fields don't fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Exactly -2 means platform was read, so no default is needed and the plain constructor is
        // enough; platformVal was already null-checked when it was read.
        if (mask == -2) {
            return SubscriptionVerification(
                platformVal as String,
                androidSubscriptionIdVal ?: throw Util.missingProperty(
                    "androidSubscriptionId",
                    "androidSubscriptionId",
                    reader,
                ),
                purchaseTokenVal ?: throw Util.missingProperty("purchaseToken", "purchaseToken", reader),
                orderIdVal,
                responseJsonVal,
                signatureVal,
            )
        }

        // The synthetic constructor takes the six values, then the mask and a marker parameter,
        // which is passed as null.
        val localConstructor = constructorRef ?: SubscriptionVerification::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,

                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // A missing required key is reported here as missingProperty, while an explicit null
        // already failed as unexpectedNull.
        val result = if (androidSubscriptionIdVal == null) {
            throw Util.missingProperty(
                "androidSubscriptionId",
                "androidSubscriptionId",
                reader,
            )
        } else if (purchaseTokenVal == null) {
            throw Util.missingProperty("purchaseToken", "purchaseToken", reader)
        } else {
            // For example, with no platform key the mask stays -1 and bit 0 is set, so the null
            // platformVal is ignored and the class default is used.
            localConstructor.newInstance(
                platformVal,
                androidSubscriptionIdVal,
                purchaseTokenVal,
                orderIdVal,
                responseJsonVal,
                signatureVal,
                mask,
                null,
            )
        }

        return result
    }

    /**
     * A null value is refused; the nullable fields go through nullableStringAdapter, so whether
     * their nulls appear depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionVerification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)

        writer.name("androidSubscriptionId")
        stringAdapter.toJson(writer, value_.androidSubscriptionId)

        writer.name("purchaseToken")
        stringAdapter.toJson(writer, value_.purchaseToken)

        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value_.orderId)

        writer.name("responseJson")
        nullableStringAdapter.toJson(writer, value_.responseJson)

        writer.name("signature")
        nullableStringAdapter.toJson(writer, value_.signature)

        writer.endObject()
    }
}
