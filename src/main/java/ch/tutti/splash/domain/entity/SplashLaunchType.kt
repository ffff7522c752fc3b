/*
 * Describes how the splash screen was started: a plain open, a push message of some type, or a
 * deeplink.
 */
package ch.tutti.splash.domain.entity

import ch.tutti.common_domain.entities.marketing.TrackingData
import ch.tutti.core.notifications.model.PushMessageType

import java.io.Serializable

/**
 * Java serialization of any subtype also needs its property values to be serializable at runtime.
 */
sealed class SplashLaunchType : Serializable {
    data object OpenApp : SplashLaunchType()
    data class PushNotification(val pushMessageType: PushMessageType) : SplashLaunchType()
    /**
     * Tracking data may be null.
     */
    data class Deeplink(val trackingData: TrackingData?) : SplashLaunchType()
}
