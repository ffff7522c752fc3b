// Stand-in backend: REST endpoints for listings: favourites, my listings, public listings, insertion and editing,
// images, promotions (paid only through a purchase), replies, reports, phone numbers, form configs. Test code only.
package ch.tutti.stubs.server

object ListingRoutes : RouteSet {
    const val PAGE_SIZE = 20

    /** Promotion prices in centimes by promote action. */
    val promotionPrices = linkedMapOf("bump" to 900, "wbump" to 1900, "dbump" to 2900, "highlight" to 1500, "gallery" to 3900, "combo" to 4900)
    /** Voucher discounts in percent; none pays a promotion in full unless a test's own call adds one. */
    val vouchers = mutableMapOf("WELCOME10" to 10, "HALF" to 50)
    /** Ad slots by DFP page: details (vi), ad insertion complete (acp), listings (li) and zero results (li_zr). */
    val dfpSlots = mapOf("vi" to listOf("rectangle3", "textlink1", "partnerbox1"), "acp" to listOf("sovendus"),
        "li" to listOf("rectangle1", "native"), "li_zr" to listOf("afs_zeroresults"))

    /** The price left after a voucher, in whole francs as the store sells them (the discount rounds up to a franc). */
    private fun discounted(amount: Int, percent: Int) = amount * (100 - percent) / 100 / 100 * 100

    private fun myState(l: Store.Listing) = when (l.state) { "paused" -> "hidden"; "expired" -> "expired"; "pending" -> "inactive"; else -> l.state }

    private fun page(c: Call, items: List<Store.Listing>, render: (Store.Listing) -> Any?): Map<String, Any?> {
        val from = c.param("nextpagetoken")?.let { c.store.decodeCursor(it) } ?: 0
        // sp as the app's ListingsSortType sends it: -1 (or none) newest, 0 oldest, 1 cheapest, 2 most expensive.
        val sp = c.param("sp") ?: "-1"
        val sorted = (if (sp == "1" || sp == "2") items.sortedBy { it.price ?: 0 } else items.sortedBy { it.created })
            .let { if (sp == "0" || sp == "1") it else it.reversed() }
        val pageItems = sorted.drop(from).take(PAGE_SIZE)
        return mapOf(
            "epoch_time" to c.store.now().toString(), "items" to pageItems.map(render), "search_total" to sorted.size,
            "nextpagetoken" to if (from + pageItems.size < sorted.size) c.store.encodeCursor(from + pageItems.size) else null,
        )
    }

    private fun applyPromotion(l: Store.Listing, action: String, store: Store) {
        if (action in setOf("bump", "wbump", "dbump", "combo")) { l.expires = store.now() + 60L * 24 * 3600 }
        if (action in setOf("highlight", "gallery", "combo")) l.highlighted = true
        l.fields["promoted_$action"] = store.now().toString()
    }

    /** The insertion form's subcategories each offer their listing types (ad_insertion's edit form looks its type up there; "sell" when a listing has none); a text field "image" is its photos. */
    fun insertionFields(store: Store) = listOf(
        Render.textField("image", "Photos"), Render.categoryPullDown(store, mapOf("key" to "type", "children" to listOf(mapOf("value" to "sell", "label" to "Offer")))), Render.textField("subject", "Title"), Render.textView("body", "Description"),
        Render.textField("price", "Price", "number"), Render.textField("zipcode", "Postcode", "number"),
    )

