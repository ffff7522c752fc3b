/*
 * Reads and writes ProductDto as a JSON object with ten snake_case keys, handing each value to an
 * adapter that Moshi supplies once, in the constructor. fromJson takes the keys in whatever order
 * they arrive and stores each value in a nullable local. It builds the DTO only after endObject,
 * so required fields are checked once the whole object has been read. The children key is read
 * through a List adapter whose elements are ProductDto, so nested products go through the same
 * rules. toJson writes all ten keys in one fixed order.
 */
package ch.tutti.dtos.promote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ProductDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductDto>() {
    /**
     * The position of each name is the number selectName returns, and the when branches in
     * fromJson are keyed by it. Adding, removing or reordering a name here must be matched there,
     * or values land in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "body",
            "bullets",
            "children",
            "offer_text",
            "payment_services",
            "price_current",
            "price_old",
            "promote_action",
            "subtitle",
            "title",
        )

    /**
     * This single nullable String adapter serves body, offer_text, promote_action and subtitle.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "body",
        )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "bullets",
        )

    private val nullableListOfProductDtoAdapter: JsonAdapter<List<ProductDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ProductDto::class.java,
            ),
            emptySet(),
            "children",
        )

    private val nullablePaymentServicesDtoAdapter: JsonAdapter<PaymentServicesDto?> =
        moshi.adapter(
            PaymentServicesDto::class.java,
            emptySet(),
            "paymentServicesDto",
        )

    /**
     * Both price_current and price_old share this adapter, and both are required Ints in
     * ProductDto.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "priceCurrent",
        )

    /**
     * This non-null String adapter is used only for title, the one required String, and fromJson
     * pairs it with an explicit null check.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(").append("ProductDto").append(')')
        }

    override fun fromJson(reader: JsonReader): ProductDto {
        // All locals start as null, so for a required field null means the key was never seen,
        // which the constructor call below turns into an error.
        var body: String? = null
        var bullets: List<String>? = null
        var children: List<ProductDto>? = null
        var offerText: String? = null
        var paymentServicesDto: PaymentServicesDto? = null
        var priceCurrent: Int? = null
        var priceOld: Int? = null
        var promoteAction: String? = null
        var subtitle: String? = null
        var title: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the reader lands on the next key.
                    reader.skipValue()
                }

                0 -> {
                    // Optional fields accept either a missing key or an explicit JSON null, and
                    // both leave the local null.
                    body = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    bullets = nullableListOfStringAdapter.fromJson(reader)
                }

                2 -> {
                    // Each element is read as a full ProductDto, so a child can have its own
                    // children to any depth.
                    children = nullableListOfProductDtoAdapter.fromJson(reader)
                }

                3 -> {
                    offerText = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    paymentServicesDto = nullablePaymentServicesDtoAdapter.fromJson(reader)
                }

                5 -> {
                    // A required field given as explicit null fails here with unexpectedNull,
                    // which names both the property and the JSON key. A missing key fails later
                    // with missingProperty instead.
                    priceCurrent =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "priceCurrent",
                            "price_current",
                            reader,
                        )
                }

                6 -> {
                    priceOld =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "priceOld",
                            "price_old",
                            reader,
                        )
                }

                7 -> {
                    promoteAction = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                }
            }
        }

        reader.endObject()

        // Example: {"price_current": 500, "price_old": 800} with no title is read without
        // complaint up to this point and then throws missingProperty for title. A key that occurs
        // twice keeps its last value.
        return ProductDto(
            body =
                body,
            bullets =
                bullets,
            children =
                children,
            offerText =
                offerText,
            paymentServicesDto =
                paymentServicesDto,
            priceCurrent =
                priceCurrent ?: throw Util.missingProperty(
                    "priceCurrent",
                    "price_current",
                    reader,
                ),
            priceOld =
                priceOld ?: throw Util.missingProperty(
                    "priceOld",
                    "price_old",
                    reader,
                ),
            promoteAction =
                promoteAction,
            subtitle =
                subtitle,
            title =
                title ?: throw Util.missingProperty("title", "title", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProductDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in this order whatever order they were read in, so a read-then-write
        // round trip can reorder keys, and it drops the unknown keys that fromJson skipped.
        writer.beginObject()
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("bullets")
        nullableListOfStringAdapter.toJson(writer, value_.bullets)
        writer.name("children")
        nullableListOfProductDtoAdapter.toJson(writer, value_.children)
        writer.name("offer_text")
        nullableStringAdapter.toJson(writer, value_.offerText)
        writer.name("payment_services")
        nullablePaymentServicesDtoAdapter.toJson(writer, value_.paymentServicesDto)
        writer.name("price_current")
        intAdapter.toJson(writer, value_.priceCurrent)
        writer.name("price_old")
        intAdapter.toJson(writer, value_.priceOld)
        writer.name("promote_action")
        nullableStringAdapter.toJson(writer, value_.promoteAction)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
