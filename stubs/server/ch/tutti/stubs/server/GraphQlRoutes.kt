// Stand-in backend: the GraphQL operations the app sends to {base}graphql, answered from the store in the
// shapes of the operations' response adapters (catalog, categories, home, search suggestions, saved searches). Test code only.
package ch.tutti.stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object GraphQlRoutes : RouteSet {
    const val PAGE_SIZE = 20

    /** Recent (chosen) search suggestions per user identifier, newest first. */
    private val recentSuggestions = HashMap<String, MutableList<String>>()

    private fun JsonObject.str(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.bool(k: String): Boolean = get(k)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
    private fun JsonElement?.objects(): List<JsonObject> = this?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()

    fun categoryFields(store: Store, id: String?): Map<String, Any?>? = store.category(id)?.let { c ->
        mapOf("__typename" to "Category", "categoryID" to c.id, "label" to c.label,
            "parent" to store.category(c.parentId)?.let { p -> mapOf("categoryID" to p.id, "label" to p.label) })
    }

    fun localityFields(l: Store.Locality) = mapOf("__typename" to "Locality", "localityID" to l.id, "name" to l.name, "localityType" to l.type)

    private fun rendition(src: String) = mapOf("rendition" to mapOf("src" to src))

    fun postcodeInformation(server: StandInServer, l: Store.Listing) = server.store.locality(l)?.let { loc ->
        mapOf("canton" to mapOf("name" to loc.cantonName, "shortName" to loc.canton, "circularIcon" to mapOf("src" to "${server.url}/content/cantons/${loc.canton}.svg")),
            "locationName" to loc.name, "postcode" to loc.postcode)
    }

    /** The listingFields fragment. */
    fun listingFields(server: StandInServer, l: Store.Listing): Map<String, Any?> {
        val seller = server.store.seller(l)
        return mapOf(
            "__typename" to "Listing", "listingID" to l.id, "title" to l.title, "address" to server.store.locality(l)?.let { "${it.postcode} ${it.name}".trim() },
            "formattedPrice" to Render.formattedPrice(l), "images" to l.images.map { rendition(Render.imageUrl(server, it)) },
            "timestamp" to Render.iso(l.created), "postcodeInformation" to postcodeInformation(server, l),
            "highlighted" to l.highlighted, "thumbnail" to l.images.firstOrNull()?.let { rendition("${server.url}/content/thumbs/$it") },
            "sellerInfo" to mapOf("publicAccountID" to seller.publicAccountId, "alias" to seller.name,
                "logo" to seller.logo.takeIf { it.isNotEmpty() }?.let { rendition(Render.imageUrl(server, it)) }),
        )
    }

    /** The search that variables describe: a token, or category/query/constraints. */
    fun specFrom(vars: JsonObject): Store.SearchSpec {
        vars.str("token")?.let { return Store.SearchSpec.fromToken(it) ?: throw Errors.notFound("search token") }
        val constraints = vars.get("constraints")?.takeIf { it.isJsonObject }?.asJsonObject
        val price = constraints?.get("prices").objects().firstOrNull()
        val free = price?.bool("freeOnly") == true
        return Store.SearchSpec(
            query = vars.str("query")?.takeIf { it.isNotBlank() },
            categoryId = vars.str("categoryId")?.takeIf { it.isNotBlank() },
            priceMin = price?.get("min")?.takeUnless { it.isJsonNull }?.asDouble?.toInt(),
            priceMax = if (free) 0 else price?.get("max")?.takeUnless { it.isJsonNull }?.asDouble?.toInt(),
            localityIds = constraints?.get("locations").objects().flatMap { o -> o.getAsJsonArray("localities")?.mapNotNull { it.takeUnless { e -> e.isJsonNull }?.asString } ?: emptyList() },
            strings = constraints?.get("strings").objects().associate { o -> o.str("key")!! to (o.getAsJsonArray("value")?.map { it.asString } ?: emptyList()) },
        )
    }

    fun filters(store: Store, spec: Store.SearchSpec): List<Map<String, Any?>> = listOf(
        mapOf("__typename" to "ListingPricingFilter", "disabled" to false, "name" to "price", "label" to "Price",
            "pricingValue" to mapOf("min" to spec.priceMin?.toDouble(), "max" to spec.priceMax?.toDouble(), "freeOnly" to (spec.priceMax == 0)),
            "minField" to mapOf("placeholder" to "From"), "maxField" to mapOf("placeholder" to "To")),
        mapOf("__typename" to "ListingLocationFilter", "disabled" to false, "name" to "locality", "label" to "Location", "placeholder" to "Postcode or place",
            "locationValue" to mapOf("selectedLocalities" to spec.localityIds.mapNotNull { store.localities[it] }.map { localityFields(it) }, "radius" to null)),
    ) + store.selectFilters(spec.categoryId).map { f ->
        mapOf("__typename" to "ListingSingleSelectFilter", "disabled" to false, "name" to f.name, "label" to f.label, "placeholder" to null, "inline" to false,
            "selectedOption" to spec.strings[f.name]?.firstOrNull(), "options" to f.options.map { (value, label) -> mapOf("__typename" to "ListingSelectOption", "value" to value, "label" to label) })
    }

    /** The ListingsSearchResultFields fragment for a search, one page from [cursor]. */
    fun searchResult(c: Call, spec: Store.SearchSpec, vars: JsonObject): Map<String, Any?> {
        val store = c.store
        val sort = vars.str("sort") ?: "TIMESTAMP"
        val page = store.search(spec, vars.str("cursor"), PAGE_SIZE, sort, vars.str("direction") != "ASCENDING")
        val all = store.search(spec.copy(categoryId = null), null, Int.MAX_VALUE).items
        val suggested = all.groupingBy { store.category(it.categoryId)?.parentId ?: it.categoryId }.eachCount()
            .entries.sortedByDescending { it.value }.map { it.key }.filter { it != spec.categoryId }.take(2)
        val offset = vars.str("cursor")?.let { store.decodeCursor(it) } ?: 0
        return mapOf(
            "__typename" to "ListingSearchResult",
            "query" to spec.query,
            "suggestedCategories" to suggested.mapNotNull { categoryFields(store, it) },
            "selectedCategory" to categoryFields(store, spec.categoryId),
            "filters" to filters(store, spec),
            "galleryListings" to page.items.filter { it.highlighted }.map { listingFields(c.server, it) },
            "listings" to mapOf(
                "totalCount" to page.total, "placements" to null,
                "edges" to page.items.map { mapOf("node" to listingFields(c.server, it)) },
                "pageInfo" to mapOf("hasNextPage" to (page.nextCursor != null), "endCursor" to (page.nextCursor ?: store.encodeCursor(offset + page.items.size))),
            ),
            "searchToken" to spec.token(),
        )
    }

    fun savedSearchFields(c: Call, s: Store.SavedSearch): Map<String, Any?> {
        val unread = c.store.search(s.spec, null, Int.MAX_VALUE).items.count { it.created > s.lastRead }
        return mapOf(
            "__typename" to "SavedSearch", "savedSearchID" to s.id, "searchToken" to s.spec.token(), "query" to s.spec.query,
            "numberOfUnreadResultsLabel" to (if (unread > 0) "$unread new" else null),
            "selectedCategory" to c.store.category(s.spec.categoryId)?.let { mapOf("categoryID" to it.id, "label" to it.label) },
            "filters" to listOf(mapOf("__typename" to "ListingLocationFilter",
                "locationValue" to mapOf("selectedLocalities" to s.spec.localityIds.mapNotNull { c.store.localities[it] }.map { mapOf("name" to it.name) }))),
        )
    }

    private fun ownSavedSearch(c: Call, id: String?): Store.SavedSearch {
        val user = c.requireUser()
        return c.store.savedSearches[id]?.takeIf { it.userId == user.id } ?: throw Errors.notFound("saved search")
    }

    override fun install(server: StandInServer) = with(server) {
        graphql("Categories", "categoriesRoot") { c, _ ->
            fun tree(parent: String?, depth: Int): List<Map<String, Any?>> = c.store.categories.values.filter { it.parentId == parent }.map { cat ->
                categoryFields(c.store, cat.id)!! + (if (depth < 3) mapOf("children" to tree(cat.id, depth + 1)) else emptyMap())
            }
            mapOf("categoriesRoot" to tree(null, 0))
        }
        graphql("GetFeaturedCategories", "categoriesFeatured") { c, vars ->
            val width = vars.get("preferredImageSize")?.asInt ?: 300
            mapOf("categoriesFeatured" to c.store.categories.values.filter { it.featured }.map { cat ->
                mapOf("__typename" to "Category", "categoryID" to cat.id, "label" to cat.label, "searchToken" to Store.SearchSpec(categoryId = cat.id).token(),
                    "mainImage" to cat.image?.let { mapOf("rendition" to mapOf("src" to "${c.server.url}/content/$width/$it")) })
            })
        }
        graphql("SearchListingsByQuery", "searchListingsByQuery") { c, vars -> mapOf("searchListingsByQuery" to searchResult(c, specFrom(vars), vars)) }
        graphql("UpdateFilters") { c, vars -> mapOf("searchListingsByQuery" to searchResult(c, specFrom(vars), vars)) }
        graphql("SearchListingsByToken", "searchListingsByToken") { c, vars -> mapOf("searchListingsByToken" to searchResult(c, specFrom(vars), vars)) }
        graphql("SearchLocalities", "searchLocalities") { c, vars ->
            val q = (vars.str("search") ?: "").trim().lowercase()
            val exclude = vars.get("excludeIds").let { e -> e?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }?.toSet() ?: emptySet() }
            mapOf("searchLocalities" to c.store.localities.values.filter { l ->
                l.id !in exclude && (q.isEmpty() || l.name.lowercase().contains(q) || l.postcode.startsWith(q) || l.canton.lowercase() == q)
            }.map { localityFields(it) })
        }
        graphql("GetListingDetails", "listing") { c, vars ->
            val l = c.store.listings[vars.str("itemId")]?.takeIf { it.state != "deleted" }
            mapOf("listing" to l?.let { listingDetails(c, it) })
        }

        graphql("GetSearchSuggestionsQuery", "searchSuggestions") { c, vars ->
            val q = (vars.str("query") ?: "").trim()
            val userId = vars.str("userIdentifier") ?: ""
            val first = vars.get("first")?.asInt ?: 6
            fun suggestion(kind: String, spec: Store.SearchSpec, title: String, description: String?, deletable: Boolean) = mapOf(
                "__typename" to "SearchSuggestion", "searchSuggestionID" to "$userId|$kind|${spec.token()}",
                "labelTitleHighlighted" to listOf(title), "labelDescription" to description, "searchToken" to spec.token(), "deletable" to deletable)
            val recent = (recentSuggestions[userId] ?: mutableListOf()).mapNotNull { Store.SearchSpec.fromToken(it) }
                .filter { q.isEmpty() || (it.query ?: "").contains(q, ignoreCase = true) }
                .map { suggestion("recent", it, it.query ?: c.store.category(it.categoryId)?.label ?: "", c.store.category(it.categoryId)?.label, true) }
            val fresh = if (q.isEmpty()) emptyList() else {
                val hits = c.store.search(Store.SearchSpec(query = q), null, Int.MAX_VALUE).items
                val inCategories = hits.groupingBy { it.categoryId }.eachCount().keys.mapNotNull { c.store.category(it) }
                    .map { suggestion("query", Store.SearchSpec(query = q, categoryId = it.id), q, it.label, false) }
                val byCategoryName = c.store.categories.values.filter { it.label.contains(q, ignoreCase = true) }
                    .map { suggestion("category", Store.SearchSpec(categoryId = it.id), it.label, "Category", false) }
                listOf(suggestion("query", Store.SearchSpec(query = q), q, null, false)) + inCategories + byCategoryName
            }
            val groups = listOf(recent, fresh).filter { it.isNotEmpty() }.map { mapOf("__typename" to "SearchSuggestionGroup", "suggestions" to it.take(first)) }
            mapOf("searchSuggestions" to mapOf("suggestionGroups" to groups))
        }
        graphql("ReportChosenSearchSuggestion", "searchSuggestionClick") { _, vars ->
            val parts = (vars.str("id") ?: "").split('|')
            if (parts.size == 3) recentSuggestions.getOrPut(parts[0]) { mutableListOf() }.apply { remove(parts[2]); add(0, parts[2]); while (size > 10) removeAt(size - 1) }
            mapOf("searchSuggestionClick" to mapOf("success" to (parts.size == 3)))
        }
        graphql("ReportDeletedSearchSuggestion", "searchSuggestionDelete") { _, vars ->
            val parts = (vars.str("id") ?: "").split('|')
            val removed = parts.size == 3 && recentSuggestions[parts[0]]?.remove(parts[2]) == true
            mapOf("searchSuggestionDelete" to mapOf("success" to removed))
        }

        graphql("GetSavedSearches", "me") { c, _ ->
            val user = c.requireUser()
            mapOf("me" to mapOf("savedSearches" to mapOf("savedSearches" to
                c.store.savedSearches.values.filter { it.userId == user.id }.map { savedSearchFields(c, it) })))
        }
        graphql("CreateSavedSearch", "savedSearchCreate") { c, vars ->
            val user = c.requireUser()
            val input = vars.getAsJsonObject("input") ?: JsonObject()
            val spec = Store.SearchSpec.fromToken(input.str("token") ?: "") ?: throw Errors.fields(listOf("token" to "invalid search token"))
            val existing = c.store.savedSearches.values.firstOrNull { it.userId == user.id && it.spec == spec }
            val s = existing ?: Store.SavedSearch("ss" + c.store.newId(), user.id, spec, input.bool("emailNotificationEnabled"), c.store.now())
                .also { c.store.savedSearches[it.id] = it }
            mapOf("savedSearchCreate" to mapOf("result" to savedSearchFields(c, s), "success" to true))
        }
        graphql("DeleteSavedSearch", "savedSearchDelete") { c, vars ->
            val s = ownSavedSearch(c, vars.str("savedSearchID"))
            c.store.savedSearches.remove(s.id)
            mapOf("savedSearchDelete" to mapOf("success" to true))
        }
        graphql("MarkReadSavedSearch", "savedSearchMarkAsRead") { c, vars ->
            ownSavedSearch(c, vars.str("savedSearchID")).lastRead = c.store.now()
            mapOf("savedSearchMarkAsRead" to mapOf("success" to true))
        }
    }

    /** The listingDetailsFields fragment. */
    fun listingDetails(c: Call, l: Store.Listing): Map<String, Any?> {
        val store = c.store
        val seller = store.seller(l)
        val similar = store.search(Store.SearchSpec(categoryId = l.categoryId), null, 11).items.filter { it.id != l.id }.take(10)
        return listingFields(c.server, l) - "images" + mapOf(
            "body" to l.body, "formattedSource" to null, "language" to "DE",
            "images" to l.images.map { rendition(Render.imageUrl(c.server, it)) },
            "phoneInfo" to if (seller.phone.isNotEmpty() && !seller.phoneHidden) mapOf("isMobile" to seller.phone.startsWith("07"), "phoneHash" to "h" + l.id) else null,
            "primaryCategory" to categoryFields(store, l.categoryId),
            "properties" to l.fields.filterKeys { !it.startsWith("delete_") }.map { (k, v) ->
                mapOf("__typename" to "ListingPropertyText", "listingPropertyID" to k, "label" to k, "text" to v) },
            "replyInfo" to if (l.externalPlatform != null) mapOf("__typename" to "ListingExternalLinkReply", "externalPlatform" to mapOf("__typename" to "ExternalPlatform",
                "label" to l.externalPlatform!!.first, "externalURL" to l.externalPlatform!!.second, "logoURL" to null)) else mapOf("__typename" to "ListingTextReply", "quickReplies" to listOf(
                mapOf("__typename" to "ListingsQuickReplyOption", "label" to "Is it still available?", "messageBody" to "Hello, is this still available?",
                    "shortLabel" to "Available?", "trackingId" to "available"))),
            "externalURL" to null,
            "similarListings" to mapOf("edges" to similar.map { s ->
                mapOf("node" to mapOf("__typename" to "Listing", "listingID" to s.id, "title" to s.title, "formattedPrice" to Render.formattedPrice(s),
                    "thumbnail" to s.images.firstOrNull()?.let { rendition("${c.server.url}/content/thumbs/$it") },
                    "sellerInfo" to mapOf("publicAccountID" to store.seller(s).publicAccountId)))
            }),
        )
    }
}
