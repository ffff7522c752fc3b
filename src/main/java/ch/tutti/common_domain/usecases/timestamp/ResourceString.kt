package ch.tutti.common_domain.usecases.timestamp

import android.content.Context
import androidx.annotation.StringRes
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that can be used to access strings from the provided [context]. The value is
 * read using [Context.getString].
 */
class ResourceString<R>(
    @StringRes val id: Int,
    val context: Context
) : ReadOnlyProperty<R, String> {

    /**
     * Read on every access, so the value follows the context's current configuration.
     */
    override fun getValue(thisRef: R, property: KProperty<*>): String = context.getString(id)
}
