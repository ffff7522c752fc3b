/*
 * A property delegate that resolves a string resource through the given Context on every read, so
 * the value is never cached.
 */
package ch.tutti.core.resources

import android.content.Context

import androidx.annotation.StringRes

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ResourceString<R>(
    @StringRes
    private val id: Int,
    private val context: Context
) : ReadOnlyProperty<R, String> {

    override fun getValue(thisRef: R, property: KProperty<*>): String {
        return context.getString(id)
    }
}
