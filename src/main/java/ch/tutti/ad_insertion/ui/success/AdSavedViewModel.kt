/*
 * Drives the screen shown after an ad is saved, starting from a state built from the
 * ConfirmationInfo stored under "confirmation_info". On creation it collects banner placements and
 * forwards each one as a LoadAd effect. ScreenOpened tracks the submission and then loads a survey
 * link into state, while OpenSurveyClicked and CloseClicked become effects.
 */
package ch.tutti.ad_insertion.ui.success

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.tutti.ad_insertion.AdInsertionTracker
import ch.tutti.ad_insertion.domain.MapConfirmationResponse
import ch.tutti.ad_insertion.domain.usecases.GetAdInsertionBannerPlacements
import ch.tutti.ad_insertion.domain.usecases.LoadSurveyLink
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.common_domain.usecases.CountAction
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Construction throws IllegalStateException if "confirmation_info" is absent or
 * mapConfirmationResponse returns null for it, with the same message in both cases. Title and
 * message are the first and second parts of the mapper's result.
 */
class AdSavedViewModel(
    savedStateHandle: SavedStateHandle,
    mapConfirmationResponse: MapConfirmationResponse,
    private val loadSurveyLink: LoadSurveyLink,
    private val getAdInsertionBannerPlacements: GetAdInsertionBannerPlacements,
    private val countAction: CountAction,
    private val adInsertionTracker: AdInsertionTracker,
) : BaseViewModel2<
        AdSavedScreenState,
        AdSavedEvent,
        AdSavedEffect,
        >(
    AdSavedScreenState(
        confirmationInfo = checkNotNull(savedStateHandle.get<ConfirmationInfo>("confirmation_info")) {
            "Missing confirmation_info in AdSaved"
        },
        title = checkNotNull(
            savedStateHandle.get<ConfirmationInfo>("confirmation_info")
                ?.let { confirmationInfo ->
                    mapConfirmationResponse(confirmationInfo)?.first
                },
        ) {
            "Missing confirmation_info in AdSaved"
        },
        message = checkNotNull(
            savedStateHandle.get<ConfirmationInfo>("confirmation_info")
                ?.let { confirmationInfo ->
                    mapConfirmationResponse(confirmationInfo)?.second
                },
        ) {
            "Missing confirmation_info in AdSaved"
        },
    ),
) {
    init {
        // The collection suspends as long as placements keep arriving, so it runs in its own
        // coroutine because init cannot suspend.
        viewModelScope.launch {
            observePlacements()
        }
    }

    override suspend fun handleViewEvent(event: AdSavedEvent) {
        when (event) {
            AdSavedEvent.CloseClicked -> handleDoneClicked()
            is AdSavedEvent.AdLoaded -> onNewState(currentState.copy(bannerAd = event.bannerAd))
            AdSavedEvent.OpenSurveyClicked -> {
                // The click is ignored until a survey link has loaded, and also when loading it
                // failed.
                val survey = currentState.surveyLink ?: return
                onNewEffect(AdSavedEffect.OpenSurvey(survey))
            }
            AdSavedEvent.ScreenOpened -> handleScreenOpened()
        }
    }

    private suspend fun handleScreenOpened() {
        // Saves made in edit mode are not reported as new submissions.
        if (!currentState.confirmationInfo.isEditMode) {
            adInsertionTracker.trackAdInsertionSubmitted(currentState.confirmationInfo.item)
        }
        loadSurvey()
    }

    // The AdLoaded event later stores the resulting banner in state.
    private suspend fun observePlacements() =
        getAdInsertionBannerPlacements().collectLatest { placement ->
            onNewEffect(AdSavedEffect.LoadAd(placement))
        }

    private suspend fun loadSurvey() {
        // getOrNull drops a failed load, so surveyLink stays null.
        loadSurveyLink(currentState.confirmationInfo)
            .getOrNull()
            ?.let { link ->
                onNewState(currentState.copy(surveyLink = link))
            }
    }

    private suspend fun handleDoneClicked() {
        // The action is counted before the close effect is sent.
        countAction()
        onNewEffect(AdSavedEffect.CloseScreen)
    }
}
