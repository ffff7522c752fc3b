/*
 * Implements messaging navigation by turning each request into an Android activity start or
 * intent. Item details and public profiles are started directly from the given fragment. Both
 * report flows go through the caller's ActivityResultLauncher, so their result returns to the
 * caller. The report flows differ only in the InitialScreen variant passed to
 * ReportConversationActivity: ReportConversation, or ReportNotice, which also carries a title and
 * description. The gallery method only builds an Intent and leaves launching it to the caller.
 */
package ch.tutti.messaging

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.gallery_preview.ui.GalleryActivity
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.ui.MessagingNavigator
import ch.tutti.messaging.ui.report.InitialScreen
import ch.tutti.messaging.ui.report.ReportConversationActivity
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.public_profile.ui.PublicProfileActivity

internal class ActivityMessagingNavigator : MessagingNavigator {

    override val reportResultKey: String = "report_result"

    override fun openItemDetails(fragment: Fragment, id: ItemId) {
        // Builds a new ItemId from the raw value instead of passing id directly; the other
        // arguments are fixed.
        DetailsActivity.start(ItemId(id.value), fragment, 42, true)
    }

    override fun openPublicProfile(fragment: Fragment, publicAccountId: String) {
        // requireContext throws if the fragment is not attached, so call this only while it is
        // attached.
        fragment.startActivity(PublicProfileActivity.createIntent(fragment.requireContext(), publicAccountId))
    }

    override fun openReportConversation(
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
        conversationId: String,
        blockedState: BlockedState
    ) {
        launcher.launch(
            ReportConversationActivity.createLaunchIntent(
                context,
                InitialScreen.ReportConversation(
                    conversationId = conversationId,
                    blockedState = blockedState
                )
            )
        )
    }

    override fun openReportNotice(
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
        title: String,
        description: String,
        conversationId: String,
        blockedState: BlockedState
    ) {
        launcher.launch(
            ReportConversationActivity.createLaunchIntent(
                context,
                InitialScreen.ReportNotice(
                    title = title,
                    description = description,
                    conversationId = conversationId,
                    blockedState = blockedState
                )
            )
        )
    }

    /**
     * Only the context, image URLs and content group vary; every other argument is fixed.
     */
    override fun createGalleryIntent(
        fragment: Fragment,
        imageUrls: List<String>,
        contentGroup: String,
    ): Intent = GalleryActivity.createIntent(
        fragment.requireContext(),
        imageUrls,
        0,
        null,
        false,
        false,
        null,
        false,
        contentGroup
    )
}
