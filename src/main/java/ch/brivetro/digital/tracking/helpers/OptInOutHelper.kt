/*
 * Gates SDK opt-in and opt-out on the consent state from ConsentChecker and passes the result on
 * to registered listeners. optIn clears the persisted opted-out flag and re-enables activity
 * tracking. optOut discards queued events, tracks and flushes a final "optOut" event, then
 * persists the flag. Losing consent triggers the same discard path through the listener installed
 * at construction.
 */
package ch.brivetro.digital.tracking.helpers

import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.managers.BeagleNativePreferenceManager
import ch.brivetro.digital.tracking.ActivityTracker
import ch.brivetro.digital.tracking.EventTracker

class OptInOutHelper(
    private val trackers: Map<String, EventTracker>,
    private val consentChecker: ConsentChecker
) {
    private val listeners: MutableSet<Listener> = LinkedHashSet()
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private val consentChangeListener: ConsentChecker.OnConsentChangedListener =
        object : ConsentChecker.OnConsentChangedListener {
            override fun onConsentChanged(hasConsent: Boolean) {
                if (!hasConsent) {
                    discardAllEvents()
                }
            }
        }

    /**
     * This assignment replaces whatever listener the checker held, so only the most recently built
     * OptInOutHelper on a checker receives its consent changes.
     */
    init {
        // Listen to consent state changes
        consentChecker.onConsentChangedListener = consentChangeListener
    }

    fun optIn() {
        if (!consentChecker.hasConsent) {
            return
        }
        val preferenceManager = BeagleNativePreferenceManager.getInstance()
        preferenceManager.setIsOptedOut(false)
        ActivityTracker.getInstance().optIn()
        notify { listener: Listener -> listener.optIn() }
    }

    fun optOut() {
        if (!consentChecker.hasConsent) {
            return
        }
        // Discarding happens before the "optOut" event is tracked, so that event itself survives
        // the discard and is flushed.
        discardAllEvents()
        BeagleNative.getEventTracker().trackEvent(
            "optOut",
            null,
            null
        )
        BeagleNative.getEventTracker().flush()
        val preferenceManager = BeagleNativePreferenceManager.getInstance()
        preferenceManager.setIsOptedOut(true)
    }

    val isOptedOut: Boolean
        get() = BeagleNativePreferenceManager.getInstance().isOptedOut

    private fun discardAllEvents() {
        for (key in trackers.keys) {
            val eventTracker = trackers[key]
            eventTracker?.discardAllEvents()
        }
        ActivityTracker.getInstance().optOut()
        notify { listener: Listener -> listener.optOut() }
    }

    /**
     * Callbacks run on a copy of the set, so a listener that adds or removes listeners during
     * notification does not change this iteration.
     */
    private fun notify(call: (Listener) -> Unit) {
        val listeners: MutableSet<Listener> = LinkedHashSet()
        synchronized(this) { listeners.addAll(this.listeners) }
        for (listener in listeners) {
            call(listener)
        }
    }

    interface Listener {
        fun optIn()
        fun optOut()
    }
}
