/*
 * Tracking effect whose only data is the order id it was created with.
 */
package ch.tutti.promote.viewmodel.events

data class TrackClosePromoteFlow(
    override val orderId: String,
) : PromoteTrackingEffect()
