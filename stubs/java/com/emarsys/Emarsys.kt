// Stand-in for the Emarsys SDK (com.emarsys:emarsys-sdk, not served): keeps what the app hands it as the
// SDK's own state (the config it was set up with, the contact fields, the push token, whether in-app
// messages are paused); callbacks are answered as done, nothing leaves the device. The SDK is one a
// process: a host that starts the app again in one process (Robolectric) sets [config] back to null.
package com.emarsys

import android.content.Context
import com.emarsys.config.EmarsysConfig
import org.json.JSONObject

object Emarsys {
    private val push = Push()
    private val inApp = InApp()

    /** The config of the last set-up; null until the app sets the SDK up. */
    var config: EmarsysConfig? = null

    /** The contact's fields as set (field id to value); cleared with the contact. */
    val contactFields = mutableMapOf<Int, String>()

    fun setup(config: EmarsysConfig) {
        this.config = config
        contactFields.clear()
        push.pushToken = null
    }

    fun setContact(contactFieldId: Int, contactFieldValue: String, completionListener: (Throwable?) -> Unit) {
        contactFields[contactFieldId] = contactFieldValue
        completionListener(null)
    }

    fun clearContact(completionListener: (Throwable?) -> Unit) {
        contactFields.clear()
        completionListener(null)
    }

    fun trackCustomEvent(eventName: String, eventAttributes: Map<String, String>?, completionListener: (Throwable?) -> Unit) {
        completionListener(null)
    }

    fun getPush(): Push = push

    fun getInApp(): InApp = inApp

    class Push {
        var notificationEventHandler: ((Context, String, JSONObject?) -> Unit)? = null

        /** The push token as set; null until set or once cleared. */
        var pushToken: String? = null

        fun setPushToken(pushToken: String, completionListener: (Throwable?) -> Unit) {
            this.pushToken = pushToken
            completionListener(null)
        }

        fun clearPushToken(completionListener: (Throwable?) -> Unit) {
            pushToken = null
            completionListener(null)
        }
    }

    class InApp {
        var eventHandler: ((Context, String, JSONObject?) -> Unit)? = null

        var paused = false

        fun pause() {
            paused = true
        }

        fun resume() {
            paused = false
        }
    }
}
