/*
 * Reads and writes a JSON object with a single products array for ProductsResponseDto, and hands
 * each list element to Moshi's adapter for ProductDto. fromJson records in a bit mask whether
 * products appeared. When it did, the constructor is called directly. Otherwise a constructor
 * found by reflection, cached in constructorRef, lets the class apply its own default. toJson
 * always writes the products key.
 */
package ch.tutti.dtos.promote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductsResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductsResponseDto>() {
    /**
     * selectName returns index 0 for "products"; any other key gives -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products")

    private val listOfProductDtoAdapter: JsonAdapter<List<ProductDto>> =
        moshi.adapter<List<ProductDto>>(Types.newParameterizedType(List::class.java,
            ProductDto::class.java), emptySet(), "products")

    @Volatile
    private var constructorRef: Constructor<ProductsResponseDto>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ProductsResponseDto").append(')')
        }

    override fun fromJson(reader: JsonReader): ProductsResponseDto {
        var products: List<ProductDto>? = null
        // Bit 0 stays set while products is unread; all bits set means no defaulted parameter was
        // supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // products
                    products =
                        listOfProductDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("products", "products", reader)
                    // Clears bit 0, so -1 becomes 0xfffffffe and marks products as supplied. A
                    // JSON null has already thrown above.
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
        // Example: {"products":[]} ends with mask 0xfffffffe and takes the direct path. {} keeps
        // -1 and takes the reflective path, where the mask makes the synthetic constructor use the
        // class default for products instead of the null argument.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ProductsResponseDto(
                products = products!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ProductsResponseDto> = this.constructorRef ?:
                ProductsResponseDto::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            localConstructor.newInstance(
                products,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ProductsResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        listOfProductDtoAdapter.toJson(writer, value_.products)
        writer.endObject()
    }
}
