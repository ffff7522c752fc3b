package ch.tutti.messaging.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.messaging.domain.entities.BlockedState

/** The screens the chat opens. */
interface MessagingNavigator {
    val reportResultKey: String

    fun openItemDetails(fragment: Fragment, id: ItemId)

    fun openPublicProfile(fragment: Fragment, publicAccountId: String)

    fun openReportConversation(
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
        conversationId: String,
        blockedState: BlockedState,
    )

    fun openReportNotice(
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
        title: String,
        description: String,
        conversationId: String,
        blockedState: BlockedState,
    )

    fun createGalleryIntent(fragment: Fragment, imageUrls: List<String>, contentGroup: String): Intent
}
