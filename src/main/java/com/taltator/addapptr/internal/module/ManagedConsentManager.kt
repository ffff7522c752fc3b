/*
 * Calls a registered callback once, the first time consent opt-in is true while a callback is set;
 * whichever of the two is set last triggers it.
 */
package com.taltator.addapptr.internal.module

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object ManagedConsentManager {
    var consentoptin: Boolean = false
        set(value) {
            field = value
            callbackInvoke()
        }
    private var callbackToConsentNeedsUi: (() -> Unit)? = null
    var canCallNeedsUserInterface = true
        private set

    fun setCallbackToConsentNeedsUi(callback: () -> Unit) {
        callbackToConsentNeedsUi = callback
        callbackInvoke()
    }


    fun serverNeedConsent(): Boolean {
        return consentoptin
    }

    /**
     * The guard is cleared before invoking and never reset, so later opt-in changes or new
     * callbacks never fire again.
     */
    private fun callbackInvoke() {
        if (canCallNeedsUserInterface && serverNeedConsent() && callbackToConsentNeedsUi != null) {
            canCallNeedsUserInterface = false
            callbackToConsentNeedsUi?.invoke()
        }
    }
}
