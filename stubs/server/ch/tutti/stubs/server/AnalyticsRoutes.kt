// Stand-in for the analytics SDKs' hosts under {tutti.sdk.url} = {server}/sdk: Segment's project settings and batch
// upload (the app's Segment client opens them there through its connection factory). Test code only.
package ch.tutti.stubs.server

import com.google.gson.JsonParser
import java.util.zip.GZIPInputStream

object AnalyticsRoutes : RouteSet {
    /** Segment messages (track, screen, identify, ...) as uploaded, each with its "type". */
    val segment: MutableList<Map<String, Any?>> = java.util.concurrent.CopyOnWriteArrayList()

    @Suppress("UNCHECKED_CAST")
    override fun install(server: StandInServer) = with(server) {
        segment.clear()
        // Segment.io (the upload) is the only destination: no other integration is enabled here.
        get("/sdk/segment/v1/projects/{key}/settings") { c ->
            mapOf("integrations" to mapOf("Segment.io" to mapOf("apiKey" to c.pathParams["key"], "apiHost" to "api.segment.io/v1")),
                "plan" to mapOf("track" to emptyMap<String, Any>()))
        }
        post("/sdk/segment/v1/import") { c ->
            val body = if (c.header("Content-Encoding") == "gzip") GZIPInputStream(c.body.inputStream()).readBytes() else c.body
            JsonParser.parseString(String(body)).asJsonObject["batch"].asJsonArray
                .forEach { segment += StandInServer.gson.fromJson(it, Map::class.java) as Map<String, Any?> }
            null
        }
    }
}
