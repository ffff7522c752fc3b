package ch.tutti.catalog.listings.event

/**
 * Asks the screen to open the survey at [url].
 */
data class OpenSurveyViewModelEvent(
    val url: String,
) : CatalogViewModelEvent
