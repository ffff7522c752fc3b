/*
 * One-off results from the view model: each Finish object makes ListingsSortDialog run its
 * matching callback and close, while Dismiss only closes it.
 */
package ch.tutti.ui.components.sort

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

internal sealed class MyListingsSortEffect : ViewModelEffect {
    object FinishNewestSort : MyListingsSortEffect()
    object FinishOldestSort : MyListingsSortEffect()
    object FinishPriceAscendingSort : MyListingsSortEffect()
    object FinishPriceDecendingSort : MyListingsSortEffect()
    object Dismiss : MyListingsSortEffect()
}
