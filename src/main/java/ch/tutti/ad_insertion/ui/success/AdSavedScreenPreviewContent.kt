/*
 * Renders AdSavedScreen for previews with a fixed state: a listing item titled "Fun stuff", a
 * title, a message and a survey link, plus an event callback that ignores every event.
 */
package ch.tutti.ad_insertion.ui.success

import androidx.compose.runtime.Composable
import ch.tutti.common_domain.entities.adinsertion.SurveyLink
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.promote.ConfirmationInfo

@Composable
internal fun AdSavedScreenPreviewContent() {
    val surveyLink = SurveyLink(surveyId = "", urlVariables = emptyMap())
    // The survey link is set, so this state matches the one the view model holds after a survey
    // link has loaded.
    AdSavedScreen(
        screenState = AdSavedScreenState(
            confirmationInfo = ConfirmationInfo(
                item = CatalogItem.ListingItem(
                    id = ItemId(""),
                    title = "Fun stuff",
                ),
            ),
            title = "Great job!",
            message = "This is a message",
            surveyLink = surveyLink,
        ),
        onViewEvent = { },
    )
}
