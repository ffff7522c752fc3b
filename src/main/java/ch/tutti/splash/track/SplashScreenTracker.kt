/*
 * Declares the tracking calls a splash screen makes for app opens, deep links and tapped push
 * notifications.
 */
package ch.tutti.splash.track

import ch.tutti.core.marketing.TrackingData
import ch.tutti.core.notifications.model.PushMessageType

interface SplashScreenTracker {

    fun trackApplicationOpened()

    fun trackDeeplinkOpened(trackingData: TrackingData?)

    fun trackNotificationTapped(pushMessageType: PushMessageType)
}
