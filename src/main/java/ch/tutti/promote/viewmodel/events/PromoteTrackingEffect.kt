/*
 * Sealed base for tracking effects; every subclass must supply an order id string.
 */
package ch.tutti.promote.viewmodel.events

sealed class PromoteTrackingEffect: TrackingEffect {
    abstract val orderId: String
}
