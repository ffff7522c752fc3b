/*
 * Reads a Serializable from a Bundle on any API level. Android 13 (TIRAMISU) and later use the
 * typed getter; older versions use the untyped getter cast to T.
 */
package ch.tutti.core.extensions

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import java.io.Serializable

@Suppress("DEPRECATION", "UNCHECKED_CAST")
@SuppressLint("NewApi")
fun <T : Serializable> Bundle.getSerializableCompat(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializable(key, clazz)
    } else {
        this.getSerializable(key) as? T
    }
}
