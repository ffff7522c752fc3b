/*
 * Declares the navigation actions a caller can request: opening screens, dialogs and flows that
 * return a result. Methods that take an ActivityResultLauncher start flows whose outcome arrives
 * through that launcher. Dialog methods take a callback for the user's choice. The three key
 * properties expose string keys that the implementation supplies.
 */
package ch.tutti.pdp.ui.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.legacy.Item

import java.util.HashMap

interface PdpNavigator {
    /**
     * These string keys are supplied by the implementation rather than fixed in this interface.
     */
    val adInsertionMessageKey: String
    val adReplySuccessKey: String
    val reportActivityExtraMessageKey: String

    fun openPublicProfile(context: Context, publicProfileId: String)

    fun openWebView(activity: Activity, url: String)

    fun openSearchResults(activity: Activity)

    fun openAdReply(
        childFragmentManager: FragmentManager,
        quickReplyItem: QuickReplyItem,
        item: ItemWithReplyInfo,
    )

    fun openConfirmPauseDialog(context: Context, onComplete: () -> Unit)

    fun openConfirmDeleteDialog(context: Context, onComplete: () -> Unit)

    /**
     * onSelected gets the ItemId back together with the chosen DeletionReason.
     */
    fun openDeleteFeedbackDialog(
        context: Context,
        itemId: ItemId,
        onSelected: (ItemId, DeletionReason) -> Unit,
    )

    /**
     * Defaults declared here apply to every implementation, since overriding methods may not
     * restate them. contentGroup has none, so every caller must pass it.
     */
    fun openGallery(
        context: Context,
        images: List<String>,
        currentPhotoPosition: Int,
        imageRotation: HashMap<String, Int>? = null,
        isEditMode: Boolean = false,
        showListPreview: Boolean = true,
        itemId: String? = null,
        showAds: Boolean = false,
        contentGroup: String,
    )

    /**
     * The caller owns the launcher and receives the result in the callback it registered.
     */
    fun openReportListing(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        item: ItemWithReplyInfo
    )

    fun openEditListing(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        id: String,
    )

    fun openSubscriptions(context: Context)

    /**
     * resultBundle travels with the login request, and the outcome comes back through the
     * launcher.
     */
    fun openLogin(
        activity: Activity,
        resultBundle: Bundle,
        launcher: ActivityResultLauncher<Intent>,
    )

    fun openPromoteListing(
        activity: Activity,
        item: Item,
    )

    fun openQuickReplyDialog(
        context: Context,
        options: List<QuickReplyItem>,
        onSelected: (QuickReplyItem) -> Unit,
    )
}
