/*
 * Binds one conversation row in a list. A click on the row passes the conversation id to the
 * supplied callback. The title and the avatar-or-image area are filled according to whether the
 * conversation is a buy or a sell one. The preview line shows either the newest unread message in
 * highlighted styles or the last read one in plain styles. Both branches set title and prefix
 * styles, preview visibility and tint, so a reused holder does not keep the previous row's look.
 * Context-derived values are resolved once per holder, on first use, and reused across binds.
 */
package ch.tutti.messaging.ui.conversations.list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.data.model.ad.getThumbnail
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.ItemConversationSellBinding
import ch.tutti.messaging.domain.entities.MessageSource
import ch.tutti.messaging.domain.entities.ParticipantRole
import ch.tutti.messaging.domain.entities.hasNewMessages
import ch.tutti.messaging.ui.uimodels.ConversationUiModel
import ch.tutti.messaging.ui.uimodels.MessagePreviewUiModel
import coil.load
import coil.transform.RoundedCornersTransformation

internal class ConversationViewHolder(
    private val binding: ItemConversationSellBinding,
    private val openConversation: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Corner radius in pixels, taken from the keyline_2 dimension and shared by the
     * rounded-corners transformation below.
     */
    private val radius by lazy {
        binding.root.context.resources.getDimensionPixelSize(R.dimen.keyline_2).toFloat()
    }

    private val roundedCornersTransformation by lazy {
        RoundedCornersTransformation(radius)
    }

    private val secondaryMain by lazy {
        ContextCompat.getColor(binding.root.context, R.color.secondary_main)
    }

    private val youText by lazy {
        binding.root.context.getString(R.string.you)
    }

    private val bulletText by lazy {
        binding.root.context.getString(R.string.bullet)
    }

    private val inactiveUserText by lazy {
        binding.root.context.getString(R.string.inactive_user)
    }

    /**
     * Captured at construction, before any bind changes it, so the read branch can restore the
     * original tint after the unread branch has replaced it with secondaryMain.
     */
    private val defaultImagePreviewTint: ColorStateList? =
        TextViewCompat.getCompoundDrawableTintList(binding.imagePreview)

    fun bind(conversation: ConversationUiModel) {
        with(binding) {
            // The listener is set again on each bind so it captures the current conversation's id
            // rather than the id of a row this holder showed earlier.
            root.setOnClickListener { openConversation(conversation.id) }

            when (conversation) {
                is ConversationUiModel.BuyConversationUiModel -> {
                    setupBuyConversationViews(this, conversation)
                }
                is ConversationUiModel.SellConversationUiModel -> {
                    setupSellConversationViews(this, conversation)
                }
            }

            timestamp.text = conversation.date

            // The unread or read branch runs after the title is set, so it overrides the title's
            // text appearance for this bind.
            if (conversation.hasNewMessages) {
                showNewestUnreadMessage(this, conversation.messagePreviewUiModel)
            } else {
                showLastReadMessage(this, conversation.messagePreviewUiModel)
            }
        }
    }

    private fun showNewestUnreadMessage(
        binding: ItemConversationSellBinding,
        message: MessagePreviewUiModel?,
    ) = with(binding) {
        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Tutti_Conversation_Title_Selected)
        TextViewCompat.setTextAppearance(prefix, R.style.TextAppearance_Tutti_Conversation_Message_Selected)

        // For a message from the current user, the prefix is the bullet string, a space, the "you"
        // string and ": ". With no message the source is null, so only the bullet and " : "
        // remain.
        prefix.text = "$bulletText ${getPrefix(message?.messageSource)}: "
        when (message) {
            is MessagePreviewUiModel.ImageMessagePreviewUiModel -> {
                this.message.isVisible = false
                imagePreview.isVisible = true
                // The icon tint is highlighted here; the read branch restores the default tint and
                // image preview style.
                TextViewCompat.setCompoundDrawableTintList(imagePreview, ColorStateList.valueOf(secondaryMain))
                TextViewCompat.setTextAppearance(imagePreview, R.style.TextAppearance_Tutti_Conversation_Message_Selected)
            }
            is MessagePreviewUiModel.TextMessagePreviewUiModel -> {
                this.message.isVisible = true
                imagePreview.isVisible = false
                this.message.text = message.text
                TextViewCompat.setTextAppearance(this.message, R.style.TextAppearance_Tutti_Conversation_Message_Selected)
            }
            // A null preview leaves the message and image views with whatever visibility and text
            // they already had.
            null -> Unit
        }
    }

    private fun showLastReadMessage(binding: ItemConversationSellBinding, message: MessagePreviewUiModel?) {
        with(binding) {
            TextViewCompat.setTextAppearance(title, R.style.TextAppearance_Tutti_Conversation_Title)
            TextViewCompat.setTextAppearance(prefix, R.style.TextAppearance_Tutti_Conversation_Message)
            // The read state has no bullet; a null source yields just ": ".
            prefix.text = "${getPrefix(message?.messageSource)}: "
            when (message) {
                is MessagePreviewUiModel.ImageMessagePreviewUiModel -> {
                    this.message.isVisible = false
                    imagePreview.isVisible = true
                    // Restores the tint captured at construction, undoing the secondaryMain tint
                    // an unread bind may have applied to this reused view.
                    TextViewCompat.setCompoundDrawableTintList(imagePreview, defaultImagePreviewTint)
                    TextViewCompat.setTextAppearance(imagePreview, R.style.TextAppearance_Tutti_Conversation_Message)
                }
                is MessagePreviewUiModel.TextMessagePreviewUiModel -> {
                    this.message.isVisible = true
                    imagePreview.isVisible = false
                    this.message.text = message.text
                    TextViewCompat.setTextAppearance(this.message, R.style.TextAppearance_Tutti_Conversation_Message)
                }
                null -> Unit
            }
        }
    }

    /**
     * A null source gives an empty string. Another user's name is turned into text with toString.
     */
    private fun getPrefix(messageSource: MessageSource?): String {
        return when (messageSource) {
            null -> ""
            is MessageSource.CurrentUser -> youText
            is MessageSource.OtherUser -> messageSource.name.toString()
        }
    }

    private fun setupSellConversationViews(
        binding: ItemConversationSellBinding,
        conversation: ConversationUiModel.SellConversationUiModel,
    ) {
        with(binding) {
            // first throws if no participant has the BUYER role. A null or empty buyer name falls
            // back to the inactive-user text.
            with(conversation.participants.first { it.role == ParticipantRole.BUYER }) {
                title.text = name?.ifEmpty { inactiveUserText } ?: inactiveUserText
            }

            // Sell rows show the avatar and hide the ad image; buy rows do the opposite, so each
            // bind sets both views.
            avatar.isVisible = true
            image.isVisible = false
        }
    }

    private fun setupBuyConversationViews(
        binding: ItemConversationSellBinding,
        conversation: ConversationUiModel.BuyConversationUiModel,
    ) {
        with(binding) {
            title.text = conversation.subject.title

            avatar.isVisible = false
            image.isVisible = true

            val imageUrl = conversation.image
            if (imageUrl != null) {
                with(binding) {
                    // The scale type is set before every load because the holder is reused.
                    // FIT_CENTER suits the thumbnail, and the same grey placeholder covers both
                    // loading and failure.
                    image.scaleType = ImageView.ScaleType.FIT_CENTER
                    // The URL's value goes through getThumbnail before loading, and the single
                    // lazily built rounded-corners transformation is reused for every load.
                    image.load(imageUrl.value.getThumbnail()) {
                        placeholder(R.drawable.ic_placeholder_grey)
                        error(R.drawable.ic_placeholder_grey)

                        transformations(roundedCornersTransformation)
                    }

                }
            } else {
                with(binding) {
                    // CENTER shows the placeholder without scaling it, unlike the FIT_CENTER used
                    // for real thumbnails.
                    image.scaleType = ImageView.ScaleType.CENTER
                    image.load(R.drawable.ic_placeholder_grey)
                }
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup, openDetails: (String) -> Unit): ConversationViewHolder {
            // attachToParent is false because the RecyclerView adds the item view itself.
            val binding = ItemConversationSellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // The openDetails callback becomes the holder's openConversation, invoked with the
            // conversation id on click.
            return ConversationViewHolder(binding, openDetails)
        }
    }
}
