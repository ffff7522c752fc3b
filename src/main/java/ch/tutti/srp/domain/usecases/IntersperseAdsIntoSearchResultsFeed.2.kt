package ch.tutti.srp.domain.usecases

import ch.tutti.srp.ui.SearchResultFeedItem
import kotlin.math.max
import kotlin.math.min

/**
 * Inserts ads from source into this list at every stepSize slot, starting after the last ad of the
 * same type already present, so repeated calls continue the pattern instead of duplicating it.
 */
inline fun <reified AdType: SearchResultFeedItem.AdFeedItem> MutableList<SearchResultFeedItem>.insertAds(
    source: List<AdType>,
    firstItemIdx: Int,
    stepSize: Int,
    insertOnEmpty: Boolean = false,
) {
    if (source.isEmpty()) {
        return
    }

    if (firstItemIdx < 0) {
        return
    }

    if (isEmpty() && insertOnEmpty) {
        add(0, source[0])
        return
    }

    val startFromIdx = if (stepSize < 1) {
        // without a valid step only a single ad is placed
        val singleIdx = min(firstItemIdx, size)
        singleIdx..singleIdx
    } else {
        val findLastAdIdx = indexOfLast { it is AdType }
        max(findLastAdIdx, firstItemIdx)
            .until(size)
            .step(stepSize)
    }

    var sourceIdx = 0
    // Insertions grow the list, but the range was fixed beforehand, so new items at the end get no
    // ads.
    for (insertAtIdx in startFromIdx) {
        if (getOrNull(insertAtIdx) !is AdType) {
            add(insertAtIdx, source[sourceIdx])
        } else {
            // An existing ad found in source moves sourceIdx past it, keeping the rotation in
            // order; index 0 or absent leaves it unchanged.
            source.indexOf(this[insertAtIdx]).takeIf { it > 0 }?.let {
                sourceIdx = it
            }
        }

        // roundup the sourceIdx when it reaches the source's size,
        // so it restarts from the beginning and we keep the feed balanced
        sourceIdx = (sourceIdx + 1) % source.size
    }
}
