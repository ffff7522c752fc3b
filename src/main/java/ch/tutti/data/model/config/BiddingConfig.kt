/*
 * Combines an on/off flag for bidding with the Prebid settings used for it.
 */
package ch.tutti.data.model.config

data class BiddingConfig(
    val isBiddingEnabled: Boolean,
    val prebidBiddingConfig: PrebidBiddingConfig,
)
