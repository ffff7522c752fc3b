// Stand-in backend: the one in-memory store behind every endpoint, seeded from seed.json. Test code only.
package ch.tutti.stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class Store(seedJson: String) {

    class Category(val id: String, val label: String, val parentId: String?, val featured: Boolean, val image: String?)
    /** A category's select filter (one option: a switch); it applies to the category's subcategories too. Options: value to label. */
    class SelectFilter(val categoryId: String, val name: String, val label: String, val options: List<Pair<String, String>>)
    class Locality(val id: String, val name: String, val type: String, val postcode: String, val canton: String, val cantonName: String, val regionId: Int)

    class User(
        val id: String, val publicAccountId: String, var email: String, var password: String,
        var name: String, var phone: String = "", var address: String = "", var zipcode: String = "", var region: String = "",
        var url: String = "", var logo: String = "", var company: Boolean = false,
        var phoneHidden: Boolean = false, var addressHidden: Boolean = false, val memberSince: Long = Instant.now().epochSecond,
    ) {
        val favourites = LinkedHashSet<String>()
        val blocked = LinkedHashSet<String>()
        /** A subscription exists only after a verified purchase (never from the seed or a plain call). */
        var subscription: JsonObject? = null
        var availableBumps = 0
        val deviceTokens = mutableSetOf<String>()
        var passwordResetRequested = false
    }

    class Listing(
        val id: String, var sellerId: String, var title: String, var body: String, var price: Int?,
        var categoryId: String, var localityId: String, var images: MutableList<String>, var state: String,
        val created: Long, var fields: MutableMap<String, String> = mutableMapOf(),
    ) {
        var expires: Long = created + 60L * 24 * 3600
        var visits = 0
        var highlighted = false
        /** An aggregated listing's platform: its label and the listing's address there (its reply is that link). */
        var externalPlatform: Pair<String, String>? = null
    }

    class Message(val id: String, val senderId: String, val type: String, val payload: String, val timestamp: Long, val offset: Int)
    class Conversation(val id: String, val listingId: String, val buyerId: String, val sellerId: String) {
        val messages = mutableListOf<Message>()
        val archivedBy = mutableSetOf<String>()
        val readOffset = mutableMapOf<String, Int>()
        fun partnerOf(userId: String) = if (userId == buyerId) sellerId else buyerId
    }

    class SavedSearch(val id: String, val userId: String, val spec: SearchSpec, var emailNotification: Boolean, val created: Long) {
        var lastRead: Long = created
    }

    /** What a search asks for; a search token is this spec encoded, so every token names its own search. */
    data class SearchSpec(
        val query: String? = null, val categoryId: String? = null, val priceMin: Int? = null, val priceMax: Int? = null,
        val localityIds: List<String> = emptyList(), val sellerId: String? = null,
        /** The select filters' picked values by filter name (the strings constraint). */
        val strings: Map<String, List<String>> = emptyMap(),
    ) {
        fun token(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(StandInServer.gson.toJson(this).toByteArray())

        companion object {
            fun fromToken(token: String): SearchSpec? = runCatching {
                StandInServer.gson.fromJson(String(Base64.getUrlDecoder().decode(token)), SearchSpec::class.java)
            }.getOrNull()?.let { it.copy(localityIds = it.localityIds ?: emptyList(), strings = it.strings ?: emptyMap()) }
        }
    }

    class Page(val items: List<Listing>, val total: Int, val nextCursor: String?)

    class Report(val kind: String, val targetId: String, val reporterId: String?, val fields: Map<String, String>)

    val categories = LinkedHashMap<String, Category>()
    val localities = LinkedHashMap<String, Locality>()
    val selectFilters = mutableListOf<SelectFilter>()
    val users = LinkedHashMap<String, User>()
    val listings = LinkedHashMap<String, Listing>()
    val conversations = LinkedHashMap<String, Conversation>()
    val savedSearches = LinkedHashMap<String, SavedSearch>()
    val reports = mutableListOf<Report>()
    val reportReasons = LinkedHashMap<String, String>()

    /** The ad-mediation rules and placement caps by app id, as the rules servers send them. */
    val mediation = JsonObject()
    private val tokens = HashMap<String, String>()
    /** Purchase tokens / payment references that a test's billing call has paid; nothing else grants a purchase. */
    val paidPurchases = mutableSetOf<String>()
    /** Pending promotions by reference: listing id and the promote action. */
    val pendingPromotions = LinkedHashMap<String, Pair<String, String>>()
    private val ids = AtomicLong(900000)

    /** The status endpoint's answer: "active", "deprecated" or "inactive". */
    var status = "active"
    var statusMessage = ""
    /** When set, every API call answers 503 with a MaintenanceErrorDto. */
    var maintenance = false
    var maintenanceMessage = "Maintenance"
    var maintenanceUrl = ""
    /** The link of the survey the backend runs now; null: none runs. */
    var surveyUrl: String? = null

    init {
        val seed = JsonParser.parseString(seedJson).asJsonObject
        fun JsonObject.str(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString
        seed.getAsJsonObject("status")?.let { status = it.str("status") ?: status; statusMessage = it.str("message") ?: "" }
        seed.getAsJsonArray("categories")?.forEach { e ->
            val o = e.asJsonObject
            categories[o.str("id")!!] = Category(o.str("id")!!, o.str("label")!!, o.str("parent"), o.get("featured")?.asBoolean ?: false, o.str("image"))
        }
        seed.getAsJsonArray("filters")?.forEach { e ->
            val o = e.asJsonObject
            selectFilters += SelectFilter(o.str("category")!!, o.str("name")!!, o.str("label")!!,
                o.getAsJsonArray("options").map { it.asJsonObject.let { op -> op.str("value")!! to (op.str("label") ?: op.str("value")!!) } })
        }
        seed.getAsJsonArray("localities")?.forEach { e ->
            val o = e.asJsonObject
            localities[o.str("id")!!] = Locality(o.str("id")!!, o.str("name")!!, o.str("type") ?: "CITY", o.str("postcode") ?: "",
                o.str("canton") ?: "", o.str("cantonName") ?: "", o.get("regionId")?.asInt ?: 0)
        }
        seed.getAsJsonArray("users")?.forEach { e ->
            val o = e.asJsonObject
            val u = User(o.str("id")!!, o.str("publicAccountId")!!, o.str("email")!!, o.str("password")!!, o.str("name") ?: "",
                o.str("phone") ?: "", o.str("address") ?: "", o.str("zipcode") ?: "", o.str("region") ?: "", company = o.get("company")?.asBoolean ?: false,
                memberSince = o.str("memberSince")?.let { Instant.parse(it).epochSecond } ?: Instant.now().epochSecond)
            o.getAsJsonArray("favourites")?.forEach { u.favourites += it.asString }
            users[u.id] = u
        }
        seed.getAsJsonArray("listings")?.forEach { e ->
            val o = e.asJsonObject
            val l = Listing(o.str("id")!!, o.str("sellerId")!!, o.str("title")!!, o.str("body") ?: "", o.get("price")?.takeUnless { it.isJsonNull }?.asInt,
                o.str("categoryId")!!, o.str("localityId")!!, o.getAsJsonArray("images")?.map { it.asString }?.toMutableList() ?: mutableListOf(),
                o.str("state") ?: "active", o.str("created")?.let { Instant.parse(it).epochSecond } ?: Instant.now().epochSecond)
            l.highlighted = o.get("highlighted")?.asBoolean ?: false
            o.getAsJsonObject("fields")?.entrySet()?.forEach { l.fields[it.key] = it.value.asString }
            listings[l.id] = l
        }
        seed.getAsJsonArray("conversations")?.forEach { e ->
            val o = e.asJsonObject
            val c = Conversation(o.str("id")!!, o.str("listingId")!!, o.str("buyerId")!!, listings[o.str("listingId")]!!.sellerId)
            o.getAsJsonArray("messages")?.forEach { m ->
                val mo = m.asJsonObject
                c.messages += Message(UUID.randomUUID().toString(), mo.str("senderId")!!, "text", mo.str("text")!!,
                    mo.str("time")?.let { Instant.parse(it).epochSecond } ?: Instant.now().epochSecond, c.messages.size + 1)
                c.readOffset[mo.str("senderId")!!] = c.messages.size
            }
            conversations[c.id] = c
        }
        seed.getAsJsonObject("reportReasons")?.entrySet()?.forEach { reportReasons[it.key] = it.value.asString }
        seed.getAsJsonObject("mediation")?.entrySet()?.forEach { mediation.add(it.key, it.value) }
    }

    fun newId(): String = ids.incrementAndGet().toString()
    fun now(): Long = Instant.now().epochSecond

    // --- accounts ---

    fun userForToken(token: String?): User? = token?.let { tokens[it] }?.let { users[it] }
    fun userByEmail(email: String) = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    fun userByPublicId(publicAccountId: String) = users.values.firstOrNull { it.publicAccountId == publicAccountId }

    fun passwordProblems(password: String): List<Pair<String, Boolean>> = listOf(
        "At least 8 characters" to (password.length >= 8),
        "At least one letter" to password.any { it.isLetter() },
        "At least one digit" to password.any { it.isDigit() },
    )

    fun register(email: String, password: String, confirm: String?): User {
        val problems = mutableListOf<Pair<String, String>>()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email.trim())) problems += "email" to "Invalid e-mail address"
        else if (userByEmail(email) != null) problems += "email" to "This e-mail address is already registered"
        passwordProblems(password).firstOrNull { !it.second }?.let { problems += "password" to it.first }
        if (confirm != null && confirm != password) problems += "password_confirm" to "The passwords do not match"
        if (problems.isNotEmpty()) throw Errors.fields(problems)
        val id = "u" + newId()
        return User(id, newId(), email.trim(), password, email.substringBefore('@')).also { users[id] = it }
    }

    fun login(email: String, password: String): Pair<User, String> {
        val user = userByEmail(email)
        if (user == null || user.password != password) throw HttpError(400, Errors.body(ErrorCodes.HTTP_BAD_REQUEST, "Wrong e-mail address or password", error = "ERROR_LOGIN_FAILED"))
        if (user.passwordResetRequested) throw HttpError(400, Errors.body(ErrorCodes.HTTP_BAD_REQUEST, "Please reset your password", error = "ERROR_PASSWORD_RESET_REQUIRED"))
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user.id
        return user to token
    }

    fun logout(token: String?, deviceToken: String?) {
        val user = userForToken(token)
        if (user != null && deviceToken != null) user.deviceTokens -= deviceToken
        token?.let { tokens -= it }
    }

    /** "Forgot password": the account must set a new password before the next login (which this stand-in does at once). */
    fun requestPasswordReset(email: String) {
        userByEmail(email) ?: throw Errors.fields(listOf("email" to "No account with this e-mail address"))
    }

    /** Uploaded images by file name. */
    val images = LinkedHashMap<String, ByteArray>()

    fun storeImage(data: ByteArray, suffix: String = ""): String =
        "img${newId()}${if (suffix.isEmpty()) "" else "-$suffix"}.jpg".also { images[it] = data }

    // --- listings ---

    fun listing(id: String): Listing = listings[id] ?: throw Errors.notFound("listing $id")
    fun seller(l: Listing): User = users[l.sellerId]!!
    fun category(id: String?) = id?.let { categories[it] }
    fun locality(l: Listing) = localities[l.localityId]
    fun isVisible(l: Listing) = l.state == "active"

    /** The category and its descendants. */
    fun categoryTree(id: String): Set<String> {
        val out = mutableSetOf(id)
        var grew = true
        while (grew) { grew = categories.values.filter { it.parentId in out && it.id !in out }.map { out += it.id }.isNotEmpty() }
        return out
    }

    /** The select filters of a category and of its parents. */
    fun selectFilters(categoryId: String?): List<SelectFilter> = selectFilters.filter { categoryId != null && categoryId in categoryTree(it.categoryId) }

    fun search(spec: SearchSpec, cursor: String?, pageSize: Int, sort: String = "TIMESTAMP", descending: Boolean = true): Page {
        // Only the category's own select filters constrain it (a value of another category's filter is ignored).
        val strings = spec.strings.filterKeys { k -> selectFilters(spec.categoryId).any { it.name == k } }
        val terms = spec.query?.lowercase()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: emptyList()
        val cats = spec.categoryId?.let { categoryTree(it) }
        val localityPostcodes = spec.localityIds.mapNotNull { localities[it] }
        var hits = listings.values.filter { l ->
            isVisible(l) &&
                (spec.sellerId == null || l.sellerId == spec.sellerId) &&
                (cats == null || l.categoryId in cats) &&
                terms.all { t -> l.title.lowercase().contains(t) || l.body.lowercase().contains(t) } &&
                (spec.priceMin == null || (l.price ?: 0) >= spec.priceMin) &&
                (spec.priceMax == null || (l.price ?: 0) <= spec.priceMax) &&
                strings.all { (k, values) -> l.fields[k] in values } &&
                (localityPostcodes.isEmpty() || localityPostcodes.any { loc -> locality(l)?.let { it.id == loc.id || (loc.type == "CANTON" && it.canton == loc.canton) } == true })
        }
        hits = when (sort.uppercase()) {
            "PRICE" -> hits.sortedBy { it.price ?: 0 }
            // Relevance: listings with more query words in the title first, newer first among equals.
            "RELEVANCE" -> hits.sortedWith(compareBy({ l -> terms.count { l.title.lowercase().contains(it) } }, { it.created }))
            else -> hits.sortedBy { it.created }
        }.let { if (descending) it.reversed() else it }
        val from = cursor?.let { decodeCursor(it) } ?: 0
        val page = hits.drop(from).take(pageSize)
        val next = if (from + page.size < hits.size) encodeCursor(from + page.size) else null
        return Page(page, hits.size, next)
    }

    fun encodeCursor(offset: Int): String = Base64.getUrlEncoder().withoutPadding().encodeToString("offset:$offset".toByteArray())
    fun decodeCursor(cursor: String): Int? = runCatching { String(Base64.getUrlDecoder().decode(cursor)).removePrefix("offset:").toInt() }.getOrNull()

    /** Creates or edits a listing from the insertion form's fields; [commit] false only validates. */
    fun saveListing(user: User, fields: Map<String, String>, existing: Listing?, commit: Boolean): Listing? {
        val problems = mutableListOf<Pair<String, String>>()
        val title = fields["subject"] ?: fields["title"] ?: existing?.title ?: ""
        val body = fields["body"] ?: existing?.body ?: ""
        val category = fields["subcategory"]?.takeIf { it.isNotEmpty() && categories.containsKey(it) } ?: fields["category"] ?: existing?.categoryId
        val locality = fields["zipcode"]?.let { zip -> localities.values.firstOrNull { it.postcode == zip }?.id } ?: fields["locality"] ?: existing?.localityId
        val price = fields["price"]?.takeIf { it.isNotBlank() }?.let { it.toIntOrNull() ?: -1 } ?: existing?.price
        if (title.length < 3) problems += "subject" to "Please enter a title"
        if (body.isBlank()) problems += "body" to "Please enter a description"
        if (category == null || !categories.containsKey(category)) problems += "category" to "Please choose a category"
        if (locality == null || !localities.containsKey(locality)) problems += "zipcode" to "Please enter a valid postcode"
        if (price != null && price < 0) problems += "price" to "Please enter a valid price"
        if (problems.isNotEmpty()) throw Errors.fields(problems)
        if (!commit) return null
        val images = fields["image_list"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toMutableList()
        val extra = fields.filterKeys { it !in setOf("subject", "title", "body", "category", "subcategory", "zipcode", "locality", "price", "image_list", "commit", "item_id", "promote_action") }
        return if (existing != null) {
            existing.apply {
                this.title = title; this.body = body; this.categoryId = category!!; this.localityId = locality!!; this.price = price
                if (images != null) this.images = images
                this.fields.putAll(extra)
            }
        } else {
            Listing(newId(), user.id, title, body, price, category!!, locality!!, images ?: mutableListOf(), "active", now(), extra.toMutableMap())
                .also { listings[it.id] = it }
        }
    }

    fun ownListing(user: User, id: String): Listing = listing(id).also {
        if (it.sellerId != user.id || it.state == "deleted") throw Errors.forbidden("Not your listing")
    }

    /** Active listings a user may have before activating another one needs a paid plan. */
    val freeActiveListingLimit = 50

    fun setListingState(user: User, id: String, action: String, reason: String? = null) {
        val l = ownListing(user, id)
        when (action) {
            "hide" -> l.state = "paused"
            "show" -> {
                val active = listings.values.count { it.sellerId == user.id && it.state == "active" }
                if (active >= freeActiveListingLimit && user.subscription == null)
                    throw HttpError(400, Errors.body(ErrorCodes.HTTP_BAD_REQUEST, "Active listing limit reached", error = "ERROR_ACTIVATION_AD_LIMIT"))
                l.state = "active"
            }
            "prolong" -> { l.expires = now() + 60L * 24 * 3600; if (l.state == "expired") l.state = "active" }
            "delete" -> { l.state = "deleted"; l.fields["delete_reason"] = reason ?: "" }
        }
    }

    // --- messaging ---

    fun isBlocked(a: User, b: User) = b.publicAccountId in a.blocked || a.publicAccountId in b.blocked

    /** A send between blocked users as the app reads it: a bad request whose parameter error names who blocked whom (not 403, a lost session). */
    private fun blocked(message: String, code: String) = HttpError(400, Errors.body(ErrorCodes.HTTP_BAD_REQUEST, message) +
        ("parameters" to listOf(mapOf("parameter" to "body", "error" to code, "message" to message))))

    fun conversationFor(user: User, id: String): Conversation =
        conversations[id]?.takeIf { user.id == it.buyerId || user.id == it.sellerId } ?: throw Errors.notFound("conversation $id")

    /** A reply to a listing: opens (or continues) the buyer's conversation with the seller. */
    fun reply(buyer: User, listing: Listing, text: String): Conversation {
        val seller = seller(listing)
        if (buyer.id == seller.id) throw Errors.forbidden("You cannot reply to your own listing")
        if (seller.publicAccountId in buyer.blocked) throw blocked("You blocked this seller", "buyer-blocked-seller")
        if (buyer.publicAccountId in seller.blocked) throw blocked("The seller blocked you", "seller-blocked-buyer")
        val c = conversations.values.firstOrNull { it.listingId == listing.id && it.buyerId == buyer.id }
            ?: Conversation("c" + newId(), listing.id, buyer.id, seller.id).also { conversations[it.id] = it }
        addMessage(c, buyer, UUID.randomUUID().toString(), "text", text)
        return c
    }

    fun addMessage(c: Conversation, sender: User, id: String, type: String, payload: String): Message {
        val partner = users[c.partnerOf(sender.id)]!!
        if (isBlocked(sender, partner)) {
            val blocker = if (partner.publicAccountId in sender.blocked) sender else partner
            throw blocked("Blocked", if (blocker.id == c.buyerId) "buyer-blocked-seller" else "seller-blocked-buyer")
        }
        c.messages.firstOrNull { it.id == id }?.let { return it }
        c.archivedBy.clear()
        return Message(id, sender.id, type, payload, now(), c.messages.size + 1).also { c.messages += it; c.readOffset[sender.id] = it.offset }
    }
}
