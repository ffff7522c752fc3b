/*
 * Keeps the custom vendor list parsed from the consent config, and stores which custom vendor ids
 * are enabled or have legitimate interest in the default shared preferences. updateConfig parses
 * on a background thread, replaces customVendors and then posts the callback to the main thread.
 * acceptAll reads that list, so it only enables vendors once a config has been parsed. The id-set
 * getters read preferences on every access, so stored choices survive restarts. splitVendors and
 * isCustomVendorId tell custom ids from system ids by a fixed lower bound.
 */
package ch.brivetro.digital.cmpsdk.internal.customvendors

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import ch.brivetro.digital.cmpsdk.internal.AsyncManager
import ch.brivetro.digital.cmpsdk.internal.ConsentItemType
import ch.brivetro.digital.cmpsdk.internal.customVendors
import ch.brivetro.digital.cmpsdk.internal.parseConsentInfo
import ch.brivetro.digital.cmpsdk.internal.model.CustomVendor

import com.google.gson.Gson

import timber.log.Timber

class CustomVendorsHelper(private val context: Context) {

    companion object {

        // Vendor ids from this value on belong to custom vendors
        private const val FIRST_CUSTOM_VENDOR_ID: Int = 1000000 // 1 mio
        /**
         * Ids are stored as sets of decimal strings because SharedPreferences has no integer-set
         * type.
         */
        private const val KEY_ENABLED_CUSTOM_VENDORS = "CMP_SDK_enabled_custom_vendors"
        private const val KEY_LEG_INT_CUSTOM_VENDORS = "CMP_SDK_leg_int_custom_vendors"
    }

    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    var customVendors = emptyList<CustomVendor>()
        private set

    private var enabledCustomVendorsSet = emptySet<Int>()
    private var legitimateInterestCustomVendorsSet = emptySet<Int>()

    var enabledCustomVendors: Set<Int>
        get() {
            // Reads preferences rather than the cached field, so it returns whatever was last
            // written under this key.
            return getIds(KEY_ENABLED_CUSTOM_VENDORS)
        }
        set(value) {
            updatePreference(value, KEY_ENABLED_CUSTOM_VENDORS)
            enabledCustomVendorsSet = value
        }

    var legitimateInterestCustomVendors: Set<Int>
        get() {
            return getIds(KEY_LEG_INT_CUSTOM_VENDORS)
        }
        set(value) {
            updatePreference(value, KEY_LEG_INT_CUSTOM_VENDORS)
            legitimateInterestCustomVendorsSet = value
        }

    private fun getIds(key: String): Set<Int> {
        // A missing key gives an empty set; entries that fail to parse are logged and dropped,
        // e.g. {"7", "x"} gives {7}.
        return sharedPreferences.getStringSet(key, emptySet())
            ?.mapNotNull {
                try {
                    it.toInt()
                } catch (e: NumberFormatException) {
                    Timber.e(e)
                    null
                }
            }
            ?.toSet() ?: emptySet()
    }

    private fun updatePreference(value: Set<Int>, key: String) {
        // For example {3, 1000001} is stored as {"3", "1000001"}; apply updates the in-memory
        // preferences at once and writes to disk later, so an immediate read sees the new value.
        val stringSet = value.map { it.toString() }.toSet()
        sharedPreferences.edit().putStringSet(key, stringSet).apply()
    }

    fun hasCustomVendorConsent(vendorId: Int): Boolean {
        return enabledCustomVendors.contains(vendorId)
    }

    fun hasCustomVendorLegitimateInterest(vendorId: Int): Boolean {
        return legitimateInterestCustomVendors.contains(vendorId)
    }

    fun acceptAll() {
        // If no config has been parsed yet, customVendors is empty and this stores an empty set;
        // the legitimate-interest set is left unchanged.
        enabledCustomVendors = customVendors.map { it.id }.toSet()
    }

    fun rejectAll() {
        enabledCustomVendors = emptySet()
    }

    fun reset() {
        enabledCustomVendors = emptySet()
    }

    /**
     * Order and duplicates are kept within each list, e.g. [5, 1000000, 42] gives ([5, 42],
     * [1000000]).
     */
    fun splitVendors(vendorsIds: List<Int>): Pair<List<Int>, List<Int>> {
        val systemVendors = mutableListOf<Int>()
        val customVendors = mutableListOf<Int>()
        vendorsIds.forEach {
            if (isCustomVendorId(it)) {
                customVendors.add(it)
            } else {
                systemVendors.add(it)
            }
        }
        return Pair(systemVendors, customVendors)
    }

    fun updateConfig(newConfig: Map<String, Any>?, callback: () -> Unit) {
        // The callback is posted to the main thread whether parsing succeeded, failed or had no
        // config, so the caller gets exactly one callback.
        AsyncManager.runAsync {
            try {
                val gson = Gson()
                // The custom vendor part is turned back into JSON so it can go through the
                // string-based parseConsentInfo; with a null config or no custom vendors, the
                // current list is kept.
                val customVendorsJson =
                    newConfig?.customVendors()?.let { gson.toJson(it) }

                customVendorsJson?.let {
                    val customVendorMap =
                        it.parseConsentInfo(
                            ConsentItemType.CUSTOM_VENDORS)
                    // The new list is assigned only after every value has been cast, so a
                    // ClassCastException leaves the previous list in place.
                    customVendors = customVendorMap.values.map { it as CustomVendor }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            AsyncManager.runOnMainThread(callback)
        }
    }

    fun isCustomVendorId(vendorId: Int): Boolean {
        // The bound is inclusive: 999999 counts as a system vendor and 1000000 as a custom vendor.
        return vendorId >= FIRST_CUSTOM_VENDOR_ID
    }
}
