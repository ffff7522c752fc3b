/*
 * Runs callbacks either on one shared background thread, where they execute one at a time in
 * submission order, or posted to the main thread's message queue.
 */
package ch.brivetro.digital.cmpsdk.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal object AsyncManager {

    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    fun runAsync(callback: () -> Unit) {
        executor.execute { callback() }
    }

    fun runOnMainThread(callback: () -> Unit) {
        handler.post { callback() }
    }
}
