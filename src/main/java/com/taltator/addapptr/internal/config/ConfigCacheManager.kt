/*
 * Keeps downloaded config rules, the time they were saved and a protocol version in shared
 * preferences, and classifies the cache by its age. getTimeStampRules turns the saved timestamp
 * into one of three states: prefer the cache, prefer the API, or use only the API. writeRules and
 * writeTimeStamp are separate calls, so the timestamp reflects only the last writeTimeStamp.
 * clearCacheRules removes all three entries.
 */
package com.taltator.addapptr.internal.config

import android.util.Log

import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper

internal object ConfigCacheManager {

    private const val SHARED_PREFERENCES_RULES_PREFIX = "aatkit_cached_rules_"
    private const val SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX =
        "aatkit_cached_rules_timestamp_"
    private const val SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX =
        "aatkit_cached_rules_protocol_"
    /**
     * These are 36 hours and 14 days in milliseconds. Both products fit in Int, since
     * 1,209,600,000 is below 2,147,483,647.
     */
    private const val TIME_TO_TRY_DOWNLOAD_NEW_CONFIG: Long = 1000 * 60 * 60 * 36
    private const val TIME_TO_STOP_USING_CACHED_RULES: Long = 1000 * 60 * 60 * 24 * 14

    enum class ConfigCacheState {
        USE_CACHE_FIRST, USE_API_FIRST, USE_API_ONLY
    }

    fun getTimeStampRules(): ConfigCacheState {
        val rulesCacheTimeStamp =
            SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX, null)
        return if (rulesCacheTimeStamp != null) {
            try {
                val timeStampMillis = rulesCacheTimeStamp.toLong()
                // A timestamp 10 hours old gives USE_CACHE_FIRST, 3 days old gives USE_API_FIRST,
                // and 20 days old gives USE_API_ONLY. A timestamp in the future has a negative age
                // and also gives USE_CACHE_FIRST.
                if (System.currentTimeMillis() - timeStampMillis < TIME_TO_TRY_DOWNLOAD_NEW_CONFIG) {
                    ConfigCacheState.USE_CACHE_FIRST
                } else if (System.currentTimeMillis() - timeStampMillis < TIME_TO_STOP_USING_CACHED_RULES) {
                    ConfigCacheState.USE_API_FIRST
                } else {
                    ConfigCacheState.USE_API_ONLY
                }
            } catch (e: NumberFormatException) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(this, "Error parsing cached config timestamp: ${e.message}")
                }
                ConfigCacheState.USE_API_ONLY
            }
        } else {
            ConfigCacheState.USE_API_ONLY
        }
    }

    fun writeTimeStamp() {
        val currentTime = System.currentTimeMillis()
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX, currentTime.toString())
    }

    fun writeRules(response: String) {
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PREFIX, response)
        // The version string is fixed here, so readCacheProtocolVersion returns it for any rules
        // stored through this method.
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX,
            "23")
    }

    fun readCacheRules(): String? {
        // Returns null when nothing is stored. It does not check the timestamp, so callers use
        // getTimeStampRules for freshness.
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PREFIX, null)
    }

    fun readCacheProtocolVersion(): String? {
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX, null)
    }

    fun clearCacheRules() {
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX)
    }
}
