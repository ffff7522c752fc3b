/*
 * Holds the ad-saved screen state; surveyLink and bannerAd start null, and the view model fills
 * them in later through copies of the state.
 */
package ch.tutti.ad_insertion.ui.success

import ch.tutti.advertising.ad.BannerAd
import ch.tutti.common_domain.entities.adinsertion.SurveyLink
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.core.viewmodel.state.ViewModelState

data class AdSavedScreenState(
    val confirmationInfo: ConfirmationInfo,
    val title: String,
    val message: String,
    val surveyLink: SurveyLink? = null,
    val bannerAd: BannerAd? = null,
) : ViewModelState
