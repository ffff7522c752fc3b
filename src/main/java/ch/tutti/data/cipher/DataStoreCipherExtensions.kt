package ch.tutti.data.cipher

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Securely update a value by encrypting the value before saving it.
 * If the value is null, [updateEncrypted] is called with null.
 * If the encryption fails, we will update the plain value (fallback).
 */
suspend inline fun DataStore<Preferences>.secureUpdate(
    cipher: EncryptionCipher<String, String>,
    plainValue: String?,
    crossinline updateEncrypted: (MutablePreferences, String?) -> Unit,
    crossinline fallbackUpdatePlainValue: (MutablePreferences, String) -> Unit
) {
    // Both branches run inside one edit transaction, so the chosen key change is written
    // atomically.
    this.edit { preferences ->
        // if some value is null, we need to remove the value
        if (plainValue == null) {
            updateEncrypted(preferences, null)
            return@edit
        }
        // A failed encrypt is reported through Result, not thrown, so the edit is never aborted by
        // it.
        val encrypted = cipher.encrypt(plainValue)
        if (encrypted.isFailure) {
            // if we fail, we should update the plain value instead (fallback)
            fallbackUpdatePlainValue(preferences, plainValue)
        } else {
            // Encrypted is a success here, so getOrNull yields the ciphertext rather than null.
            updateEncrypted(preferences, encrypted.getOrNull())
        }
    }
}

/**
 * Securely map the result by checking if the encrypted value is null or not.
 * If the value is null, we will map to the plain value (fallback), otherwise we always map to the decrypted value.
 * If the encrypted value is present, but the decryption fails, we will map to the plain value (fallback).
 */
inline fun <reified T> Flow<Preferences>.secureMap(
    cipher: EncryptionCipher<String, String>,
    crossinline mapper: (String) -> T,
    crossinline encryptedValue: (Preferences) -> String?,
    crossinline fallbackPlainValue: (Preferences) -> String?
): Flow<T?> = this.map { preferences ->
    val encrypted = encryptedValue(preferences)
    // A missing encrypted key means the value was stored plain, by the fallback or before
    // encryption.
    if (encrypted == null) {
        fallbackPlainValue(preferences)?.let { mapper(it) }
    } else {
        val decrypted = cipher.decrypt(encrypted)
        if (decrypted.isFailure) {
            // if we fail, we should read the plain value (fallback)
            fallbackPlainValue(preferences)?.let { mapper(it) }
        } else {
            // A success holding null maps as an empty string, so the mapper is still called.
            mapper(decrypted.getOrNull() ?: "")
        }
    }
}
