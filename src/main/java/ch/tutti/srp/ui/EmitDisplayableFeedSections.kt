/*
 * Turns each cached-ads update into a feed section state with displayable ads and emits it to the
 * given collector.
 */
package ch.tutti.srp.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapLatest

/**
 * mapLatest drops an unfinished mapping once newer cached ads arrive.
 */
private suspend fun SearchResultsViewModel.emitDisplayableFeedSections(
    feedSectionState: FeedSectionState,
    flow: FlowCollector<FeedSectionState>,
) =
    flow.emitAll(
        cachedAdsFlow.mapLatest { cachedAds ->
            feedSectionState.withDisplayableAds(cachedAds = cachedAds)
        }
    )
