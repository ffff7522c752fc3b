/*
 * Shows the buy-side conversation list. It collects the activity-scoped ConversationsViewModel
 * state, takes only `buyConversations` from it, and shows one of four views: loading, connection
 * error, empty message, or the list. Tapping a row opens the conversation details screen.
 * `setupAdapter` must run before `setupLiveData`, because a Loaded state writes to the `lateinit`
 * adapter.
 */
package ch.tutti.messaging.ui.conversations

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.FragmentBuyConversationsBinding
import ch.tutti.messaging.ui.common.ResourceState
import ch.tutti.messaging.ui.common.ResourceWithLatestData
import ch.tutti.messaging.ui.conversations.events.ConversationsEffect
import ch.tutti.messaging.ui.conversations.events.ConversationsEvent
import ch.tutti.messaging.ui.conversations.events.ConversationsScreenState
import ch.tutti.messaging.ui.conversations.list.ConversationAdapter
import ch.tutti.messaging.ui.ConversationDetailsActivity
import ch.tutti.messaging.ui.uimodels.ConversationUiModel
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import kotlin.reflect.full.isSubclassOf
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class BuyConversationsFragment :
    BaseFragment2<ConversationsScreenState, ConversationsEvent, ConversationsEffect>(R.layout.fragment_buy_conversations) {

    /**
     * Assigned in setupAdapter during onViewCreated; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var buyAdapter: ConversationAdapter

    val binding: FragmentBuyConversationsBinding by viewBinding { FragmentBuyConversationsBinding.bind(it) }

    /**
     * Koin scopes this view model to the hosting activity, so this fragment shares one instance
     * with other fragments of the same activity.
     */
    override val viewModel: ConversationsViewModel by activityViewModel()

    private fun navigateToConversation(conversationId: String) {
        // A click can arrive after the fragment is detached; in that case there is no context to
        // build the intent, so nothing happens.
        val activity = activity ?: return
        val intent = Intent(activity, ConversationDetailsActivity::class.java)
        // Top-level activities are brought to the front instead of being stacked again
        if (ConversationDetailsActivity::class.isSubclassOf(TopLevelActivity::class)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        intent.putExtra("conversation_id", conversationId)
        // A negative request code makes this behave like startActivity, so no result is ever
        // delivered back.
        startActivityForResult(intent, -1, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before state collection starts.
        setupAdapter()
        setupLiveData()
    }

    private fun setupAdapter() = with(binding) {
        buyAdapter = ConversationAdapter(::navigateToConversation)
        recyclerView.apply {
            setHasFixedSize(true)
            adapter = buyAdapter
        }
    }

    private fun setupLiveData() {
        viewModel.viewState.collectState(viewLifecycleOwner) { screenState ->
            updateConversationsState(conversationsState = screenState.buyConversations)
        }
    }

    private fun updateConversationsState(conversationsState: ResourceWithLatestData<List<ConversationUiModel>>) {
        when (val resource = conversationsState.resourceState) {
            is ResourceState.Loading -> {
                // When earlier data exists, the current view stays as it is, so a reconnect does
                // not blank a list already on screen.
                if (conversationsState.latestData == null) showConnectingToTheStream()
            }

            is ResourceState.Error -> {
                // The error icon likewise appears only when nothing was loaded before.
                if (conversationsState.latestData == null) showStreamConnectionError()
            }

            is ResourceState.Loaded -> updateConversations(resource.item)
        }
    }

    private fun updateConversations(conversations: List<ConversationUiModel>) = with(binding) {
        if (conversations.isEmpty()) showEmptyScreen() else showConversations()
        // The list is submitted even when empty, which clears the rows of the previous list.
        buyAdapter.submitList(conversations)
    }

    /**
     * Each show helper sets all four views, so exactly one of them is visible afterwards.
     */
    private fun showEmptyScreen() = with(binding) {
        connectionErrorIcon.isVisible = false
        emptyMessages.isVisible = true
        recyclerView.isVisible = false
        loadingIndicator.isVisible = false
    }

    private fun showConversations() = with(binding) {
        connectionErrorIcon.isVisible = false
        recyclerView.isVisible = true
        emptyMessages.isVisible = false
        loadingIndicator.isVisible = false
    }

    private fun showConnectingToTheStream() = with(binding) {
        connectionErrorIcon.isVisible = false
        loadingIndicator.isVisible = true
        recyclerView.isVisible = false
        emptyMessages.isVisible = false
    }

    private fun showStreamConnectionError() = with(binding) {
        connectionErrorIcon.isVisible = true
        loadingIndicator.isVisible = false
        recyclerView.isVisible = false
        emptyMessages.isVisible = false
    }
}
