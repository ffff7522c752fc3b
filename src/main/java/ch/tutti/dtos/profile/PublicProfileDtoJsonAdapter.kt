/*
 * Converts between JSON objects and PublicProfileDto with Moshi, mapping snake_case keys to
 * properties and back. fromJson reads keys in any order and matches each against options by index.
 * It decodes each value with the shared string, int or PlanId adapter, then clears one bit of
 * mask1 for each key it finds. When every key was present it calls the primary constructor
 * directly. Otherwise it uses Kotlin's synthetic default-argument constructor, looked up once by
 * reflection and cached in constructorRef, and passes mask1 so absent parameters take their
 * defaults. toJson always writes all twelve keys.
 */
package ch.tutti.dtos.profile

import ch.tutti.common_domain.entities.subscription.PlanId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PublicProfileDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PublicProfileDto>() {
    /**
     * Key order sets the index selectName returns, and that index picks both the branch in
     * fromJson and the mask bit the key clears. Reordering or inserting a name shifts every later
     * one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address",
        "logo", "member_since", "name", "phone", "region", "subscription_badge_id",
        "total_approved_ads", "total_active_ads", "url", "zipcode",
        "subscription_class")

    /**
     * One String adapter decodes and encodes all nine string-valued keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "address")

    /**
     * Adapter for the primitive int type, shared by total_approved_ads and total_active_ads.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "totalApprovedAds")

    /**
     * PlanId values go through whatever adapter this Moshi instance provides for that type, read
     * and written under the key subscription_class.
     */
    private val planIdAdapter: JsonAdapter<PlanId> =
        moshi.adapter(PlanId::class.java, emptySet(), "subscriptionPlanId")

    @Volatile
    private var constructorRef: Constructor<PublicProfileDto>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PublicProfileDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PublicProfileDto {
        var address: String? = null
        var logo: String? = null
        var memberSince: String? = null
        var phone: String? = null
        var region: String? = null
        var subscriptionBadgeId: String? = null
        var subscriptionPlanId: PlanId? = null
        var zipcode: String? = null
        var name: String? = null
        // The two counts start at 0 rather than null because the reflective constructor takes
        // primitive int parameters, and null cannot be unboxed into them. When the key is absent,
        // its mask bit stays set, so the 0 is ignored in favour of the default.
        var totalActiveAds: Int? = 0
        var totalApprovedAds: Int? = 0
        var url: String? = null

        // All bits start set. Each key found clears bit n for its options index n, so after the
        // loop any set bit among bits 0 to 11 marks an absent key.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped together with their values, so extra fields
                    // in the JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    address = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected with a JsonDataException naming the
                    // property and key. A key that is missing altogether instead falls through to
                    // the default-constructor path.
                    if (address == null) {
                        throw Util.unexpectedNull("address",
                            "address", reader)
                    }

                    // Clears bit 0 for address. Each later branch clears the bit matching its own
                    // options index; for example, 0xfffffffd clears bit 1 for logo.
                    mask1 = mask1 and (0xfffffffe).toInt()
                }
                1 -> {
                    logo = stringAdapter.fromJson(reader)
                    if (logo == null) {
                        throw Util.unexpectedNull("logo",
                            "logo", reader)
                    }

                    mask1 = mask1 and (0xfffffffd).toInt()
                }
                2 -> {
                    memberSince = stringAdapter.fromJson(reader)
                    if (memberSince == null) {
                        throw Util.unexpectedNull("memberSince",
                            "member_since", reader)
                    }

                    mask1 = mask1 and (0xfffffffb).toInt()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name",
                            "name", reader)
                    }

                    mask1 = mask1 and (0xfffffff7).toInt()
                }
                4 -> {
                    phone = stringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw Util.unexpectedNull("phone",
                            "phone", reader)
                    }

                    mask1 = mask1 and (0xffffffef).toInt()
                }
                5 -> {
                    region = stringAdapter.fromJson(reader)
                    if (region == null) {
                        throw Util.unexpectedNull("region",
                            "region", reader)
                    }

                    mask1 = mask1 and (0xffffffdf).toInt()
                }
                6 -> {
                    subscriptionBadgeId = stringAdapter.fromJson(reader)
                    if (subscriptionBadgeId == null) {
                        throw Util.unexpectedNull("subscriptionBadgeId",
                            "subscription_badge_id", reader)
                    }

                    mask1 = mask1 and (0xffffffbf).toInt()
                }
                7 -> {
                    totalApprovedAds = intAdapter.fromJson(reader)
                    if (totalApprovedAds == null) {
                        throw Util.unexpectedNull("totalApprovedAds",
                            "total_approved_ads", reader)
                    }

                    mask1 = mask1 and (0xffffff7f).toInt()
                }
                8 -> {
                    totalActiveAds = intAdapter.fromJson(reader)
                    if (totalActiveAds == null) {
                        throw Util.unexpectedNull("totalActiveAds",
                            "total_active_ads", reader)
                    }

                    mask1 = mask1 and (0xfffffeff).toInt()
                }
                9 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url",
                            "url", reader)
                    }

                    mask1 = mask1 and (0xfffffdff).toInt()
                }
                10 -> {
                    zipcode = stringAdapter.fromJson(reader)
                    if (zipcode == null) {
                        throw Util.unexpectedNull("zipcode",
                            "zipcode", reader)
                    }

                    mask1 = mask1 and (0xfffffbff).toInt()
                }
                11 -> {
                    subscriptionPlanId = planIdAdapter.fromJson(reader)
                    if (subscriptionPlanId == null) {
                        throw Util.unexpectedNull("subscriptionPlanId",
                            "subscription_class", reader)
                    }

                    mask1 = mask1 and (0xfffff7ff).toInt()
                }
            }
        }
        reader.endObject()
        // -0x1000 is 0xFFFFF000, meaning bits 0 to 11 are all cleared and all twelve keys were
        // seen, so every !! below holds. If only logo is missing, mask1 ends as 0xFFFFF002 and
        // control takes the reflective path instead.
        if (mask1 == -0x1000) {
            return PublicProfileDto(address!!, logo!!, memberSince!!, name!!, phone!!,
                region!!, subscriptionBadgeId!!, totalApprovedAds!!, totalActiveAds!!, url!!,
                zipcode!!, subscriptionPlanId!!)
        }
        // Looks up the synthetic constructor: the twelve property types in declaration order, then
        // an int mask and the marker type. This list must match PublicProfileDto's primary
        // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructorRef = this.constructorRef ?: PublicProfileDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            PlanId::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Passing mask1 makes every parameter whose bit is set take its default value instead of
        // the null or 0 placeholder. The trailing null fills the marker slot.
        return localConstructorRef.newInstance(
            address,
            logo,
            memberSince,
            name,
            phone,
            region,
            subscriptionBadgeId,// subscription badgeId
            totalApprovedAds,
            totalActiveAds,
            url,
            zipcode,
            subscriptionPlanId,
            mask1,
            null
        )
    }

    /**
     * Writes the keys in the same order as options, including keys that fromJson would have let
     * default.
     */
    override fun toJson(writer: JsonWriter, value_: PublicProfileDto?) {
        // Null is refused here; callers that need to write JSON null must go through the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)

        writer.name("logo")
        stringAdapter.toJson(writer, value_.logo)

        writer.name("member_since")
        stringAdapter.toJson(writer, value_.memberSince)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)

        writer.name("region")
        stringAdapter.toJson(writer, value_.region)

        writer.name("subscription_badge_id")
        stringAdapter.toJson(writer, value_.subscriptionBadgeId)

        writer.name("total_approved_ads")
        intAdapter.toJson(writer, value_.totalApprovedAds)

        writer.name("total_active_ads")
        intAdapter.toJson(writer, value_.totalActiveAds)

        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.name("zipcode")
        stringAdapter.toJson(writer, value_.zipcode)

        writer.name("subscription_class")
        planIdAdapter.toJson(writer, value_.subscriptionPlanId)
        writer.endObject()
    }
}
