// Stand-in backend: the messaging API (conversations, messages, images, receipts, archive, reports, blocks) and its
// line-delimited event streams (one JSON object a line: MERGE events with changed data, HEARTBEAT lines). Test code only.
package ch.tutti.stubs.server

import java.util.UUID

object MessagingRoutes : RouteSet {
    /** Heartbeat period; the client gives up after 15 s without one. */
    var heartbeatMillis = 5000L
    private const val POLL_MILLIS = 200L

    private fun participant(u: Store.User, role: String) = mapOf("name" to u.name, "publicAccountId" to u.publicAccountId, "role" to role, "active" to true)

    private fun content(m: Store.Message, server: StandInServer): Any =
        if (m.type == "image") mapOf("url" to Render.imageUrl(server, m.payload), "width" to 800, "height" to 600) else mapOf("text" to m.payload)

    fun message(server: StandInServer, m: Store.Message) = mapOf(
        "type" to m.type, "id" to m.id, "timestamp" to Render.iso(m.timestamp),
        "senderPublicAccountId" to server.store.users[m.senderId]!!.publicAccountId, "offset" to m.offset, "content" to content(m, server),
    )

    fun unread(c: Store.Conversation, user: Store.User) = c.messages.count { it.senderId != user.id && it.offset > (c.readOffset[user.id] ?: 0) }

    fun conversation(server: StandInServer, c: Store.Conversation, user: Store.User): Map<String, Any?> {
        val store = server.store
        val l = store.listings[c.listingId]!!
        val partner = store.users[c.partnerOf(user.id)]!!
        val last = c.messages.lastOrNull()
        return mapOf(
            "id" to c.id,
            "item" to mapOf("id" to l.id, "subject" to l.title, "active" to (l.state == "active"), "price" to Render.formattedPrice(l),
                "language" to "de", "thumbnailName" to l.images.firstOrNull()),
            "participants" to listOf(participant(store.users[c.buyerId]!!, "buyer"), participant(store.users[c.sellerId]!!, "seller")),
            "unreadMessages" to unread(c, user), "unreadMessageOffset" to (c.readOffset[user.id] ?: 0),
            "latestMessage" to last?.let { mapOf("type" to it.type, "timestamp" to Render.iso(it.timestamp),
                "senderPublicAccountId" to store.users[it.senderId]!!.publicAccountId, "content" to content(it, server)) },
            "blockList" to mapOf("blocked" to (partner.publicAccountId in user.blocked), "blockedBy" to (user.publicAccountId in partner.blocked)),
            "archivedAt" to if (user.id in c.archivedBy) Render.iso(c.messages.lastOrNull()?.timestamp ?: store.now()) else null,
        )
    }

    /**
     * Streams MERGE lines with whatever [snapshot] reports as new or changed (keyed by id) and a HEARTBEAT line
     * every [heartbeatMillis], until the client goes away or the server stops.
     */
    private fun stream(server: StandInServer, snapshot: () -> Map<String, Any?>?): Stream = Stream { out ->
        val sent = HashMap<String, String>()
        var lastBeat = 0L
        while (server.running) {
            val now = System.currentTimeMillis()
            val data = synchronized(server.store) { snapshot() } ?: break
            val changed = data.filter { (k, v) -> sent[k] != StandInServer.gson.toJson(v) }
            if (changed.isNotEmpty() || sent.isEmpty() && lastBeat == 0L) {
                out.line(mapOf("event" to "MERGE", "data" to changed))
                changed.forEach { (k, v) -> sent[k] = StandInServer.gson.toJson(v) }
            }
            if (now - lastBeat >= heartbeatMillis) { out.line(mapOf("event" to "HEARTBEAT")); lastBeat = now }
            Thread.sleep(POLL_MILLIS)
        }
    }

