package ch.tutti.data.model.auction

/**
 * Information for targeting ads.
 */
@JvmInline
value class AdTargetingInfo(val value: Map<String, String>)
