/*
 * Immutable search results screen state: the header, time zone and locale must be supplied, while
 * the feed section and saved-search button have defaults, the button starting SHRUNK.
 */
package ch.tutti.srp.ui

import ch.tutti.core.viewmodel.state.ViewModelState
import java.util.Locale
import java.util.TimeZone

data class SearchResultsScreenState(
    val headerSectionState: HeaderSectionState,
    val feedSectionState: FeedSectionState = FeedSectionState(),
    val createSavedSearchButtonState: CreateSavedSearchButtonState = CreateSavedSearchButtonState.SHRUNK,
    val timeZone: TimeZone,
    val locale: Locale,
) : ViewModelState
