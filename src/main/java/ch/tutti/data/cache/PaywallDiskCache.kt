/*
 * Caches the paywall category list in DataStore preferences as JSON, encrypted under one key or
 * stored plainly under a fallback key when encryption fails. Writes go through set, which
 * serializes with Moshi, tries to encrypt, and stores exactly one of the two keys inside a single
 * edit. Reads map every DataStore emission back to domain objects, preferring the encrypted key
 * and falling back to the plain one. Serialization, decryption and parsing errors are logged and
 * turned into an absent value rather than thrown.
 */
package ch.tutti.data.cache

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import ch.tutti.common.toDomain
import ch.tutti.common.toEntity
import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.core.logging.createLogger
import ch.tutti.data.cipher.EncryptionCipher
import ch.tutti.data.model.profile.PaywallEntity

import com.squareup.moshi.Moshi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class PaywallDiskCache(
    private val dataStore: DataStore<Preferences>,
    private val encryptionCipher: EncryptionCipher<String, String>,
    private val moshi: Moshi,
) : PaywallCache {

    private val logger by lazy { createLogger() }

    /**
     * Emits an empty list when neither key is present, when decryption fails and no plain value
     * exists, or when parsing throws; errors are logged, not propagated.
     */
    override val paywallFlow: Flow<List<PaywallCategory>> get() = storedPaywallFlow.map { it ?: emptyList() }

    /**
     * Yields null rather than an empty list so that absence and failure stay distinct until
     * paywallFlow maps both to empty; the mapping reruns on each preferences emission, including
     * changes to unrelated keys.
     */
    private val storedPaywallFlow: Flow<List<PaywallCategory>?> =
        dataStore.data.map { preferences ->
            val encrypted = preferences[PAYWALL_ENCRYPTED_KEY]
            // No encrypted value means set last fell back to plain storage, or nothing was ever
            // stored.
            if (encrypted == null) {
                val fallback = preferences[PAYWALL_FALLBACK_KEY]
                if (fallback != null) {
                    try {
                        moshi
                            .adapter(PaywallEntity::class.java)
                            .fromJson(fallback)
                            ?.toDomain()
                    } catch (e: Exception) {
                        logger.error("Fail to load paywall cache", e)
                        null
                    }
                } else {
                    null
                }
            } else {
                // When the decrypt Result is a failure, the plain key is read instead; writes
                // through set never leave both keys filled, so this normally finds nothing.
                val decrypted = encryptionCipher.decrypt(encrypted)
                if (decrypted.isFailure) {
                    // Fallback to the plain json value
                    val fallback = preferences[PAYWALL_FALLBACK_KEY]
                    if (fallback != null) {
                        try {
                            moshi
                                .adapter(PaywallEntity::class.java)
                                .fromJson(fallback)
                                ?.toDomain()
                        } catch (e: Exception) {
                            logger.error("Fail to load paywall cache", e)
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    try {
                        moshi
                            .adapter(PaywallEntity::class.java)
                            .fromJson(decrypted.getOrNull().orEmpty())
                            ?.toDomain()
                    } catch (e: Exception) {
                        logger.error("Fail to load paywall cache", e)
                        null
                    }
                }
            }
        }

    /**
     * Only exceptions from the DataStore edit come back as a failed Result; serialization errors
     * are logged and end up clearing the cache instead.
     */
    override suspend fun set(paywallData: List<PaywallCategory>): Result<Unit> {
        return try {
            // A null entity or a Moshi exception both leave plainValue null, which removes any
            // stored paywall.
            val plainValue = try {
                paywallData
                    .toEntity()
                    ?.let { moshi.adapter(PaywallEntity::class.java).toJson(it) }
            } catch (e: Exception) {
                logger.error("Fail to set paywall cache.", e)
                null
            }
            // All key changes happen in one edit, so readers never see a half-written state.
            dataStore.edit { preferences ->
                if (plainValue == null) {
                    preferences.clearPaywallValues()
                } else {
                    encryptionCipher
                        .encrypt(plainValue)
                        .recover {
                            // Because recover is inline, return@edit leaves the whole edit block
                            // here, skipping the encrypted branch below.
                            preferences.setPaywallPlain(plainValue)
                            return@edit
                        }
                        .getOrNull()
                        ?.let { encrypted ->
                            preferences.setPaywallEncrypted(encrypted)
                        }
                        ?: preferences.clearPaywallValues()
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Removes both keys, so paywallFlow then emits an empty list.
     */
    override suspend fun clear(): Result<Unit> {
        return try {
            dataStore.edit { it.clearPaywallValues() }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun MutablePreferences.clearPaywallValues() {
        remove(PAYWALL_ENCRYPTED_KEY)
        remove(PAYWALL_FALLBACK_KEY)
    }

    /**
     * Each setter removes the other key, keeping at most one of the two filled.
     */
    private fun MutablePreferences.setPaywallEncrypted(value: String) {
        set(PAYWALL_ENCRYPTED_KEY, value)
        remove(PAYWALL_FALLBACK_KEY)
    }

    private fun MutablePreferences.setPaywallPlain(value: String) {
        set(PAYWALL_FALLBACK_KEY, value)
        remove(PAYWALL_ENCRYPTED_KEY)
    }

    companion object {
        /**
         * These strings are the stored key names; changing them makes previously written values
         * unreadable.
         */
        private val PAYWALL_ENCRYPTED_KEY = stringPreferencesKey("PAYWALL_ENCRYPTED_KEY")
        private val PAYWALL_FALLBACK_KEY = stringPreferencesKey("PAYWALL_FALLBACK_KEY")
    }
}
