/*
 * Converts ProfileInfoDto to and from JSON objects. fromJson accepts keys in any order and matches
 * each one to an index in options. It decodes the value through one of three delegate adapters and
 * builds the DTO once the object ends. toJson writes all ten keys in one fixed order. The delegate
 * adapters are fetched from Moshi once, at construction.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileInfoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileInfoDto>() {

    /**
     * Key order sets the index that selectName returns, and the when branches in fromJson depend
     * on it. Inserting a key shifts every later index, so both places must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "email",
        "accepted_terms",
        "aliascc_ECA",
        "aliascc_VIS",
        "immo_pro",
        "immo_pro_items",
        "items_count",
        "maskedcc_ECA",
        "maskedcc_VIS",
        "public_account_id"
    )
    
    /**
     * Shared by the four required string keys; a null it returns is turned into an error by the
     * caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "email"
    )
    
    /**
     * Decodes the same String type but is typed nullable, so a JSON null for the five optional
     * keys gives a Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "aliasccECA"
    )
    
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "immoPro"
    )

    /**
     * Capacity 36 equals the length of the text: 21 for "GeneratedJsonAdapter(", 14 for the class
     * name and 1 for ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ProfileInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ProfileInfoDto {
        // Each local stays null until its key is read, so after the loop a null required local
        // means the key never appeared.
        var email: String? = null
        var acceptedTerms: String? = null
        var aliasccECA: String? = null
        var aliasccVIS: String? = null
        var immoPro: Boolean? = null
        var immoProItems: String? = null
        var itemsCount: String? = null
        var maskedccECA: String? = null
        var maskedccVIS: String? = null
        var publicAccountId: String? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            // Gives the matching index into options, or -1 without consuming the name when the key
            // is not listed; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, which differs from the
                    // missingProperty error raised after the loop when the key is absent.
                    email = stringAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("email", "email", reader)
                }
                1 -> {
                    acceptedTerms = stringAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("acceptedTerms", "accepted_terms", reader)
                }
                // Optional keys leave the same null whether they hold JSON null or are absent.
                2 -> aliasccECA = nullableStringAdapter.fromJson(reader)
                3 -> aliasccVIS = nullableStringAdapter.fromJson(reader)
                4 -> {
                    immoPro = booleanAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("immoPro", "immo_pro", reader)
                }
                5 -> immoProItems = nullableStringAdapter.fromJson(reader)
                6 -> {
                    itemsCount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("itemsCount", "items_count", reader)
                }
                7 -> maskedccECA = nullableStringAdapter.fromJson(reader)
                8 -> maskedccVIS = nullableStringAdapter.fromJson(reader)
                9 -> {
                    publicAccountId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("publicAccountId", "public_account_id", reader)
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // Required checks run in argument order. For example, JSON holding only email and immo_pro
        // fails on accepted_terms first.
        return ProfileInfoDto(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            acceptedTerms = acceptedTerms ?: throw Util.missingProperty("acceptedTerms", "accepted_terms", reader),
            aliasccECA = aliasccECA,
            aliasccVIS = aliasccVIS,
            immoPro = immoPro ?: throw Util.missingProperty("immoPro", "immo_pro", reader),
            immoProItems = immoProItems,
            itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
            maskedccECA = maskedccECA,
            maskedccVIS = maskedccVIS,
            publicAccountId = publicAccountId ?: throw Util.missingProperty("publicAccountId", "public_account_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProfileInfoDto?) {
        if (value == null) {
            // A null top-level value is rejected here; nullSafe() is the wrapper that writes null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        writer.beginObject()
        
        // Each name must come before its value. Optional properties go through
        // nullableStringAdapter, so their nulls are passed to the writer.
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        
        writer.name("accepted_terms")
        stringAdapter.toJson(writer, value.acceptedTerms)
        
        writer.name("aliascc_ECA")
        nullableStringAdapter.toJson(writer, value.aliasccECA)
        
        writer.name("aliascc_VIS")
        nullableStringAdapter.toJson(writer, value.aliasccVIS)
        
        writer.name("immo_pro")
        booleanAdapter.toJson(writer, value.immoPro)
        
        writer.name("immo_pro_items")
        nullableStringAdapter.toJson(writer, value.immoProItems)
        
        writer.name("items_count")
        stringAdapter.toJson(writer, value.itemsCount)
        
        writer.name("maskedcc_ECA")
        nullableStringAdapter.toJson(writer, value.maskedccECA)
        
        writer.name("maskedcc_VIS")
        nullableStringAdapter.toJson(writer, value.maskedccVIS)
        
        writer.name("public_account_id")
        stringAdapter.toJson(writer, value.publicAccountId)
        
        writer.endObject()
    }
}
