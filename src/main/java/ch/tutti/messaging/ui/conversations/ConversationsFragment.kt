package ch.tutti.messaging.ui.conversations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.FragmentConversationsBinding
import ch.tutti.messaging.databinding.LayoutTabBinding
import ch.tutti.messaging.domain.entities.ConversationCategory
import ch.tutti.messaging.ui.conversations.events.ConversationsEffect
import ch.tutti.messaging.ui.conversations.events.ConversationsEvent
import ch.tutti.messaging.ui.conversations.events.ConversationsScreenState
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

/**
 * The messages tab: a "buy" and a "sell" page of conversations, each tab with its unread badge.
 * The view model belongs to the activity, so both pages share it.
 */
internal class ConversationsFragment :
    BaseFragment2<ConversationsScreenState, ConversationsEvent, ConversationsEffect>(R.layout.fragment_conversations) {

    private val binding: FragmentConversationsBinding by viewBinding { FragmentConversationsBinding.bind(it) }

    override val viewModel: ConversationsViewModel by activityViewModel { parametersOf(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val categories = ConversationCategory.values
        binding.conversationsPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = categories.size

            override fun createFragment(position: Int): Fragment = when (categories[position]) {
                is ConversationCategory.Buy -> BuyConversationsFragment()
                is ConversationCategory.Sell -> SellConversationsFragment()
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.conversationsPager) { tab, position ->
            tab.customView = LayoutTabBinding.inflate(LayoutInflater.from(requireContext())).root
            bindTab(tab, categories[position])
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.onNewEvent(ConversationsEvent.SelectCategory(viewModel.currentState.categories[tab.position]))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        viewModel.viewState.collectState(viewLifecycleOwner) { state ->
            state.categories.forEachIndexed { index, category ->
                binding.tabLayout.getTabAt(index)?.let { bindTab(it, category) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onNewEvent(ConversationsEvent.ScreenOpened)
    }

    private fun bindTab(tab: TabLayout.Tab, category: ConversationCategory) {
        val tabBinding = LayoutTabBinding.bind(tab.customView ?: return)
        tabBinding.tabName.setText(category.stringResource)
        tabBinding.badgeText.isVisible = category.unreadCount > 0
        tabBinding.badgeText.text = category.unreadCount.toString()
    }
}
