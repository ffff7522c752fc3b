/*
 * Removes, from the current item's similar listings, every listing whose seller id matches an
 * emitted blocked user. It then pushes the updated state back through the view model.
 */
package ch.tutti.pdp.ui

import ch.tutti.common_domain.entities.blocked_users.BlockedUser
import kotlinx.coroutines.flow.FlowCollector

private class BlockedUsersCollector(private val viewModel: DetailsViewModel) :
    FlowCollector<List<BlockedUser>> {
    override suspend fun emit(value: List<BlockedUser>) {
        val blockedIds = value.map { user -> user.publicAccountId }
        val item = viewModel.currentState.itemWithReplyInfo
        viewModel.onNewState(
            viewModel.currentState.copy(
                itemWithReplyInfo = item?.copy(
                    item = item.item.update(
                        similarListings = item.similarListings.filter { similarListing ->
                            similarListing.sellerInfo?.id?.value !in blockedIds
                        }
                    )
                )
            )
        )
    }
}
