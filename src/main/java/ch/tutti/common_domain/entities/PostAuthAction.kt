/*
 * A fixed set of four action values, so a when over them can be checked for exhaustiveness.
 */
package ch.tutti.common_domain.entities

enum class PostAuthAction {
    BLOCK,
    ADD_FAVORITE,
    REQUEST_AD_REPLY,
    ADD_SIMILAR_LISTING_FAVORITE
}
