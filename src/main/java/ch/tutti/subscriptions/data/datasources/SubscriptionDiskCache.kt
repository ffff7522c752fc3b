/*
 * Keeps a single subscription in a Preferences DataStore and exposes it as a hot StateFlow. Writes
 * serialize the subscription to JSON through Moshi, encrypt it, and store either the ciphertext
 * or, if encryption fails, the plain JSON. The read flow reverses this: it decrypts when
 * ciphertext is present and falls back to the plain-JSON key otherwise. The private editing
 * helpers below keep at most one of the two keys set at any time.
 */
package ch.tutti.subscriptions.data.datasources

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import ch.tutti.common.toDomain
import ch.tutti.common.toEntity
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.core.logging.createLogger
import ch.tutti.data.cipher.EncryptionCipher
import ch.tutti.data.model.subscription.SubscriptionEntity

import com.squareup.moshi.Moshi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SubscriptionDiskCache(
    private val dataStore: DataStore<Preferences>,
    private val encryptionCipher: EncryptionCipher<String, String>,
    private val moshi: Moshi,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : SubscriptionCache {

    private val logger by lazy { createLogger() }

    companion object {
        /**
         * Holds the encrypted JSON; the fallback key below holds the same JSON unencrypted.
         */
        private val SUBSCRIPTION_ENCRYPTED_KEY = stringPreferencesKey("SUBSCRIPTION_ENCRYPTED_KEY")
        private val SUBSCRIPTION_FALLBACK_KEY = stringPreferencesKey("SUBSCRIPTION_FALLBACK_KEY")
    }

    /**
     * Every DataStore emission is mapped to a Subscription or null; any parse error is logged and
     * yields null, so the flow keeps running after bad data.
     */
    private val _subscriptionStateFlow: StateFlow<Subscription?> = dataStore.data.map { preferences ->
        when (val encrypted = preferences[SUBSCRIPTION_ENCRYPTED_KEY]) {
            // No ciphertext stored, so the plain-JSON key is the only possible source; if both
            // keys are absent the result is null.
            null -> {
                try {
                    preferences[SUBSCRIPTION_FALLBACK_KEY]?.let { json ->
                        moshi.adapter(SubscriptionEntity::class.java).fromJson(json)
                            ?.toDomain()
                    }
                } catch (cause: Exception) {
                    logger.error("Fail to load subscription cache", cause)
                    null
                }
            }
            else -> {
                val decryptedResult = encryptionCipher.decrypt(encrypted)

                // A failed decryption does not produce null right away; it tries the plain-JSON
                // key, which the writer helpers remove whenever ciphertext is stored.
                if (decryptedResult.isFailure) {
                    try {
                        preferences[SUBSCRIPTION_FALLBACK_KEY]?.let { json ->
                            moshi.adapter(SubscriptionEntity::class.java).fromJson(json)
                                ?.toDomain()
                        }
                    } catch (cause: Exception) {
                        logger.error("Fail to load subscription cache", cause)
                        null
                    }
                } else {
                    val decrypted = decryptedResult.getOrNull().orEmpty()
                    try {
                        moshi.adapter(SubscriptionEntity::class.java).fromJson(decrypted)
                            ?.toDomain()
                    } catch (cause: Exception) {
                        logger.error("Fail to load subscription cache", cause)
                        null
                    }
                }
            }
        }
    }.stateIn(
        scope = CoroutineScope(ioDispatcher),
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    override val subscriptionFlow: Flow<Subscription?> = _subscriptionStateFlow
    /**
     * Reads the flow's current value synchronously; it is null until the eager collection on the
     * IO scope has mapped the first DataStore emission.
     */
    override val subscription: Subscription?
        get() = _subscriptionStateFlow.value

    /**
     * Serialization errors are logged and turn the write into a clear of both keys, and set still
     * returns success; only exceptions thrown by the DataStore edit become Result.failure.
     */
    override suspend fun set(subscription: Subscription): Result<Unit> {
        return try {
            val json = try {
                moshi.adapter(SubscriptionEntity::class.java).toJson(subscription.toEntity())
            } catch (cause: Exception) {
                logger.error("Fail to set subscription cache.", cause)
                null
            }

            dataStore.edit { preferences ->
                if (json == null) {
                    preferences.clearSubscriptionValues()
                    return@edit
                }

                // Encryption runs inside the edit transaction, so the key choice below is
                // committed atomically with the removal of the other key.
                val encryptedSubscription = encryptionCipher.encrypt(json)

                // Keep the plain JSON as a fallback when encryption fails
                if (encryptedSubscription.isFailure) {
                    if (json != null) {
                        preferences.setSubscriptionPlain(json)
                    } else {
                        preferences.clearSubscriptionValues()
                    }
                    return@edit
                }

                // A successful encryption that yields null is handled like a missing value and
                // clears both keys.
                when (val value = encryptedSubscription.getOrNull()) {
                    null -> preferences.clearSubscriptionValues()
                    else -> preferences.setSubscriptionEncrypted(value)
                }
            }
            Result.success(Unit)
        } catch (cause: Exception) {
            Result.failure(cause)
        }
    }

    /**
     * Removes both keys; the read flow then emits null on its next DataStore emission.
     */
    override suspend fun clear(): Result<Unit> {
        return try {
            dataStore.edit { preferences ->
                preferences.clearSubscriptionValues()
            }
            Result.success(Unit)
        } catch (cause: Exception) {
            Result.failure(cause)
        }
    }

    private fun MutablePreferences.clearSubscriptionValues() {
        remove(SUBSCRIPTION_ENCRYPTED_KEY)
        remove(SUBSCRIPTION_FALLBACK_KEY)
    }

    /**
     * Removing the plain key is what makes a later decryption failure read null instead of
     * outdated fallback JSON.
     */
    private fun MutablePreferences.setSubscriptionEncrypted(value: String) {
        set(SUBSCRIPTION_ENCRYPTED_KEY, value)
        remove(SUBSCRIPTION_FALLBACK_KEY)
    }

    /**
     * Removing the ciphertext makes readers take the fallback branch directly without trying to
     * decrypt.
     */
    private fun MutablePreferences.setSubscriptionPlain(value: String) {
        set(SUBSCRIPTION_FALLBACK_KEY, value)
        remove(SUBSCRIPTION_ENCRYPTED_KEY)
    }
}
