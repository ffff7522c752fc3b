/*
 * Drives a subscription promotion screen by routing view events to handlers that either emit
 * effects or update state. The first ScreenOpened event starts a coroutine that, for each distinct
 * language emitted, fetches promotion infos, maps the PRO one to a UI model and stores it in the
 * state. Later ScreenOpened events are ignored. A CTA click reads that stored model, so it does
 * nothing until a PRO info with a CTA action has been loaded.
 */
package ch.tutti.subscription_promotion.ui.viewmodel

import androidx.lifecycle.viewModelScope

import ch.tutti.common_domain.entities.SubscriptionPromotionInfo
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.subscription_promotion.domain.usecases.FetchSubscriptionPromotionInfos
import ch.tutti.subscription_promotion.ui.model.SubscriptionPromotionInfoUiModelMapper
import ch.tutti.subscriptions.domain.entity.SubscriptionsTracker
import ch.tutti.ui.viewmodel.BaseViewModel2

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

public class SubscriptionPromotionViewModel(
    private val languageManager: LanguageManager,
    private val fetchSubscriptionPromotionInfos: FetchSubscriptionPromotionInfos,
    private val subscriptionPromotionInfoUiModelMapper: SubscriptionPromotionInfoUiModelMapper,
    private val subscriptionsTracker: SubscriptionsTracker,
) : BaseViewModel2<SubscriptionPromotionState, SubscriptionPromotionEvent, SubscriptionPromotionEffect>(initialState = SubscriptionPromotionState()) {

    /**
     * Set once and never reset, so only the first ScreenOpened event in this view model's life
     * starts the language collector and sends the screen tracking call.
     */
    private var hasScreenOpenedAlreadyBeenHandled: Boolean = false

    override suspend fun handleViewEvent(event: SubscriptionPromotionEvent) {
        when (event) {
            is SubscriptionPromotionEvent.ScreenOpened -> handleScreenOpened()
            is SubscriptionPromotionEvent.CtaClicked -> handleCtaClicked(event)
            is SubscriptionPromotionEvent.CloseClicked -> onNewEffect(SubscriptionPromotionEffect.NavigateBack)
        }
    }

    private fun handleScreenOpened() {
        if (hasScreenOpenedAlreadyBeenHandled) return

        hasScreenOpenedAlreadyBeenHandled = true
        fetchProSubscriptionInfoOnLanguageChange()
        subscriptionsTracker.trackSubscriptionPromotionInfoScreen()
    }

    private fun handleCtaClicked(ctaClicked: SubscriptionPromotionEvent.CtaClicked) {
        // The CTA action is used as the URL to open. If the state holds no PRO info, no CTA or no
        // action, neither the effect nor the tracking call happens.
        currentState.proSubscriptionPromotionInfo
            ?.cta
            ?.action
            ?.let {
                onNewEffect(SubscriptionPromotionEffect.OpenUrl(url = it))
                subscriptionsTracker.trackPromotionInfoCtaClicked(ctaClicked.ctaText)
            }
    }

    private fun fetchProSubscriptionInfoOnLanguageChange() {
        // The collector runs until viewModelScope is cancelled, which is why it must be started
        // only once.
        viewModelScope.launch {
            languageManager.languageFlow
                .distinctUntilChanged()
                .collect {
                    // Each new distinct language triggers a fresh fetch. A null language is mapped
                    // as German. If no PRO entry is found, mapping is skipped and the state's info
                    // is set to null, clearing any earlier one.
                    fetchSubscriptionPromotionInfos.invoke()
                        .find { promotionInfo ->
                            promotionInfo.type == SubscriptionPromotionInfo.SubscriptionType.PRO
                        }
                        ?.let { subscriptionPromotionInfoItem ->
                            subscriptionPromotionInfoUiModelMapper.invoke(
                                subscriptionPromotionInfo = subscriptionPromotionInfoItem,
                                language = it ?: Language.GERMAN,
                            )
                        }
                        .let { subscriptionPromotionInfoItem ->
                            onNewState(currentState.copy(proSubscriptionPromotionInfo = subscriptionPromotionInfoItem))
                        }
                }
        }
    }
}
