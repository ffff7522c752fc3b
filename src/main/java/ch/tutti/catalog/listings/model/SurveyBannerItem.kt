package ch.tutti.catalog.listings.model

/**
 * The survey banner row of the listings; tapping it opens the survey at [url].
 */
internal data class SurveyBannerItem(
    val url: String,
) : CatalogListItem
