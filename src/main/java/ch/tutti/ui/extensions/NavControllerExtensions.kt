/*
 * Passes results between navigation destinations through each back stack entry's SavedStateHandle:
 * a child writes into the previous entry, and the parent observes its own entry under the same
 * key.
 */
package ch.tutti.ui.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

fun <T> NavController.observeChildResult(
    owner: LifecycleOwner,
    key: String,
    onConsume: (T) -> Unit,
) {
    currentBackStackEntry
        ?.let { entry ->
            entry
                .savedStateHandle
                ?.getLiveData<T>(key)
                ?.observe(owner) { result ->
                    onConsume(result)
                    // Removing the key after consuming it keeps the value from lingering in the
                    // entry's saved state.
                    entry.savedStateHandle.remove<Any?>(key)
                }
        }
}

fun <T> NavController.setResult(key: String, result: T?) {
    // If there is no previous entry, the result is dropped.
    previousBackStackEntry?.setResult(key = key, result = result)
}

fun <T> NavBackStackEntry.setResult(key: String, result: T?) {
    savedStateHandle[key] = result
}