    override fun install(server: StandInServer) = with(server) {
        // --- favourites ---
        get("favorites/") { c ->
            val u = c.requireUser()
            mapOf("items" to u.favourites.mapNotNull { c.store.listings[it] }.filter { it.state != "deleted" }.map { Render.item(c.store, it) })
        }
        get("favorites/ids") { c -> mapOf("ids" to c.requireUser().favourites.toList()) }
        post("favorites/") { c ->
            val u = c.requireUser()
            val id = c.jsonObject.get("itemId")?.asString ?: throw Errors.fields(listOf("itemId" to "missing"))
            c.store.listing(id)
            if (!u.favourites.add(id)) throw Errors.conflict("Already a favourite")
            null
        }
        delete("favorites/{item_id}") { c ->
            if (!c.requireUser().favourites.remove(c.pathParams["item_id"])) throw Errors.conflict("Not a favourite")
            null
        }

        // --- listing details through REST ---
        get("item/phoneview.json") { c ->
            val l = c.store.listing(c.required("item_id"))
            val seller = c.store.seller(l)
            if (c.param("phone_hash") != "h" + l.id || seller.phoneHidden || seller.phone.isEmpty()) throw Errors.forbidden("No phone number")
            mapOf("number" to seller.phone)
        }
        post("tracking/item_view.json") { c -> c.store.listing(c.required("item_id")).visits++; mapOf("message" to "") }
        // DfpPlacementInfo as the app parses it: the page's slots (ptype names of DfpPlacement.Type), targeting by page and listing
        get("dfp/placements.json") { c ->
            val page = c.param("page") ?: ""
            val category = c.param("item_id")?.let { c.store.listings[it]?.categoryId }
            mapOf("custom_targeting" to mapOf("page" to listOf(page)) + (category?.let { mapOf("category" to listOf(it)) } ?: emptyMap()),
                "placements" to dfpSlots[page].orEmpty().map { mapOf("ad_unit_id" to "/android/$page/$it", "ptype" to it) })
        }
        post("item/reply.json") { c ->
            val l = c.store.listing(c.required("item_id"))
            val body = c.param("body") ?: ""
            val user = c.user
            val problems = mutableListOf<Pair<String, String>>()
            if (body.isBlank()) problems += "body" to "Please write a message"
            if (user == null) {
                if (c.param("name").isNullOrBlank()) problems += "name" to "Please enter your name"
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(c.param("email") ?: "")) problems += "email" to "Please enter a valid e-mail address"
            }
            c.param("phone")?.takeIf { it.isNotEmpty() }?.let { if (!Regex("[0-9 ]{6,}").matches(it)) problems += "phone" to "Please enter a valid phone number" }
            if (problems.isNotEmpty()) throw Errors.fields(problems)
            if (user == null && c.param("cc") == "true") throw Errors.forbidden("Copies only when logged in", "ERROR_COPY_ONLY_IF_LOGGED_IN")
            if (user != null) c.store.reply(user, l, body)
            else c.store.reports += Store.Report("email_reply", l.id, null, c.form)
            mapOf("publicAccountId" to c.store.seller(l).publicAccountId, "message" to "Your message has been sent")
        }
        post("item/report.json") { c ->
            val l = c.store.listing(c.param("item_id") ?: c.required("id"))
            if (c.param("reason").isNullOrEmpty()) throw Errors.fields(listOf("reason" to "Please choose a reason"))
            c.store.reports += Store.Report("listing", l.id, c.user?.id, c.form)
            mapOf("message" to "Thank you for your report")
        }

        // --- form configurations ---
        get("config/list_filters.json") { c -> mapOf("fields" to listOf(Render.categoryPullDown(c.store), Render.regionPullDown(c.store))) }
        get("config/profile.json") { c ->
            mapOf("fields" to listOf(Render.textField("name", "Name"), Render.textField("phone", "Phone", "number"), Render.switchInput("phone_hidden", "Hide phone number"),
                Render.textField("address", "Address"), Render.switchInput("address_hidden", "Hide address"), Render.textField("zipcode", "Postcode", "number"),
                Render.regionPullDown(c.store), Render.textField("url", "Website")))
        }
        get("config/report.json") { c ->
            mapOf("fields" to listOf(Render.pullDown("reason", "Reason", c.store.reportReasons.map { (k, v) -> mapOf("value" to k, "label" to v) }),
                Render.textField("body", "Comment"), Render.textField("email", "E-mail", "email")))
        }
        get("config/newitem.json") { c -> mapOf("fields" to insertionFields(c.store)) }
        // The insertion form's (and the legacy filter's) per-category parameters.
        for (path in listOf("config/category_params_newitem.json", "config/category_params_list.json")) get(path) { c ->
            val cat = c.param("subcategory") ?: c.param("category")
            if (cat != null) c.store.category(cat) ?: throw Errors.notFound("category $cat")
            val typeOptions = listOf(mapOf("value" to "s", "label" to "Offer"), mapOf("value" to "k", "label" to "Wanted"))
            mapOf("type" to mapOf("key" to "type", "label" to "Type", "children" to typeOptions),
                "fields_for_type" to listOf(mapOf("value" to "s", "fields" to listOf(Render.textField("condition", "Condition"))), mapOf("value" to "k", "fields" to emptyList<Any>())))
        }

