/*
 * Search placement holding the query, style, language, ad count and channel ids used to build
 * requests.
 */
package ch.tutti.advertising.placement

data class AdMobSearchPlacement(
    override val adUnitId: String,
    val channelIds: List<String>,
    val styleId: String,
    val query: String,
    val numberOfAds: Int,
    val language: String
) : SearchPlacement
