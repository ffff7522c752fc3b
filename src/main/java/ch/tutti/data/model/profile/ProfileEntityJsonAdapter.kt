/*
 * Converts ProfileEntity to and from JSON objects with Moshi. fromJson reads the keys in any order
 * into nullable locals, matching each name by its index in options, and hands each value to a
 * per-type adapter that is built once in the constructor. Only after the object closes does it
 * check that every key was seen. toJson writes all eleven keys in one fixed order through the same
 * adapters, so the order of options and the indices of the when branches must stay aligned.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileEntity>() {
    /**
     * selectName returns a position in this list, so entry 0 ("type") must match branch 0 and
     * entry 10 must match branch 10. Reordering or inserting a name without renumbering the
     * branches would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "url",
        "logo_url",
        "name",
        "email",
        "items_count",
        "address",
        "phone",
        "public_account_id",
        "immo_user",
        "has_accepted_terms_and_conditions")

    /**
     * One adapter is shared by all six string fields: type, url, logo_url, name, email and
     * public_account_id. The last argument is a property name that Moshi uses in its lookup error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "itemsCount")

    private val addressEntityAdapter: JsonAdapter<AddressEntity> =
        moshi.adapter(AddressEntity::class.java, emptySet(), "address")

    private val phoneEntityAdapter: JsonAdapter<PhoneEntity> =
        moshi.adapter(PhoneEntity::class.java, emptySet(), "phone")

    private val immoUserEntityAdapter: JsonAdapter<ImmoUserEntity> =
        moshi.adapter(ImmoUserEntity::class.java, emptySet(), "immoUser")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "hasAcceptedTermsAndConditions")

    /**
     * The capacity of 35 is the exact length of the returned text: 21 characters for the prefix
     * with its opening parenthesis, 13 for ProfileEntity and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ProfileEntity").append(')')
    }

    /**
     * Each local stays null until its key is read, so a null after the loop means the key was
     * absent. A JSON null fails at once through unexpectedNull instead. A repeated key overwrites
     * the earlier value. Example: {"name":"A","extra":[1],...} selects index 3 for name and -1 for
     * extra, whose value is skipped.
     */
    override fun fromJson(reader: JsonReader): ProfileEntity {
        var type: String? = null
        var url: String? = null
        var logo_url: String? = null
        var name: String? = null
        var email: String? = null
        var items_count: Int? = null
        var address: AddressEntity? = null
        var phone: PhoneEntity? = null
        var public_account_id: String? = null
        var immo_user: ImmoUserEntity? = null
        var has_accepted_terms_and_conditions: Boolean? = null
        // beginObject fails unless the next token starts an object, so a top-level array or string
        // is rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }

                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                }

                2 -> {
                    logo_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logoUrl",
                        "logo_url", reader)
                }

                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }

                4 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                }

                5 -> {
                    items_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount",
                        "items_count", reader)
                }

                6 -> {
                    address = addressEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
                        "address", reader)
                }

                7 -> {
                    phone = phoneEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                }

                8 -> {
                    public_account_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "publicAccountId", "public_account_id", reader)
                }

                9 -> {
                    immo_user = immoUserEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("immoUser",
                        "immo_user", reader)
                }

                10 -> {
                    has_accepted_terms_and_conditions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasAcceptedTermsAndConditions", "has_accepted_terms_and_conditions",
                        reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects and arrays included, so
                    // an unknown key never reaches any field and never causes an error.
                    reader.skipValue()
                }
            }
        }
        // Absent keys are detected only after the whole object has been consumed, so every present
        // value is read before any missingProperty error can be raised.
        reader.endObject()
        // The elvis checks run in constructor order, and the first absent key throws. If both url
        // and email are missing, only the error for url is raised.
        return ProfileEntity(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            logoUrl = logo_url ?: throw Util.missingProperty("logoUrl", "logo_url", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            itemsCount = items_count ?: throw Util.missingProperty("itemsCount", "items_count",
                reader),
            address = address ?: throw Util.missingProperty("address", "address", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            publicAccountId = public_account_id ?: throw Util.missingProperty("publicAccountId",
                "public_account_id", reader),
            immoUser = immo_user ?: throw Util.missingProperty("immoUser", "immo_user", reader),
            hasAcceptedTermsAndConditions = has_accepted_terms_and_conditions ?: throw Util.missingProperty("hasAcceptedTermsAndConditions", "has_accepted_terms_and_conditions", reader)
        )
    }

    /**
     * The parameter is nullable by signature, but null is rejected here. A caller that needs JSON
     * null output must wrap this adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: ProfileEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is always written, in this fixed order whatever order the keys had when
        // read, under the same snake_case names that the options list matches.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("logo_url")
        stringAdapter.toJson(writer, value_.logoUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("items_count")
        intAdapter.toJson(writer, value_.itemsCount)
        writer.name("address")
        addressEntityAdapter.toJson(writer, value_.address)
        writer.name("phone")
        phoneEntityAdapter.toJson(writer, value_.phone)
        writer.name("public_account_id")
        stringAdapter.toJson(writer, value_.publicAccountId)
        writer.name("immo_user")
        immoUserEntityAdapter.toJson(writer, value_.immoUser)
        writer.name("has_accepted_terms_and_conditions")
        booleanAdapter.toJson(writer, value_.hasAcceptedTermsAndConditions)
        writer.endObject()
    }
}
