// Stand-in backend: renders store records in the JSON shapes the app's DTOs read. Test code only.
package ch.tutti.stubs.server

import java.time.Instant

object Render {
    fun iso(epochSeconds: Long): String = Instant.ofEpochSecond(epochSeconds).toString()

    fun imageUrl(server: StandInServer, name: String) = "${server.url}/content/big/$name"

    fun formattedPrice(l: Store.Listing): String = when (l.price) { null -> "On request"; 0 -> "Free"; else -> "${l.price}.-" }

    /** api.models.shared.ItemDto (REST listings: favourites, my listings, public listings, new/edited listing). */
    fun item(store: Store, l: Store.Listing, viewer: Store.User? = null): Map<String, Any?> {
        val cat = store.categories[l.categoryId]
        val parent = cat?.parentId?.let { store.categories[it] }
        val loc = store.locality(l)
        val seller = store.seller(l)
        return mapOf(
            "id" to l.id, "subject" to l.title, "body" to l.body, "type" to "s", "language" to "de",
            "price" to formattedPrice(l), "epoch_time" to l.created.toInt(), "highlight" to l.highlighted,
            "company_ad" to seller.company, "public_account_id" to seller.publicAccountId, "user_alias" to seller.name,
            "image_names" to l.images, "thumb_name" to l.images.firstOrNull(),
            "phone_hash" to if (seller.phone.isNotEmpty() && !seller.phoneHidden) "h" + l.id else null,
            "category_info" to mapOf("id" to l.categoryId, "name" to cat?.label,
                "parent_id" to parent?.id, "parent_name" to parent?.label),
            "location_info" to mapOf("plz" to (loc?.postcode ?: ""), "region_id" to (loc?.regionId ?: 0), "region_name" to loc?.cantonName,
                "area" to loc?.name, "address" to loc?.name),
            "parameters" to l.fields.filterKeys { !it.startsWith("delete_") }.map { (k, v) -> mapOf("id" to k, "label" to k, "value" to v) },
        )
    }

    /** A text form state ({"text_field_state": {key, value}}), as InputStateDto and the profile's StateAdapter read it. */
    fun textState(key: String, value: String?) = mapOf("text_field_state" to mapOf("key" to key, "value" to value))
    fun switchState(key: String, on: Boolean) = mapOf("switch_input_state" to mapOf("key" to key, "is_on" to on))
    fun pullDownState(key: String, value: String?) = mapOf("pull_down_state" to mapOf("key" to key, "value" to value))

    fun textField(key: String, hint: String, keyboard: String = "text") = mapOf("text_field" to mapOf("key" to key, "hint" to hint, "placeholder" to hint, "keyboard_type" to keyboard))
    fun textView(key: String, hint: String) = mapOf("text_view" to mapOf("key" to key, "hint" to hint, "placeholder" to hint))
    fun switchInput(key: String, label: String, on: Boolean = false) = mapOf("switch_input" to mapOf("key" to key, "label" to label, "is_on" to on))
    fun pullDown(key: String, label: String, options: List<Map<String, Any?>>) = mapOf("pull_down" to mapOf("key" to key, "label" to label, "hint" to label, "children" to options))

    /** The categories as a pull-down tree (category, then subcategory, with [sub] added to each subcategory). */
    fun categoryPullDown(store: Store, sub: Map<String, Any?> = emptyMap()): Map<String, Any?> = pullDown("category", "Category",
        store.categories.values.filter { it.parentId == null }.map { top ->
            mapOf("value" to top.id, "label" to top.label, "key" to "subcategory",
                "children" to store.categories.values.filter { it.parentId == top.id }.map { mapOf("value" to it.id, "label" to it.label) + sub })
        })

    /** The cantons as a pull-down (key "region", value the legacy region id). */
    fun regionPullDown(store: Store): Map<String, Any?> = pullDown("region", "Region",
        store.localities.values.filter { it.type == "CANTON" }.map { mapOf("value" to it.regionId.toString(), "label" to it.cantonName) })

    /** The account's profile: form states plus "info" (data.model.profile.ProfileInfoDto / api.models.accounts.Info3). */
    fun profile(store: Store, u: Store.User): Map<String, Any?> = mapOf(
        "states" to listOf(
            textState("name", u.name), textState("phone", u.phone), switchState("phone_hidden", u.phoneHidden),
            textState("address", u.address), switchState("address_hidden", u.addressHidden), textState("zipcode", u.zipcode),
            pullDownState("region", u.region), textState("url", u.url), textState("logo", u.logo), textState("company_ad", u.company.toString()),
        ),
        "info" to mapOf(
            "email" to u.email, "accepted_terms" to "true", "immo_pro" to false,
            "items_count" to store.listings.values.count { it.sellerId == u.id && it.state != "deleted" }.toString(),
            "public_account_id" to u.publicAccountId,
        ),
    )

    fun publicProfile(store: Store, u: Store.User): Map<String, Any?> {
        val own = store.listings.values.filter { it.sellerId == u.id }
        return mapOf(
            "name" to u.name, "address" to if (u.addressHidden) "" else u.address, "logo" to u.logo,
            "member_since" to Instant.ofEpochSecond(u.memberSince).toString().substring(0, 19).replace('T', ' '),
            "phone" to if (u.phoneHidden) "" else u.phone, "region" to u.region, "zipcode" to u.zipcode, "url" to u.url,
            "total_approved_ads" to own.count { it.state != "deleted" }, "total_active_ads" to own.count { it.state == "active" },
            "subscription_badge_id" to (u.subscription?.getAsJsonObject("plan")?.get("id")?.asString ?: ""),
            // Left out without a subscription (the client's default is "unknown"; any non-blank plan name reads as a plan).
            "subscription_class" to u.subscription?.getAsJsonObject("plan")?.get("id")?.asString,
        )
    }
}
