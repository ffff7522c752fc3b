/*
 * Holds the process-wide SDK environment, which defaults to PROD, and notifies registered
 * listeners only when setEnvironment actually changes it. isDevConfigurationActivated is true only
 * for DEV. The callbacks carry no argument, so listeners must read the new state themselves.
 */
package ch.brivetro.digital.tracking.helpers

import ch.brivetro.digital.BeagleNative
import kotlin.jvm.JvmStatic

object SwitchSdkConfigurationHelper {
    private val listeners: MutableSet<OnDevConfigurationChangedListener> = LinkedHashSet()
    private var currentEnvironment = BeagleNative.Environment.PROD

    fun setEnvironment(environment: BeagleNative.Environment) {
        val previous = currentEnvironment
        currentEnvironment = environment
        // Setting the same value again notifies nobody: PROD then PROD is silent, while PROD then
        // DEV fires once.
        if (previous != environment) {
            notify { listener: OnDevConfigurationChangedListener -> listener.onDevConfigurationChanged() }
        }
    }

    fun getEnvironment(): BeagleNative.Environment? = currentEnvironment

    @JvmStatic
    fun addListener(listener: OnDevConfigurationChangedListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: OnDevConfigurationChangedListener) {
        listeners.remove(listener)
    }

    val isDevConfigurationActivated: Boolean
        get() = currentEnvironment == BeagleNative.Environment.DEV

    /**
     * Iteration runs over a snapshot taken under the object's lock, so listeners may register or
     * unregister from inside a callback.
     */
    private fun notify(call: (OnDevConfigurationChangedListener) -> Unit) {
        val listeners: MutableSet<OnDevConfigurationChangedListener> = LinkedHashSet()
        synchronized(this) { listeners.addAll(this.listeners) }
        for (listener in listeners) {
            call(listener)
        }
    }

    interface OnDevConfigurationChangedListener {
        fun onDevConfigurationChanged()
    }
}
