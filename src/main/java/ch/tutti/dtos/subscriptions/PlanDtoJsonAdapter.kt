/*
 * A Moshi adapter for PlanDto that reads plan objects key by key and writes all five fields back.
 * id, features and price are required and must not be null. paymentMethods and googlePlayProductID
 * may be absent, in which case their Kotlin defaults apply. A bit mask records which of those two
 * keys were read. If both were read, the primary constructor is called directly; otherwise a
 * default-arguments constructor is looked up once by reflection, cached in constructorRef, and
 * given the mask.
 */
package ch.tutti.dtos.subscriptions

import ch.tutti.common_domain.entities.subscription.GooglePlayProductID
import ch.tutti.common_domain.entities.subscription.PaymentMethod
import ch.tutti.common_domain.entities.subscription.PlanId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanDto>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "features", "price", "paymentMethods", "googlePlayProductID")

    private val planIdAdapter = moshi.adapter<PlanId>(PlanId::class.java, emptySet<Annotation>(), "id")

    private val featuresDtoAdapter = moshi.adapter<FeaturesDto>(FeaturesDto::class.java, emptySet<Annotation>(), "features")

    private val priceDtoAdapter = moshi.adapter<PriceDto>(PriceDto::class.java, emptySet<Annotation>(), "price")

    /**
     * Built as a parameterized List type so each element is read by whatever adapter Moshi has for
     * PaymentMethod.
     */
    private val listOfPaymentMethodAdapter = moshi.adapter<List<PaymentMethod>>(
        Types.newParameterizedType(List::class.java, PaymentMethod::class.java),
        emptySet(),
        "paymentMethods"
    )

    private val googlePlayProductIDAdapter = moshi.adapter<GooglePlayProductID>(GooglePlayProductID::class.java, emptySet<Annotation>(), "googlePlayProductID")

    /**
     * Holds the default-arguments constructor, looked up only on the first parse that needs a
     * default. Volatile makes a stored value visible to other threads, and two racing threads find
     * the same constructor, so a race only costs a repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PlanDto>? = null

    override fun toString(): String {
        // 29 is the exact length of GeneratedJsonAdapter(PlanDto): 21 + 7 + 1 characters.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("PlanDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PlanDto {
        var id: PlanId? = null
        var features: FeaturesDto? = null
        var price: PriceDto? = null
        var paymentMethods: List<PaymentMethod>? = null
        var googlePlayProductID: GooglePlayProductID? = null
        // All bits start set, meaning "use the default" for that parameter. Bit 3 (0x8) stands for
        // paymentMethods and bit 4 (0x10) for googlePlayProductID, matching their parameter
        // positions 3 and 4.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = planIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id", reader
                    )
                }

                1 -> {
                    features = featuresDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "features",
                            "features", reader
                        )
                }

                2 -> {
                    price = priceDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "price",
                        "price", reader
                    )
                }

                3 ->
                    {
                        paymentMethods = listOfPaymentMethodAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "paymentMethods",
                                "paymentMethods", reader
                            )

                        // Clears bit 3: -1 and 0xfffffff7 gives 0xfffffff7, which tells the
                        // constructor to use the list read here instead of emptyList().
                        mask = mask and 0xfffffff7.toInt()
                    }
                4 ->
                    {
                        googlePlayProductID = googlePlayProductIDAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "googlePlayProductID",
                                "googlePlayProductID", reader
                            )

                        // Clears bit 4. If bit 3 is already cleared, 0xfffffff7 and 0xffffffef
                        // gives 0xffffffe7.
                        mask = mask and 0xffffffef.toInt()
                    }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 and 4 both cleared, so both optional keys were present and
        // no default is needed. The casts below hold because each bit is cleared only right after
        // its variable gets a non-null value.
        if (mask == 0xffffffe7.toInt()) {
            return PlanDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                features = features ?: throw Util.missingProperty(
                    "features",
                    "features", reader
                ),
                price = price ?: throw Util.missingProperty("price", "price", reader),
                paymentMethods = paymentMethods as List<PaymentMethod>,
                googlePlayProductID = googlePlayProductID as GooglePlayProductID
            )
        } else {
            // Example: if only paymentMethods was present, mask is 0xfffffff7. Bit 4 is still set,
            // so the constructor supplies GooglePlayProductID() in place of the null passed below.
            // The signature lists the five parameter types, then the int mask and the marker type.
            val localConstructor: Constructor<PlanDto> = this.constructorRef ?:
                PlanDto::class.java.getDeclaredConstructor(
                    PlanId::class.java,
                    FeaturesDto::class.java,
                    PriceDto::class.java,
                    List::class.java,
                    GooglePlayProductID::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The three required fields are still checked here. The optional ones may be null, and
            // the constructor ignores the passed value for every parameter whose mask bit is set.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                features ?: throw Util.missingProperty("features", "features", reader),
                price ?: throw Util.missingProperty("price", "price", reader),
                paymentMethods,
                googlePlayProductID,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Both optional fields are always written, even when they hold their defaults, in the same key
     * order as the options table.
     */
    override fun toJson(writer: JsonWriter, value_: PlanDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        planIdAdapter.toJson(writer, value_.id)
        writer.name("features")
        featuresDtoAdapter.toJson(writer, value_.features)
        writer.name("price")
        priceDtoAdapter.toJson(writer, value_.price)
        writer.name("paymentMethods")
        listOfPaymentMethodAdapter.toJson(writer, value_.paymentMethods)
        writer.name("googlePlayProductID")
        googlePlayProductIDAdapter.toJson(writer, value_.googlePlayProductID)
        writer.endObject()
    }
}
