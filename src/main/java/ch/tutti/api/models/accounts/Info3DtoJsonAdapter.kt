/*
 * Converts Info3Dto to and from a JSON object through Moshi, pairing each snake_case key with a
 * property by its index in a shared name table. Delegate adapters are resolved once in the
 * constructor, one per value type, and both fromJson and toJson reuse them for every field of that
 * type. fromJson reads keys in any order into locals and clears one bit of mask0 for each key it
 * sees. It then calls the plain constructor, or a reflected default-argument constructor cached in
 * constructorRef when keys were absent. toJson writes all eleven keys in a fixed order.
 */
package ch.tutti.api.models.accounts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Info3DtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Info3Dto>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering or
     * inserting a name means renumbering the when branches and their mask bits; brivetro_bid at
     * index 10 feeds tamediBid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accepted_terms", "aliascc_ECA",
            "aliascc_VIS", "email", "immo_pro", "items_count", "last_payment", "maskedcc_ECA",
            "maskedcc_VIS", "public_account_id", "brivetro_bid")

    /**
     * Shared by accepted_terms and immo_pro on both read and write, and looked up once here rather
     * than on every call.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "acceptedTerms")

    /**
     * This single instance serves all eight string-typed fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "aliasccECA")

    private val nullableLastPaymentEnumAdapter: JsonAdapter<Info3Dto.LastPaymentEnum?> =
            moshi.adapter(Info3Dto.LastPaymentEnum::class.java, emptySet(), "lastPayment")

    @Volatile
    private var constructorRef: Constructor<Info3Dto>? = null

    /**
     * The capacity of 30 fits the result exactly: 21 characters for the prefix, 8 for Info3Dto and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Info3Dto").append(')')
    }

    override fun fromJson(reader: JsonReader): Info3Dto {
        // These starting values only fill argument slots, because a property whose key never
        // appears keeps its mask bit set and receives the constructor default instead.
        var acceptedTerms: Boolean = false
        var aliasccECA: String? = null
        var aliasccVIS: String? = null
        var email: String? = null
        var immoPro: Boolean = false
        var itemsCount: String? = null
        var lastPayment: Info3Dto.LastPaymentEnum? = null
        var maskedccECA: String? = null
        var maskedccVIS: String? = null
        var publicAccountId: String? = null
        var tamediBid: String? = null
        // mask0 starts at -1 with every bit set, and each recognized key clears its own bit (index
        // 0 clears bit 0, index 10 clears bit 10), so any low bit still set after the loop marks a
        // key that never arrived.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a Boolean is rejected, naming both the property and the JSON
                    // key, whereas the string and enum fields take null as a value and still count
                    // as present.
                    acceptedTerms = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptedTerms",
                            "accepted_terms", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A repeated key overwrites the earlier value, and clearing an already cleared
                    // bit changes nothing.
                    aliasccECA = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    aliasccVIS = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    immoPro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("immoPro", "immo_pro",
                            reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    itemsCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    lastPayment = nullableLastPaymentEnumAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    maskedccECA = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    maskedccVIS = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    publicAccountId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    tamediBid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals 0xfffff800 only when all eleven low bits are cleared, so every key was seen
        // and no reflection is needed; if only email were missing, bit 3 would stay set, giving
        // 0xfffff808 and the else branch.
        return if (mask0 == 0xfffff800.toInt()) {
            Info3Dto(
                acceptedTerms = acceptedTerms,
                aliasccECA = aliasccECA,
                aliasccVIS = aliasccVIS,
                email = email,
                immoPro = immoPro,
                itemsCount = itemsCount,
                lastPayment = lastPayment,
                maskedccECA = maskedccECA,
                maskedccVIS = maskedccVIS,
                publicAccountId = publicAccountId,
                tamediBid = tamediBid
            )
        } else {
            // Missing properties fall back to the constructor defaults via the synthetic constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    Info3Dto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                            String::class.java, Info3Dto.LastPaymentEnum::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is passed unchanged, so Kotlin's default-argument constructor replaces
            // every parameter whose bit is set with its declared default and ignores the false or
            // null placed in that slot; the final null fills the marker parameter.
            localConstructor.newInstance(
                acceptedTerms,
                aliasccECA,
                aliasccVIS,
                email,
                immoPro,
                itemsCount,
                lastPayment,
                maskedccECA,
                maskedccVIS,
                publicAccountId,
                tamediBid,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter,
            value_: Info3Dto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as options, with values read
        // straight from the properties and no defaults applied.
        writer.beginObject()
        writer.name("accepted_terms")
        booleanAdapter.toJson(writer, value_.acceptedTerms)
        writer.name("aliascc_ECA")
        nullableStringAdapter.toJson(writer, value_.aliasccECA)
        writer.name("aliascc_VIS")
        nullableStringAdapter.toJson(writer, value_.aliasccVIS)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("immo_pro")
        booleanAdapter.toJson(writer, value_.immoPro)
        writer.name("items_count")
        nullableStringAdapter.toJson(writer, value_.itemsCount)
        writer.name("last_payment")
        nullableLastPaymentEnumAdapter.toJson(writer, value_.lastPayment)
        writer.name("maskedcc_ECA")
        nullableStringAdapter.toJson(writer, value_.maskedccECA)
        writer.name("maskedcc_VIS")
        nullableStringAdapter.toJson(writer, value_.maskedccVIS)
        writer.name("public_account_id")
        nullableStringAdapter.toJson(writer, value_.publicAccountId)
        // tamediBid is written under brivetro_bid, mirroring index 10 on the read side.
        writer.name("brivetro_bid")
        nullableStringAdapter.toJson(writer, value_.tamediBid)
        writer.endObject()
    }
}
