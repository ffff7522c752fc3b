/*
 * Draws one conversation group row: the title, a message line coloured by whether there are new
 * messages, the ad image, and a nested list of its conversations that is filled when expanded and
 * emptied when collapsed. The holder owns one nested conversation adapter, built once with the
 * open callback. Tapping the row reports the group id and an expand or collapse action through the
 * toggle callback. The group adapter can redraw just the expanded state through bindExpanded
 * without a full bind.
 */
package ch.tutti.messaging.ui.conversations.list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.data.model.ad.getThumbnail
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.ItemConversationBuyBinding
import ch.tutti.messaging.ui.conversations.events.ToggleAction
import ch.tutti.messaging.ui.details.uimodels.ConversationGroup
import ch.tutti.messaging.ui.uimodels.ConversationUiModel
import coil.load
import coil.transform.RoundedCornersTransformation

/**
 * Conversation group view holder
 *
 */
class ConversationGroupViewHolder(
    private val binding: ItemConversationBuyBinding,
    openConversation: (conversationId: String) -> Unit,
    private val toggleConversation: (subjectId: String, toggleAction: ToggleAction) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Colours, text and the corner radius are resolved from the root view's context on first use
     * and then reused for every later bind of this holder.
     */
    private val secondaryMain: Int by lazy {
        ContextCompat.getColor(binding.root.context, R.color.secondary_main)
    }

    private val grey: Int by lazy {
        ContextCompat.getColor(binding.root.context, R.color.greyscale_60)
    }

    private val newMessagesText: String by lazy {
        binding.root.context.getString(R.string.new_messages)
    }

    private val radius: Float by lazy {
        binding.root.context.resources.getDimensionPixelSize(R.dimen.keyline_2).toFloat()
    }

    private val roundedCornersTransformation: RoundedCornersTransformation by lazy {
        RoundedCornersTransformation(radius)
    }

    /**
     * One nested adapter for this holder's lifetime; its current item count is what the row click
     * reads to choose the toggle direction.
     */
    private val adapter = ConversationAdapter(openConversation)

    /**
     *  Bind the group to the view
     *
     *  @param group the conversation group to show
     */
    fun bind(group: ConversationGroup) {
        with(binding) {
            conversations.adapter = adapter

            // With newMessageCount 3, the icon and text take the secondary colour and the new
            // messages string is shown. With 0 and two conversations they turn grey, and size 2 is
            // passed both to pick the plural form and as its format argument.
            message.text = if (group.newMessageCount > 0) {
                ImageViewCompat.setImageTintList(messageIcon, ColorStateList.valueOf(secondaryMain))
                binding.message.setTextColor(secondaryMain)
                newMessagesText
            } else {
                ImageViewCompat.setImageTintList(messageIcon, ColorStateList.valueOf(grey))
                binding.message.setTextColor(grey)
                binding.root.resources.getQuantityString(
                    R.plurals.number_of_conversations,
                    group.conversations.size,
                    group.conversations.size,
                )
            }

            // Active groups load a thumbnail of the image, show the grey placeholder while loading
            // and on error, and round it by the keyline_2 radius. Inactive groups show only the
            // placeholder, centred.
            if (group.isActive) {
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.load(group.imageUrl?.value.getThumbnail()) {
                    placeholder(R.drawable.ic_placeholder_grey)
                    error(R.drawable.ic_placeholder_grey)
                    transformations(roundedCornersTransformation)
                }
            } else {
                image.scaleType = ImageView.ScaleType.CENTER
                image.load(R.drawable.ic_placeholder_grey)
            }

            bindExpanded(group.conversations, group.isExpanded)

            // The listener is replaced on each bind so it captures the current group id. The
            // direction comes from the nested adapter's item count, not from the group's
            // isExpanded flag.
            itemContainer.setOnClickListener {
                // Collapse while the nested list shows conversations, expand otherwise
                toggleConversation(
                    group.id,
                    if ((binding.conversations.adapter?.itemCount ?: 0) == 0) {
                        ToggleAction.EXPAND
                    } else {
                        ToggleAction.COLLAPSE
                    },
                )
            }

            title.text = group.title
        }
    }

    /**
     * Shared by bind and by the adapter's expanded-state payload, so a toggle redraws only the
     * chevron, the nested list and the divider.
     */
    fun bindExpanded(conversations: List<ConversationUiModel>, isExpanded: Boolean) {
        if (isExpanded) {
            expandConversation(conversations)
        } else {
            collapseConversation()
        }
    }

    /**
     *  Update the chevron, submit the conversations and show the conversation divider
     *  when the group is expanded
     *
     */
    private fun expandConversation(conversations: List<ConversationUiModel>) {
        with(binding) {
            chevron.setImageResource(R.drawable.ic_expand_less)
            adapter.submitList(conversations)
            conversationDivider.isVisible = true
        }
    }

    /**
     *  Update the chevron, empty the conversation list and hide the conversation divider
     *   when the group is collapsed
     *
     */
    private fun collapseConversation() {
        with(binding) {
            chevron.setImageResource(R.drawable.ic_expand_more)
            // An empty list leaves the nested adapter with zero items, which the row click then
            // reads as collapsed.
            adapter.submitList(emptyList())
            conversationDivider.isVisible = false
        }
    }

    companion object {
        /**
         * Create a {@link ConversationGroupViewHolder} using the LayoutInflater from
         * the recyclerview parent
         *
         * @param parent the recyclerview this view will be in
         * @param openDetails Open the conversation
         */
        fun create(
            parent: ViewGroup,
            openDetails: (conversationId: String) -> Unit,
            toggleConversation: (conversationId: String, toggleAction: ToggleAction) -> Unit,
        ): ConversationGroupViewHolder {
            // The binding is inflated against the parent without attaching, since the RecyclerView
            // adds the row view itself.
            return ConversationGroupViewHolder(
                ItemConversationBuyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
                openDetails,
                toggleConversation,
            )
        }
    }
}
