/*
 * Keeps one PublicProfile in a Preferences DataStore as Moshi JSON, stored under an encrypted key
 * when the cipher succeeds and under a plain fallback key when it fails. Reads go through a
 * StateFlow that starts eagerly on its own scope and turns every new preferences snapshot into a
 * profile by decrypting, parsing and mapping it. Writes and clears edit the same two keys, and
 * each leaves at most one of them set. Until the first snapshot has been mapped, readers see null.
 */
package ch.tutti.data.cache

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.core.logging.createLogger
import ch.tutti.data.cipher.EncryptionCipher
import ch.tutti.data.model.mappers.PublicProfileEntityMapper
import ch.tutti.data.model.profile.PublicProfileEntity

import com.squareup.moshi.Moshi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import org.slf4j.Logger

internal class PublicProfileDiskCache(
    private val dataStore: DataStore<Preferences>,
    private val encryptionCipher: EncryptionCipher<String, String>,
    private val publicProfileEntityMapper: PublicProfileEntityMapper,
    private val moshi: Moshi,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PublicProfileCache {

    private val logger: Logger by lazy { createLogger() }

    /**
     * Any snapshot that is missing, undecryptable or unparsable becomes null instead of an error,
     * so the flow keeps emitting after bad data.
     */
    private val _publicProfileStateFlow: StateFlow<PublicProfile?> =
        dataStore.data
            .map { preferences ->
                val encryptedValue = preferences[PUBLIC_PROFILE_ENCRYPTED_KEY]
                // Falls back to the plain value when nothing is encrypted or decryption fails
                val rawValue = if (encryptedValue == null) {
                    preferences[PUBLIC_PROFILE_FALLBACK_KEY]
                } else {
                    val decryptedValue = encryptionCipher.decrypt(encryptedValue)
                    // Writes remove the fallback key when they store an encrypted value, so after
                    // such a write a failed decryption usually finds no plain value and yields
                    // null.
                    if (decryptedValue.isFailure) {
                        preferences[PUBLIC_PROFILE_FALLBACK_KEY]
                    } else {
                        // A successful decryption that returns null becomes an empty string, which
                        // is then parsed like any other value.
                        decryptedValue.getOrNull().orEmpty()
                    }
                }
                // A null raw value skips parsing. Exceptions from Moshi or the mapper are logged
                // and turned into null.
                rawValue?.let {
                    try {
                        val publicProfileEntity = moshi.adapter(PublicProfileEntity::class.java)
                            .fromJson(it)
                        publicProfileEntity?.let(publicProfileEntityMapper::mapPublicProfileEntityToPublicProfile)
                    } catch (exception: Exception) {
                        logger.error("Fail to load public profile cache", exception)
                        null
                    }
                }
            }
            .stateIn(
                scope = CoroutineScope(ioDispatcher),
                started = SharingStarted.Eagerly,
                initialValue = null,
            )

    override val publicProfileFlow: Flow<PublicProfile?> = _publicProfileStateFlow

    /**
     * Gives the latest mapped snapshot without suspending, so it can still be null just after
     * construction even when a profile is stored on disk.
     */
    override val publicProfile: PublicProfile?
        get() = _publicProfileStateFlow.value

    override suspend fun set(publicProfile: PublicProfile): Result<Unit> {
        return try {
            // If mapping or serialization throws, the value is null, and the edit below then
            // clears both keys instead of leaving an older profile in place.
            val serializedProfile = try {
                val publicProfileEntity = publicProfileEntityMapper.mapPublicProfileToPublicProfileEntity(publicProfile)
                moshi.adapter(PublicProfileEntity::class.java).toJson(publicProfileEntity)
            } catch (exception: Exception) {
                logger.error("Fail to set public profile cache.", exception)
                null
            }

            dataStore.edit { preferences ->
                if (serializedProfile == null) {
                    clearPublicProfileValues(preferences)
                    return@edit
                }
                // If encryption fails, the profile is stored as plain JSON. If encryption succeeds
                // with a null result, both keys are cleared.
                encryptionCipher.encrypt(serializedProfile)
                    .onFailure { setPublicProfilePlain(preferences, serializedProfile) }
                    .onSuccess { encryptedProfile ->
                        if (encryptedProfile == null) {
                            clearPublicProfileValues(preferences)
                        } else {
                            setPublicProfileEncrypted(preferences, encryptedProfile)
                        }
                    }
            }
            // A failure is returned only when the DataStore edit itself throws, because
            // serialization errors are already handled above.
            Result.success(Unit)
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    override suspend fun clear(): Result<Unit> {
        return try {
            dataStore.edit { preferences -> clearPublicProfileValues(preferences) }
            Result.success(Unit)
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    private fun clearPublicProfileValues(preferences: MutablePreferences) {
        preferences.remove(PUBLIC_PROFILE_ENCRYPTED_KEY)
        preferences.remove(PUBLIC_PROFILE_FALLBACK_KEY)
    }

    /**
     * Removes the plain copy so that readers, who check the encrypted key first, never fall back
     * to an older plain value.
     */
    private fun setPublicProfileEncrypted(
        preferences: MutablePreferences,
        encryptedValue: String,
    ) {
        preferences[PUBLIC_PROFILE_ENCRYPTED_KEY] = encryptedValue
        preferences.remove(PUBLIC_PROFILE_FALLBACK_KEY)
    }

    /**
     * Removes the encrypted value, which readers would otherwise prefer over this newer plain
     * copy.
     */
    private fun setPublicProfilePlain(
        preferences: MutablePreferences,
        serializedProfile: String,
    ) {
        preferences[PUBLIC_PROFILE_FALLBACK_KEY] = serializedProfile
        preferences.remove(PUBLIC_PROFILE_ENCRYPTED_KEY)
    }

    companion object {
        /**
         * These key names are what is stored on disk, so renaming them drops any profile that is
         * already cached.
         */
        private val PUBLIC_PROFILE_ENCRYPTED_KEY = stringPreferencesKey("PUBLIC_PROFILE_ENCRYPTED_KEY")
        private val PUBLIC_PROFILE_FALLBACK_KEY = stringPreferencesKey("PUBLIC_PROFILE_FALLBACK_KEY")
    }
}
