package com.taltator.addapptr.internal.module

import android.app.Activity

/** Forwards the app's activity resume and pause (from AATKit) to the SDK's parts. */
internal object LifecycleHelper {
    interface Listener {
        fun onActivityResume()
        fun onActivityPause()
        fun onAppWillPause() {}
        fun onAppPaused() {}
    }

    private val listeners = LinkedHashSet<Listener>()
    var currentActivity: Activity? = null
        private set
    val isActivityResumed: Boolean
        get() = currentActivity != null

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun onActivityResume(activity: Activity) {
        currentActivity = activity
        listeners.toList().forEach { it.onActivityResume() }
    }

    fun onActivityPause(activity: Activity) {
        listeners.toList().forEach { it.onAppWillPause() }
        if (currentActivity === activity) currentActivity = null
        listeners.toList().forEach {
            it.onActivityPause()
            it.onAppPaused()
        }
    }
}
