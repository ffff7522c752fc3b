// Stand-in for the Emarsys SDK (com.emarsys:emarsys-sdk, not served): set-up marks the SDK as set
// up; contact, events and push tokens are accepted and answered as done, nothing leaves the device.
package com.emarsys

import android.content.Context
import com.emarsys.config.EmarsysConfig
import com.emarsys.di.EmarsysComponent
import org.json.JSONObject

object Emarsys {
    private val push = Push()
    private val inApp = InApp()

    fun setup(config: EmarsysConfig) {
        EmarsysComponent.isSetup = true
    }

    fun setContact(contactFieldId: Int, contactFieldValue: String, completionListener: (Throwable?) -> Unit) {
        completionListener(null)
    }

    fun clearContact(completionListener: (Throwable?) -> Unit) {
        completionListener(null)
    }

    fun trackCustomEvent(eventName: String, eventAttributes: Map<String, String>?, completionListener: (Throwable?) -> Unit) {
        completionListener(null)
    }

    fun getPush(): Push = push

    fun getInApp(): InApp = inApp

    class Push {
        var notificationEventHandler: ((Context, String, JSONObject?) -> Unit)? = null

        fun setPushToken(pushToken: String, completionListener: (Throwable?) -> Unit) {
            completionListener(null)
        }

        fun clearPushToken(completionListener: (Throwable?) -> Unit) {
            completionListener(null)
        }
    }

    class InApp {
        var eventHandler: ((Context, String, JSONObject?) -> Unit)? = null

        fun pause() {}

        fun resume() {}
    }
}
