package com.taltator.addapptr.internal

import android.os.Handler
import android.os.Looper
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.config.ConfigApiManager
import com.taltator.addapptr.internal.config.ConfigCacheManager
import com.taltator.addapptr.internal.config.ConfigCacheManager.ConfigCacheState
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.http.AdRequestParams
import com.taltator.addapptr.internal.module.Logger
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

/**
 * Holds the mediation rules and the placements, and hands each placement the rules that match
 * it (see [PlacementGeneralConfigsHandler]).
 */
internal object AdController {
    /** Networks that may receive targeting; empty means all. */
    val networkWhitelistForTargeting: MutableSet<AdNetwork> = LinkedHashSet()
    val placements: MutableList<PlacementImplementation> = mutableListOf()
    private var rules: ArrayList<AdConfig> = ArrayList()
    /** The placements' frequency caps from the rules, by placement name. */
    var placementConfigs: Map<String, PlacementConfig> = emptyMap()
        private set

    fun addPlacement(placement: PlacementImplementation) {
        placements.add(placement)
        PlacementGeneralConfigsHandler.filterAdConfigs(placement, rules)
    }

    fun removePlacement(placement: PlacementImplementation) {
        placements.remove(placement)
    }

    fun applyRules(newRules: List<AdConfig>, newPlacementConfigs: Map<String, PlacementConfig> = emptyMap()) {
        rules = ArrayList(newRules)
        placementConfigs = newPlacementConfigs
        for (placement in placements) {
            placement.configs.clear()
            PlacementGeneralConfigsHandler.filterAdConfigs(placement, rules)
        }
        for (cache in AATKit.bannerCaches.filterIsInstance<BannerCacheImplementation>()) {
            cache.bannerPlacement?.let { placementConfigs[it.name] }?.let(cache::onConfigUpdated)
        }
    }

    /**
     * Loads the rules: from the cache while it is under 36 hours old, else from the rules server
     * [ConfigApiManager] chooses (the next one when that fails), falling back to a cache under 14 days.
     */
    fun loadRules() {
        // a cache of another format (ConfigCacheManager saves version 23 with the rules) is not read
        if (ConfigCacheManager.readCacheProtocolVersion() != "23") ConfigCacheManager.clearCacheRules()
        val state = ConfigCacheManager.getTimeStampRules()
        val cached = ConfigCacheManager.readCacheRules()
        if (state == ConfigCacheState.USE_CACHE_FIRST && cached != null && applyRules(cached)) return
        downloadRules(if (state == ConfigCacheState.USE_API_FIRST) cached else null)
    }

    private fun downloadRules(fallback: String?) {
        ConfigApiManager.updateRetryCounters()
        val url = ConfigApiManager.chooseRequestURL() + "?app=" + URLEncoder.encode(AdRequestParams.getAppID() ?: "", "UTF-8")
        Thread({
            val response = try {
                URL(url).openConnection().apply { connectTimeout = 10_000; readTimeout = 10_000 }
                    .getInputStream().bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                Logger.w(this, "Rules download from $url failed: $e")
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (response != null && applyRules(response)) {
                    ConfigApiManager.onDownloadingFinished()
                    ConfigCacheManager.writeRules(response)
                    ConfigCacheManager.writeTimeStamp()
                } else if (ConfigApiManager.canDownloadFromAnotherServer() != null) {
                    downloadRules(fallback)
                } else if (fallback != null) {
                    applyRules(fallback)
                }
            }
        }, "AATKit rules").start()
    }

    /** Applies rules as the rules server sends them: {"rules": [AdConfig], "placements": {name: PlacementConfig}}. */
    private fun applyRules(json: String): Boolean {
        try {
            val root = JSONObject(json)
            val list = root.getJSONArray("rules")
            val newRules = (0 until list.length()).mapNotNull { parseRule(list.getJSONObject(it)) }
            val caps = root.optJSONObject("placements")
            applyRules(newRules, caps?.keys()?.asSequence()?.associateWith { parsePlacementConfig(caps.getJSONObject(it)) }.orEmpty())
            return true
        } catch (e: JSONException) {
            Logger.e(this, "Unreadable rules: ${e.message}")
            return false
        }
    }

    private fun JSONObject.text(key: String): String? = if (isNull(key)) null else getString(key)

    /** A rule; null for a network, ad type or size this SDK doesn't know. */
    private fun parseRule(o: JSONObject): AdConfig? = try {
        AdConfig(
            AdNetwork.valueOf(o.getString("network")), o.getString("adId"), AdType.valueOf(o.getString("size")),
            o.text("bannerSize")?.let(BannerSize::valueOf), o.text("placementName"), o.optInt("priority"),
            o.optInt("percentage"), o.text("extraInfo"), o.optBoolean("isRtaRule"),
        )
    } catch (e: IllegalArgumentException) {
        Logger.w(this, "Skipping rule $o: ${e.message}")
        null
    }

    private fun parsePlacementConfig(o: JSONObject) = PlacementConfig(
        o.optInt("maxImpressionsPerSession"), o.optInt("maxImpressionsPerDay"), o.optInt("maxImpressionsPerHour"),
        o.optInt("maxImpressionsPerWeek"), o.optInt("maxImpressionPerMonth"), o.optInt("minTimeBetweenImpressions"),
    )
}
