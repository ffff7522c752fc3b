/*
 * Keeps one Profile in a Preferences DataStore as Moshi JSON, stored encrypted or, when encryption
 * fails, as plain text. The set and clear methods edit the store, and the private helpers make
 * sure at most one of the two keys holds a value. Reads come from one StateFlow built on
 * dataStore.data. Each emission decrypts and parses the encrypted entry, or parses the plain one,
 * then maps the entity to a Profile. The flow starts eagerly on an ioDispatcher scope with null as
 * its first value.
 */
package ch.tutti.data.cache

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.core.logging.createLogger
import ch.tutti.data.cipher.EncryptionCipher
import ch.tutti.data.model.mappers.ProfileEntityMapper
import ch.tutti.data.model.profile.ProfileEntity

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

class ProfileDiskCache(
    private val dataStore: DataStore<Preferences>,
    private val encryptionCipher: EncryptionCipher<String, String>,
    private val profileEntityMapper: ProfileEntityMapper,
    private val moshi: Moshi,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ProfileCache {
    private val logger: Logger by lazy { createLogger() }

    /**
     * Every branch maps a missing entry or an exception to null, so a cleared store or a broken
     * entry emits null rather than ending the flow.
     */
    private val _profileStateFlow: StateFlow<Profile?> = dataStore.data.map { prefs ->
        val encrypted = prefs[PROFILE_ENCRYPTED_KEY]
        if (encrypted == null) {
            val fallback = prefs[PROFILE_FALLBACK_KEY]
            fallback?.let {
                try {
                    moshi.adapter(ProfileEntity::class.java).fromJson(it)
                        ?.let(profileEntityMapper::mapProfileEntityToProfile)
                } catch (e: Exception) {
                    logger.error("Fail to load profile cache", e)
                    null
                }
            }
        } else {
            val decryptedResult = encryptionCipher.decrypt(encrypted)
            // If decryption fails, the plain entry is tried instead. Because setProfileEncrypted
            // removes that key, this gives null after an encrypted write made by set.
            if (decryptedResult.isFailure) {
                val fallback = prefs[PROFILE_FALLBACK_KEY]
                fallback?.let {
                    try {
                        moshi.adapter(ProfileEntity::class.java).fromJson(it)
                            ?.let(profileEntityMapper::mapProfileEntityToProfile)
                    } catch (e: Exception) {
                        logger.error("Fail to load profile cache", e)
                        null
                    }
                }
            } else {
                try {
                    moshi.adapter(ProfileEntity::class.java).fromJson(decryptedResult.getOrNull().orEmpty())
                        ?.let(profileEntityMapper::mapProfileEntityToProfile)
                } catch (e: Exception) {
                    logger.error("Fail to load profile cache", e)
                    null
                }
            }
        }
    }.stateIn(CoroutineScope(ioDispatcher), SharingStarted.Eagerly, null)

    /**
     * Collectors get the latest value at once, and a new value arrives whenever the DataStore
     * changes.
     */
    override val profileFlow: Flow<Profile?> = _profileStateFlow

    /**
     * Returns null both when nothing is stored and before the first DataStore emission has been
     * mapped.
     */
    override val profile: Profile? get() = _profileStateFlow.value

    /**
     * A serialization error does not end the call. The edit then clears both keys, so an
     * unserializable profile deletes the stored one. The returned Result fails only when the edit
     * itself throws.
     */
    override suspend fun set(profile: Profile): Result<Unit> {
        val json = try {
            moshi.adapter(ProfileEntity::class.java).toJson(profileEntityMapper.mapProfileToProfileEntity(profile))
        } catch (e: Exception) {
            logger.error("Fail to set profile cache.", e)
            null
        }
        return runCatching {
            dataStore.edit { prefs ->
                if (json == null) {
                    prefs.clearProfileValues()
                } else {
                    // Encryption runs inside the edit transaction, so the chosen key and the
                    // removal of the other key are written together.
                    val encryptedResult = encryptionCipher.encrypt(json)
                    if (encryptedResult.isFailure) {
                        // Encryption unavailable: keep the profile as plain JSON instead
                        json?.let { prefs.setProfilePlain(it) } ?: prefs.clearProfileValues()
                    } else {
                        encryptedResult.getOrNull()?.let { prefs.setProfileEncrypted(it) }
                            ?: prefs.clearProfileValues()
                    }
                }
            }
        }
    }

    override suspend fun clear(): Result<Unit> = runCatching {
        dataStore.edit { it.clearProfileValues() }
    }

    /**
     * Removes both keys so that the flow emits null.
     */
    private fun MutablePreferences.clearProfileValues() {
        remove(PROFILE_ENCRYPTED_KEY)
        remove(PROFILE_FALLBACK_KEY)
    }

    /**
     * Removing the plain key keeps the two entries exclusive.
     */
    private fun MutablePreferences.setProfileEncrypted(value: String) {
        this[PROFILE_ENCRYPTED_KEY] = value
        remove(PROFILE_FALLBACK_KEY)
    }

    /**
     * Removing the encrypted key makes the reader take the plain branch.
     */
    private fun MutablePreferences.setProfilePlain(value: String) {
        this[PROFILE_FALLBACK_KEY] = value
        remove(PROFILE_ENCRYPTED_KEY)
    }

    companion object {
        /**
         * These strings name the entries on disk, so renaming them would leave profiles that are
         * already stored unreadable.
         */
        private val PROFILE_ENCRYPTED_KEY = stringPreferencesKey("PROFILE_ENCRYPTED_KEY")
        private val PROFILE_FALLBACK_KEY = stringPreferencesKey("PROFILE_FALLBACK_KEY")
    }
}
