/*
 * Sealed set of effects a view model can emit: load a banner for a placement, open a survey link,
 * or close the screen.
 */
package ch.tutti.ad_insertion.ui.success

import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.common_domain.entities.adinsertion.SurveyLink
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class AdSavedEffect : ViewModelEffect {
    data class LoadAd(
        val bannerPlacement: BannerPlacement,
    ) : AdSavedEffect()

    data class OpenSurvey(
        val surveyLink: SurveyLink,
    ) : AdSavedEffect()

    object CloseScreen : AdSavedEffect()
}
