package ch.brivetro.digital.utils

import ch.brivetro.digital.BeagleNative

/**
 * Debug overlay of the SDK: shows the tracked events and resource timers. Here it writes them to
 * the SDK log (visible when logging is enabled).
 */
class BeagleNativeLoggerOverlay {

    fun logeEvent(topic: String?, queued: Boolean, json: Map<String, Any?>?) {
        LogUtils.log(BeagleNative.TAG, "%s event %s: %s", if (queued) "queued" else "sent", topic, json)
    }

    fun logTimer(timeMs: Long, foreground: Boolean) {
        LogUtils.log(BeagleNative.TAG, "%s timer: %d ms", if (foreground) "resource" else "background", timeMs)
    }
}
