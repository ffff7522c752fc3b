/*
 * Lets callers observe a LiveData while silently skipping null values.
 */
package ch.tutti.core.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T : Any?> LiveData<T?>.observeNotNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, { value -> value ?: return@observe; observer(value) })
}
