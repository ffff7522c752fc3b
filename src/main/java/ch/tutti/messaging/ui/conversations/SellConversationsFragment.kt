/*
 * Shows the seller's conversation groups in a list, fed by screen state from a view model shared
 * with the host activity. onViewCreated builds the adapter and recycler view first, then starts
 * collecting state. Each state update picks one of four panes (loading, error, empty or list) by
 * switching view visibility. Tapping a group opens the details activity with its id, while expand
 * and collapse toggles go back to the view model as events.
 */
package ch.tutti.messaging.ui.conversations

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.FragmentSellConverastionsBinding
import ch.tutti.messaging.ui.common.ResourceState
import ch.tutti.messaging.ui.common.ResourceWithLatestData
import ch.tutti.messaging.ui.conversations.events.ConversationsEffect
import ch.tutti.messaging.ui.conversations.events.ConversationsEvent
import ch.tutti.messaging.ui.conversations.events.ConversationsScreenState
import ch.tutti.messaging.ui.conversations.events.ToggleAction
import ch.tutti.messaging.ui.conversations.list.ConversationGroupAdapter
import ch.tutti.ui.recyclerview.SpacesItemDecoration
import ch.tutti.messaging.ui.ConversationDetailsActivity
import ch.tutti.messaging.ui.details.uimodels.ConversationGroup
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import kotlin.reflect.full.isSubclassOf
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class SellConversationsFragment :
    BaseFragment2<ConversationsScreenState, ConversationsEvent, ConversationsEffect>(R.layout.fragment_sell_converastions) {
    val binding: FragmentSellConverastionsBinding by viewBinding(FragmentSellConverastionsBinding::bind)
    /**
     * activityViewModel scopes the view model to the host activity, so other fragments in that
     * activity share this instance and its state.
     */
    override val viewModel: ConversationsViewModel by activityViewModel()
    private val spacerSize by lazy {
        resources.getDimensionPixelSize(R.dimen.three_grid_unit)
    }

    /**
     * Assigned in setupAdapter; updateConversations calls submitList on it, so it must be set
     * before any state arrives.
     */
    private lateinit var sellAdapter: ConversationGroupAdapter

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: collected state can reach sellAdapter at once, and reading an unassigned
        // lateinit would throw.
        setupAdapter()
        setupLiveData()
    }

    private fun navigateToConversation(conversationId: String) {
        activity?.run {
            val intent = Intent(this, ConversationDetailsActivity::class.java)
            // The class is checked at runtime through Kotlin reflection. Reorder-to-front is added
            // only when the details activity is a TopLevelActivity, so an existing instance is
            // brought forward instead of a new one being stacked.
            if (ConversationDetailsActivity::class.isSubclassOf(TopLevelActivity::class)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            intent.putExtra("conversation_id", conversationId)
            // A negative request code means no result is delivered back under the
            // startActivityForResult contract. The qualified call starts it through the fragment,
            // not the activity.
            this@SellConversationsFragment.startActivityForResult(intent, -1, null)
        }
    }

    private fun setupAdapter() {
        sellAdapter =
            ConversationGroupAdapter(
                this::navigateToConversation,
                this::toggleConversation,
            )

        with(binding.recyclerView) {
            // Tells RecyclerView that item changes never alter its own size, so it can skip
            // relayout of the view itself.
            setHasFixedSize(true)
            addItemDecoration(SpacesItemDecoration(spacerSize))
            adapter = sellAdapter
        }
    }

    private fun setupLiveData() {
        // Collection is bound to viewLifecycleOwner because the binding it touches exists only
        // while the view does. Only the sellConversations part of each state is used.
        viewModel.viewState.collectState(viewLifecycleOwner) { conversationsScreenState ->
            updateConversationsState(conversationsScreenState.sellConversations)
        }
    }

    private fun updateConversationsState(subjectsState: ResourceWithLatestData<List<ConversationGroup>>) {
        when (val resourceState = subjectsState.resourceState) {
            is ResourceState.Loading -> {
                // Loading and Error change the screen only when no data has ever arrived. Once
                // latestData is set, the last list stays visible; for example, a reload after 3
                // groups keeps those 3 shown.
                if (subjectsState.latestData == null) {
                    showConnectingToTheStream()
                }
            }

            is ResourceState.Loaded -> {
                updateConversations(resourceState.item)
            }

            is ResourceState.Error -> {
                if (subjectsState.latestData == null) {
                    showStreamConnectionError()
                }
            }
        }
    }

    private fun updateConversations(conversations: List<ConversationGroup>) {
        with(binding) {
            // An empty list is still submitted, so the adapter drops rows left over from an
            // earlier list.
            if (conversations.isEmpty()) {
                showEmptyScreen()
            } else {
                showConversations()
            }
            sellAdapter.submitList(conversations)
        }
    }

    /**
     * Each show helper sets all four views, so exactly one pane is visible whatever the prior
     * state.
     */
    private fun showEmptyScreen() {
        with(binding) {
            connectionErrorIcon.isVisible = false
            emptyMessages.isVisible = true
            recyclerView.isVisible = false
            loadingIndicator.isVisible = false
        }
    }

    private fun showConversations() {
        with(binding) {
            connectionErrorIcon.isVisible = false
            recyclerView.isVisible = true
            emptyMessages.isVisible = false
            loadingIndicator.isVisible = false
        }
    }

    private fun showConnectingToTheStream() {
        with(binding) {
            connectionErrorIcon.isVisible = false
            loadingIndicator.isVisible = true
            recyclerView.isVisible = false
            emptyMessages.isVisible = false
        }
    }

    private fun showStreamConnectionError() {
        with(binding) {
            connectionErrorIcon.isVisible = true
            loadingIndicator.isVisible = false
            recyclerView.isVisible = false
            emptyMessages.isVisible = false
        }
    }

    private fun toggleConversation(
        id: String,
        toggleAction: ToggleAction,
    ) {
        // Toggles don't touch the adapter directly; they only send events to the view model.
        when (toggleAction) {
            ToggleAction.EXPAND -> viewModel.onNewEvent(ConversationsEvent.ExpandConversation(id))
            ToggleAction.COLLAPSE -> viewModel.onNewEvent(ConversationsEvent.CollapseConversation(id))
        }
    }
}
