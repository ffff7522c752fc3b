/*
 * Observes a LiveData of one-time effects and hands each effect's content to the callback at most
 * once.
 */
package ch.tutti.ui.viewmodel.effect

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<OneTimeEffect<T>>.observeEffect(
    owner: LifecycleOwner,
    onEventUnhandledContent: (T) -> Unit
) {
    // Re-delivery of an already handled effect, or a null value, yields null and is skipped.
    observe(owner, Observer { effect ->
        effect?.getContentIfNotHandled()?.let { effectContent ->
            onEventUnhandledContent(effectContent)
        }
    })
}