    override fun install(server: StandInServer) = with(server) {
        get("messaging/stream/conversations") { c ->
            val user = c.requireUser()
            stream(c.server) {
                c.store.conversations.values.filter { user.id == it.buyerId || user.id == it.sellerId }
                    .associate { it.id to conversation(c.server, it, user) }
            }
        }
        get("messaging/stream/conversations/{conversationId}/messages") { c ->
            val user = c.requireUser()
            val conv = c.store.conversationFor(user, c.pathParams["conversationId"]!!)
            val from = c.param("offset")?.toIntOrNull() ?: 0
            stream(c.server) { conv.messages.filter { it.offset > from }.associate { it.id to message(c.server, it) } }
        }
        get("messaging/stream/status") { c ->
            val user = c.requireUser()
            stream(c.server) {
                val mine = c.store.conversations.values.filter { (user.id == it.buyerId || user.id == it.sellerId) && user.id !in it.archivedBy }
                val status = mapOf("unreadConversations" to mine.count { unread(it, user) > 0 }, "unreadMessages" to mine.sumOf { unread(it, user) })
                // The status stream carries one object, not a map: StreamOut gets {"event":"MERGE","data":{...}}.
                mapOf("status" to status)
            }.let { s -> Stream { out -> s.writer(StatusOut(out)) } }
        }

        get("messaging/conversations/{conversationId}") { c ->
            val user = c.requireUser()
            conversation(c.server, c.store.conversationFor(user, c.pathParams["conversationId"]!!), user)
        }
        post("messaging/conversations/{conversationId}/receipt") { c ->
            val user = c.requireUser()
            val conv = c.store.conversationFor(user, c.pathParams["conversationId"]!!)
            val offset = c.jsonObject.get("offset")?.asInt ?: 0
            conv.readOffset[user.id] = maxOf(conv.readOffset[user.id] ?: 0, minOf(offset, conv.messages.size))
            null
        }
        post("messaging/conversations/{conversationId}/messages") { c ->
            val user = c.requireUser()
            val conv = c.store.conversationFor(user, c.pathParams["conversationId"]!!)
            val body = c.jsonObject
            val payload = body.get("payload")
            val text = when {
                payload == null || payload.isJsonNull -> ""
                payload.isJsonPrimitive -> payload.asString
                else -> payload.asJsonObject.get("text")?.asString ?: ""
            }
            if (text.isBlank()) throw Errors.fields(listOf("payload" to "Empty message"))
            message(c.server, c.store.addMessage(conv, user, body.get("id")?.asString ?: UUID.randomUUID().toString(), "text", text))
        }
        post("messaging/conversations/{conversationId}/sendImage") { c ->
            val user = c.requireUser()
            val conv = c.store.conversationFor(user, c.pathParams["conversationId"]!!)
            val parts = c.multipart()
            val image = parts["image"] ?: throw Errors.fields(listOf("image" to "missing"))
            val id = parts["id"]?.let { String(it.data) } ?: UUID.randomUUID().toString()
            c.store.addMessage(conv, user, id, "image", c.store.storeImage(image.data))
            null
        }
        post("messaging/conversations/{conversationId}/archive") { c ->
            val user = c.requireUser()
            c.store.conversationFor(user, c.pathParams["conversationId"]!!).archivedBy += user.id
            null
        }
        get("messaging/report/reasons") { c -> mapOf("items" to c.store.reportReasons.map { (id, label) -> mapOf("id" to id, "localizedLabel" to label) }) }
        post("messaging/report") { c ->
            val user = c.requireUser()
            val body = c.jsonObject
            val conv = c.store.conversationFor(user, body.get("conversationId")?.asString ?: "")
            val reason = body.get("reasonId")?.asString
            if (reason !in c.store.reportReasons) throw Errors.fields(listOf("reasonId" to "Unknown reason"))
            c.store.reports += Store.Report("conversation", conv.id, user.id, mapOf("reasonId" to reason!!))
            null
        }
        post("messaging/blocks") { c ->
            val user = c.requireUser()
            val id = c.jsonObject.get("publicAccountId")?.asString ?: throw Errors.fields(listOf("publicAccountId" to "missing"))
            if (c.store.userByPublicId(id) == null) throw Errors.notFound("account")
            if (id == user.publicAccountId) throw Errors.fields(listOf("publicAccountId" to "You cannot block yourself"))
            user.blocked += id
            null
        }
        delete("messaging/blocks/{publicAccountId}") { c ->
            if (!c.requireUser().blocked.remove(c.pathParams["publicAccountId"])) throw Errors.notFound("block")
            null
        }
    }

    /** Unwraps the status snapshot so each status line's "data" is the status object itself. */
    private class StatusOut(private val out: StreamOut) : StreamOut {
        override fun line(json: Any?) {
            @Suppress("UNCHECKED_CAST")
            val m = json as Map<String, Any?>
            out.line(if (m["event"] == "MERGE") mapOf("event" to "MERGE", "data" to (m["data"] as Map<String, Any?>)["status"]) else m)
        }
    }
}