        // --- insertion and editing ---
        post("item/new.json") { c ->
            val u = c.requireUser()
            val commit = c.param("commit") != "false"
            val l = c.store.saveListing(u, c.form, null, commit)
            val item = l?.let { Render.item(c.store, it) } ?: Render.item(c.store, Store.Listing("0", u.id, c.form["subject"] ?: "", c.form["body"] ?: "",
                null, c.form["subcategory"]?.takeIf { c.store.categories.containsKey(it) } ?: c.form["category"]!!, c.store.localities.keys.first(), mutableListOf(), "pending", c.store.now()))
            val action = c.param("promote_action")
            mapOf("item" to item, "message" to if (commit) "Your listing is online" else "", "notification_topic" to "item_${l?.id ?: ""}",
                "payment_group_id" to if (l != null && action != null) l.id else null)
        }
        post("item/edit.json") { c ->
            val u = c.requireUser()
            val l = c.store.saveListing(u, c.form, c.store.ownListing(u, c.required("item_id")), true)!!
            mapOf("item" to Render.item(c.store, l), "message" to "Your listing has been saved")
        }
        get("item/load.json") { c ->
            val l = c.store.ownListing(c.requireUser(), c.required("item_id"))
            val cat = c.store.category(l.categoryId)!!
            mapOf("load_item" to listOf(
                Render.pullDownState("category", cat.parentId ?: cat.id).let { s -> if (cat.parentId != null) mapOf("pull_down_state" to mapOf("key" to "category", "value" to cat.parentId, "next" to mapOf("key" to "subcategory", "value" to cat.id))) else s },
                Render.textState("subject", l.title), Render.textState("body", l.body), Render.textState("price", l.price?.toString() ?: ""),
                Render.textState("zipcode", c.store.locality(l)?.postcode ?: ""),
            ) + listOfNotNull(l.images.takeIf { it.isNotEmpty() }?.let { Render.textState("image_list", it.joinToString(",")) }) + // no photos, no state (the form splits "" into one empty photo)
                l.fields.filterKeys { !it.startsWith("promoted_") && !it.startsWith("delete_") }.map { (k, v) -> Render.textState(k, v) })
        }
        post("item/imageUpload") { c ->
            c.requireUser()
            val part = c.multipart()["image"] ?: throw Errors.fields(listOf("image" to "missing"))
            mapOf("imageFilename" to c.store.storeImage(part.data))
        }
        post("image_upload.json") { c ->
            val part = c.multipart()["file"] ?: throw Errors.fields(listOf("file" to "missing"))
            mapOf("file" to c.store.storeImage(part.data))
        }
        post("image_rotate.json") { c ->
            val file = c.required("file")
            val data = c.store.images[file] ?: throw Errors.notFound("image $file")
            mapOf("file" to c.store.storeImage(data, "r${c.param("rotation") ?: "1"}"))
        }

        // --- my listings ---
        get("account/myitems_singletab.json") { c ->
            val u = c.requireUser()
            val state = c.param("state")?.takeIf { it.isNotEmpty() }
            val q = c.param("q")?.lowercase()?.takeIf { it.isNotBlank() }
            val mine = c.store.listings.values.filter { it.sellerId == u.id && it.state != "deleted" }
                .filter { state == null || myState(it) == state }.filter { q == null || it.title.lowercase().contains(q) }
            page(c, mine) { l -> mapOf("state" to myState(l), "visits" to l.visits, "favourites" to c.store.users.values.count { l.id in it.favourites }, "item" to Render.item(c.store, l)) }
        }
        for ((action, message) in listOf("hide" to "Your listing is paused", "show" to "Your listing is active again", "prolong" to "Your listing has been renewed", "delete" to "Your listing has been deleted")) {
            post("account/myitems/$action.json") { c ->
                c.store.setListingState(c.requireUser(), c.required("item_id"), action, c.param("delete_reason"))
                mapOf("message" to message)
            }
        }
        get("account/public_items.json") { c ->
            val seller = c.store.userByPublicId(c.required("id")) ?: throw Errors.notFound("account")
            page(c, c.store.listings.values.filter { it.sellerId == seller.id && c.store.isVisible(it) }) { Render.item(c.store, it) }
        }

