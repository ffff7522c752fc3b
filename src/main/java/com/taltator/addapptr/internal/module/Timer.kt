package com.taltator.addapptr.internal.module

import android.os.Handler
import android.os.Looper

/**
 * Runs [action] on the main thread after [intervalMillis], again every interval when [repeating];
 * with [startImmediately] the first run is at once.
 */
internal class Timer(
    private val intervalMillis: Long,
    private val action: () -> Unit,
    private val repeating: Boolean,
    private val startImmediately: Boolean,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            if (repeating) handler.postDelayed(this, intervalMillis) else running = false
            action()
        }
    }

    fun start() {
        if (running) return
        running = true
        if (startImmediately) handler.post(runnable) else handler.postDelayed(runnable, intervalMillis)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(runnable)
    }

    fun destroy() = stop()
}
