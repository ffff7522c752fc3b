/*
 * Lets a BroadcastReceiver run suspend work after onReceive returns. It holds the broadcast's
 * pending result until a coroutine in a new scope completes.
 */
package ch.tutti.core.extensions

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun BroadcastReceiver.goAsync(
    context: CoroutineContext = EmptyCoroutineContext,
    exceptionHandler: CoroutineExceptionHandler,
    block: suspend CoroutineScope.() -> Unit
) {
    // This must be called within onReceive; the pending result keeps the broadcast alive.
    val pendingResult = goAsync()
    // Uncaught failures in the block go to exceptionHandler.
    CoroutineScope(SupervisorJob() + exceptionHandler).launch(context) {
        try {
            block()
        } finally {
            // Runs in finally so the broadcast is finished even when the block throws or is
            // cancelled.
            pendingResult.finish()
        }
    }
}
