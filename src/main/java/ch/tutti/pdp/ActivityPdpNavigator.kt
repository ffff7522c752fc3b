/*
 * Implements PdpNavigator by turning each navigation request into one of three things: an Intent
 * started from the caller's Activity or Context, an Intent handed to a caller-owned
 * ActivityResultLauncher, or a dialog or bottom sheet shown directly. Results come back either
 * through the launcher the caller registered or through the callbacks passed into the dialog
 * methods. The string key properties give callers and the launched screens one shared set of
 * constants.
 */
package ch.tutti.pdp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.ad_report.ReportActivity
import ch.tutti.adreply.ui.AdReplyFragment
import ch.tutti.adreply.ui.QuickReplyBottomSheetDialog
import ch.tutti.analytics.TrackingValue
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.common.toLegacy
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.delete_feedback.DeleteFeedbackBottomSheetDialog
import ch.tutti.gallery_preview.ui.GalleryActivity
import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialog
import ch.tutti.li.myads.view.dialogs.MyItemsOptionDialog
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.pdp.ui.navigator.PdpNavigator
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.public_profile.ui.PublicProfileActivity
import ch.tutti.srp.ui.SearchResultActivity
import ch.tutti.subscriptions.ui.SubscriptionsActivity
import ch.tutti.ui.activity.phone.WebViewActivity
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

/**
 * Holds nothing but constant keys, so one shared instance can serve every screen without carrying
 * any screen's state.
 */
class ActivityPdpNavigator() : PdpNavigator {
    override fun openSearchResults(activity: Activity) {
        val intent = Intent(activity, SearchResultActivity::class.java)
        addReorderToFrontIfTopLevel(intent, SearchResultActivity::class)
        // A negative request code makes startActivityForResult behave like startActivity, so no
        // result is delivered back to the activity.
        activity.startActivityForResult(intent, -1)
    }

    override fun openWebView(activity: Activity, url: String) {
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            // The URL travels as the Intent's data Uri rather than as an extra.
            data = Uri.parse(url)
        }
        addReorderToFrontIfTopLevel(intent, WebViewActivity::class)
        activity.startActivityForResult(intent, -1)
    }

    // Top-level screens are brought to the front instead of being stacked again
    private fun addReorderToFrontIfTopLevel(intent: Intent, activityClass: KClass<out Activity>) {
        // The check runs through Kotlin reflection at runtime; classes that do not extend
        // TopLevelActivity get no flag, so each call stacks a new instance of them.
        if (activityClass.isSubclassOf(TopLevelActivity::class)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }

    /**
     * Constant keys exposed through PdpNavigator so callers and launched screens agree on the same
     * strings; the report and ad-insertion keys share one value.
     */
    override val adReplySuccessKey: String = "ad-reply-success"

    override val reportActivityExtraMessageKey: String = "message"
    override val adInsertionMessageKey: String = "message"

    override fun openGallery(
        context: Context,
        images: List<String>,
        currentPhotoPosition: Int,
        imageRotation: HashMap<String, Int>?,
        isEditMode: Boolean,
        showListPreview: Boolean,
        itemId: String?,
        showAds: Boolean,
        contentGroup: String
    ) {
        // Started with plain startActivity, so nothing flows back; the gallery always gets
        // isFreeProfile and isEditMode as false and the PDP tracking content group.
        context.startActivity(
            GalleryActivity.createIntent(
                context = context,
                images = images,
                currentImagePosition = currentPhotoPosition,
                isFreeProfile = false,
                isEditMode = false,
                itemId = itemId,
                showAds = showAds,
                contentGroup = TrackingValue.PdpPages.value
            )
        )
    }

    override fun openSubscriptions(context: Context) {
        context.startActivity(SubscriptionsActivity.getIntent(context))
    }

    override fun openPublicProfile(context: Context, publicProfileId: String) {
        context.startActivity(PublicProfileActivity.createIntent(context, publicProfileId))
    }

    override fun openPromoteListing(activity: Activity, item: Item) {
        // The item is converted with toLegacy before PromoteActivity starts itself from the given
        // activity.
        PromoteActivity.startPromoteActivity(activity, item.toLegacy(), "vi")
    }

    override fun openEditListing(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        id: String,
    ) {
        // The caller owns the launcher, so the edit screen's result reaches whatever callback it
        // registered.
        launcher.launch(
            AdInsertionActivity.createIntent(
                context = context,
                itemId = id,
            )
        )
    }

    override fun openAdReply(
        childFragmentManager: FragmentManager,
        quickReplyItem: QuickReplyItem,
        item: ItemWithReplyInfo
    ) {
        // The child fragment manager ties the reply UI to the calling fragment rather than to its
        // activity.
        AdReplyFragment.show(childFragmentManager, quickReplyItem, item)
    }

    override fun openReportListing(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        item: ItemWithReplyInfo
    ) {
        launcher.launch(ReportActivity.createIntent(context, item))
    }

    override fun openQuickReplyDialog(
        context: Context,
        options: List<QuickReplyItem>,
        onSelected: (QuickReplyItem) -> Unit
    ) {
        // The dialog is built and shown in one step and no reference is kept; a chosen option is
        // forwarded to onSelected.
        QuickReplyBottomSheetDialog(context) { onSelected(it) }
            .showOptions(options)
    }

    override fun openLogin(
        activity: Activity,
        resultBundle: Bundle,
        launcher: ActivityResultLauncher<Intent>
    ) {
        launcher.launch(
            AuthenticationActivity.createLoginIntent(activity, null, resultBundle, false)
        )
        // Called right after launch so the slide animation applies to the transition just started;
        // called before launch there would be no pending transition to override.
        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    override fun openConfirmPauseDialog(context: Context, onComplete: () -> Unit) {
        // Pause and delete reuse the same confirmation dialog, differing only in the Action
        // passed; onComplete is handed straight to the dialog to invoke.
        MyItemsOptionDialog(context)
            .showConfirmAction(
                MyItemOptionsDialog.Action.DEACTIVATE,
                onComplete
            )
    }

    override fun openConfirmDeleteDialog(context: Context, onComplete: () -> Unit) {
        MyItemsOptionDialog(context)
            .showConfirmAction(
                MyItemOptionsDialog.Action.DELETE,
                onComplete
            )
    }

    override fun openDeleteFeedbackDialog(
        context: Context,
        itemId: ItemId,
        onSelected: (
            itemId: ItemId,
            reason: DeletionReason
        ) -> Unit
    ) {
        // The callback receives whatever id the dialog reports, which is the itemId it was given
        // through show.
        DeleteFeedbackBottomSheetDialog(context) { id, reason ->
            onSelected(id, reason)
        }.show(itemId)
    }
}
