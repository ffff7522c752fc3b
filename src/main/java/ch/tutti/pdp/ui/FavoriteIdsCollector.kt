/*
 * Listens for lists of favorite item ids and flags each similar listing as favorite when its id is
 * in the list, then pushes the rebuilt state to the view model through onNewState. If
 * itemWithReplyInfo is null, the state goes out without that field.
 */
package ch.tutti.pdp.ui

import ch.tutti.common_domain.entities.listing.ItemId
import kotlinx.coroutines.flow.FlowCollector

class FavoriteIdsCollector(
    private val viewModel: DetailsViewModel,
) : FlowCollector<List<ItemId>> {
    override suspend fun emit(value: List<ItemId>) {
        with(viewModel) {
            // Reading it into a local val lets the null-safe copy below smart-cast it to non-null
            // inside its arguments.
            val itemWithReplyInfo = currentState.itemWithReplyInfo
            onNewState(
                currentState.copy(
                    itemWithReplyInfo = itemWithReplyInfo?.copy(
                        item = itemWithReplyInfo.item.update(similarListings = itemWithReplyInfo.similarListings.map { listing ->
                            listing.copy(
                                isFavorite = value.any { it == listing.id }
                            )
                        }),
                    )
                )
            )
        }
    }
}