        // --- promotions: a pending transaction, applied only when its payment is verified (or paid with a subscription's free bump) ---
        get("item/promote/costs.json") { _ ->
            val pay = mapOf("creditcard" to mapOf("availability" to "available"), "google" to mapOf("availability" to "available"))
            promotionPrices.mapValues { (_, amount) -> mapOf("amount" to amount, "pay" to pay) }
        }
        get("item/promote/products.json") { c ->
            c.store.listing(c.required("item_id"))
            mapOf("products" to promotionPrices.map { (action, amount) ->
                mapOf("title" to action.replaceFirstChar { it.uppercase() }, "promote_action" to action, "price_current" to amount, "price_old" to amount,
                    "payment_services" to mapOf("creditcard" to mapOf("availability" to "available")))
            })
        }
        get("payment/check_voucher.json") { c ->
            val action = c.required("promote_action")
            val amount = promotionPrices[action] ?: throw Errors.fields(listOf("promote_action" to "unknown"))
            val percent = vouchers[c.required("code").uppercase()] ?: throw Errors.fields(listOf("code" to "Invalid voucher code"))
            val newAmount = discounted(amount, percent)
            mapOf("discount_percent" to percent, "discount_value" to amount - newAmount, "new_amount" to newAmount)
        }
        post("item/promote.json") { c ->
            val u = c.requireUser()
            val l = c.store.ownListing(u, c.required("item_id"))
            val action = c.required("promote_action")
            var amount = promotionPrices[action] ?: throw Errors.fields(listOf("promote_action" to "unknown"))
            c.param("voucher_code")?.takeIf { it.isNotEmpty() }?.let { code ->
                val percent = vouchers[code.uppercase()] ?: throw Errors.fields(listOf("voucher_code" to "Invalid voucher code"))
                amount = discounted(amount, percent)
            }
            if (amount == 0) { applyPromotion(l, action, c.store); return@post mapOf("new_amount" to 0, "refno" to "") } // a full voucher pays it
            if (c.param("free_bump") == "1" || c.param("free_bump") == "true") {
                if (u.subscription == null || u.availableBumps <= 0 || action != "bump") throw Errors.forbidden("No free bump available")
                u.availableBumps--
                applyPromotion(l, action, c.store)
                return@post mapOf("new_amount" to 0, "refno" to "")
            }
            val refno = "ref" + c.store.newId()
            c.store.pendingPromotions[refno] = l.id to action
            mapOf("new_amount" to amount, "refno" to refno)
        }
        post("payment/verify.json") { c ->
            val refno = c.required("refno")
            val (listingId, action) = c.store.pendingPromotions[refno] ?: throw Errors.notFound("transaction")
            // paid: the transaction itself, or the store purchase (its token) the app sends as the receipt
            val receipt = c.param("responsejson")?.let { runCatching { StandInServer.gson.fromJson(it, com.google.gson.JsonObject::class.java)?.get("purchaseToken")?.asString }.getOrNull() }
            if (refno !in c.store.paidPurchases && receipt?.let { it in c.store.paidPurchases } != true) throw HttpError(402, Errors.body(ErrorCodes.HTTP_BAD_REQUEST, "Payment not completed", error = "ERROR_PAYMENT"))
            c.store.pendingPromotions.remove(refno)
            applyPromotion(c.store.listing(listingId), action, c.store)
            mapOf("message" to "Your listing has been promoted")
        }

        // --- uploaded images (and nothing else) are served back ---
        get("/content/{size}/{name}") { c ->
            Reply(200, c.store.images[c.pathParams["name"]] ?: throw Errors.notFound("image"), "image/jpeg")
        }
    }
}
