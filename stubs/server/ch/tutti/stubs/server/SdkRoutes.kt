// Stand-in for the SDKs' hosts under {tutti.sdk.url} = {server}/sdk (BeagleNative settings, event batches and
// audiences; cmpsdk vendor list, config, IP location and consent events) and the app's ad-load metrics. Test code only.
// (The sdks part's file; restored by the backend developer from its compiled class after an accidental overwrite.)
package ch.tutti.stubs.server

import com.google.gson.JsonElement

object SdkRoutes : RouteSet {
    /** Tracked events as received, each with its "topic". */
    val events: MutableList<Map<String, Any?>> = java.util.concurrent.CopyOnWriteArrayList()
    /** Consent posts as received. */
    val consents: MutableList<Map<String, Any?>> = java.util.concurrent.CopyOnWriteArrayList()
    /** Ad-load metrics as received. */
    val metrics: MutableList<Map<String, Any?>> = java.util.concurrent.CopyOnWriteArrayList()
    /** Firebase Remote Config's published values (the app's Remote Config stand-in fetches them); none: the in-app defaults. */
    val remoteConfig: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    @Suppress("UNCHECKED_CAST")
    private fun toMap(e: JsonElement): Map<String, Any?> = StandInServer.gson.fromJson(e, Map::class.java) as Map<String, Any?>

    private val vendorList: Map<String, Any?> = mapOf(
        "gvlSpecificationVersion" to 2,
        "vendorListVersion" to 1,
        "tcfPolicyVersion" to 2,
        "lastUpdated" to "2026-12-01T16:00:00Z",
        "purposes" to (1..3).associate {
            it.toString() to mapOf("id" to it,
                "name" to listOf("Store and/or access information on a device", "Select basic ads", "Create a personalised ads profile")[it - 1],
                "description" to "Purpose $it", "descriptionLegal" to "Purpose $it")
        },
        "specialPurposes" to mapOf("1" to mapOf("id" to 1, "name" to "Ensure security, prevent fraud, and debug", "description" to "", "descriptionLegal" to "")),
        "features" to mapOf("1" to mapOf("id" to 1, "name" to "Match and combine offline data sources", "description" to "", "descriptionLegal" to "")),
        "specialFeatures" to mapOf("1" to mapOf("id" to 1, "name" to "Use precise geolocation data", "description" to "", "descriptionLegal" to "")),
        "vendors" to mapOf(
            "580" to mapOf("id" to 580, "name" to "Vendor 580", "purposes" to listOf(1), "legIntPurposes" to listOf(2),
                "flexiblePurposes" to emptyList<Int>(), "specialPurposes" to listOf(1), "features" to emptyList<Int>(), "specialFeatures" to listOf(1),
                "policyUrl" to "https://vendor580.example/privacy", "cookieMaxAgeSeconds" to 86400, "usesCookies" to true,
                "cookieRefresh" to false, "usesNonCookieAccess" to false),
            "828" to mapOf("id" to 828, "name" to "Vendor 828", "purposes" to listOf(1, 3), "legIntPurposes" to emptyList<Int>(),
                "flexiblePurposes" to emptyList<Int>(), "specialPurposes" to emptyList<Int>(), "features" to listOf(1), "specialFeatures" to emptyList<Int>(),
                "policyUrl" to "https://vendor828.example/privacy", "cookieMaxAgeSeconds" to 3600, "usesCookies" to true,
                "cookieRefresh" to true, "usesNonCookieAccess" to false),
        ),
    )

    override fun install(server: StandInServer) = with(server) {
        events.clear(); consents.clear(); metrics.clear()
        val sdk = sdkUrl
        get("/sdk/mobile/settings/{app}/sdk.json") { settings(sdk) }
        get("/sdk/mobile/settings/sdk.json") { settings(sdk) }
        post("/sdk/events/{topic}") { c ->
            val batch = c.json?.takeIf { it.isJsonArray }?.asJsonArray ?: throw HttpError(400, mapOf("message" to "a JSON array of events is expected"))
            batch.forEach { events += toMap(it.asJsonObject) + ("topic" to c.pathParams["topic"]) }
            null
        }
        // The audiences a user or client has shown, from the message types of their events.
        get("/sdk/audiences") { c ->
            val userId = c.query["userId"]
            val clientRef = c.query["clientRef"]
            val mine = events.filter { (userId != null && it["userId"] == userId) || (clientRef != null && it["clientRef"] == clientRef) }
            mapOf("audiences" to mine.mapNotNull { it["messageType"] as? String }.distinct())
        }
        get("/sdk/cmp/gvl.json") { vendorList }
        get("/sdk/cmp/config.json") { mapOf("GDPR" to true, "showRejectAll" to true, "tcStringEndpoint" to "$sdk/cmp/events") }
        get("/sdk/cmp/location") { mapOf("ch" to true) }
        get("/sdk/remote-config") { remoteConfig.toMap() }
        post("/sdk/cmp/events") { c -> consents += toMap(c.jsonObject); null }
        post("clientmetrics/report-metric") { c ->
            val batch = c.json?.takeIf { it.isJsonArray }?.asJsonArray
                ?: throw HttpError(400, Errors.body(ErrorCodes.HTTP_BAD_REQUEST, "a JSON array of metrics is expected"))
            batch.forEach { metrics += toMap(it.asJsonObject) }
            null
        }
    }

    private fun settings(sdk: String): Map<String, Any?> = mapOf(
        "endpoints" to mapOf("default" to "$sdk/events/{topic}", "cmp_gvl" to "$sdk/cmp/gvl.json", "cmp" to "$sdk/cmp/config.json"),
        "rpcMethods" to mapOf("audiences" to "$sdk/audiences"),
        "whitelistedProps" to listOf("sessionId", "userId", "sessionCount", "clientRef", "sdkVersion", "userAgent", "universalId", "appVersion"),
        "batchConfig" to mapOf("default" to mapOf("batchSize" to 150, "timeInterval" to 15, "maxBatchSize" to 300)),
        "locationConfig" to mapOf("accuracyTolerance" to 100, "smallestDisplacement" to 50, "intervalForSending" to 900),
        "trackingConfig" to mapOf("isTrackingEnabled" to true, "eventsTrackingOff" to emptyList<String>()),
        "cmpConfig" to mapOf("enabled" to 1),
    )
}
