/*
 * Drives the promotion step of ad insertion: it loads promotion options for the ad's category,
 * lets the user confirm one, and creates the listing with or without a promotion. Each handler
 * replaces the immutable state through copy and onNewState, and sends navigation and errors out as
 * one-shot effects through onNewEffect. The confirmed option is kept in state so that the later
 * PromotionCompleted event can build the saved-ad screen with it.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.lifecycle.SavedStateHandle
import ch.tutti.ad_insertion.AdInsertionTracker
import ch.tutti.ad_insertion.domain.usecases.CreateListing
import ch.tutti.ad_insertion.domain.usecases.FetchPromotionOptions
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.data.network.NoInternet
import ch.tutti.ui.viewmodel.BaseViewModel2

public class SelectPromotionViewModel(
    savedStateHandle: SavedStateHandle,
    private val fetchPromotionOptions: FetchPromotionOptions,
    private val createListing: CreateListing,
    private val adInsertionTracker: AdInsertionTracker,
) : BaseViewModel2<SelectPromotionScreenState, SelectPromotionEvent, SelectPromotionEffect>(
    initialState = savedStateHandle.let { savedState ->
        val fieldsMap =
            savedState.get<SelectPromotionScreenParams>("params")?.fieldsMap
                ?: error("Missing fields map in SelectionPromotion")

        val newItem =
            savedState.get<SelectPromotionScreenParams>("params")?.item
                ?: error("Missing newitem in SelectionPromotion")

        SelectPromotionScreenState(fieldsMap, newItem)
    }
) {
    // Set only after options load successfully, so a failed first load is fetched again on the
    // next ScreenOpened.
    private var hasScreenOpenedEventBeenHandled: Boolean = false

    override suspend fun handleViewEvent(event: SelectPromotionEvent) {
        when (event) {
            is SelectPromotionEvent.ScreenOpened -> {
                if (!hasScreenOpenedEventBeenHandled) fetchOptions()
            }
            is SelectPromotionEvent.OptionSelected -> {
                onNewEffect(SelectPromotionEffect.OpenConfirmPromotionDialog(event.option))
            }
            is SelectPromotionEvent.ConfirmPromotionClicked -> handlePromotionConfirmed(event.option)
            is SelectPromotionEvent.ContinueButtonClicked -> handleContinueButtonClicked()
            is SelectPromotionEvent.BackClicked -> onNewEffect(SelectPromotionEffect.NavigateBack)
            is SelectPromotionEvent.RetryOptionsFetch -> fetchOptions()
            is SelectPromotionEvent.PromotionCompleted -> handlePromotionCompleted(event.paymentMethod)
        }
    }

    private fun handlePromotionCompleted(paymentMethod: PaymentMethod?) {
        // Ignored unless an option was confirmed earlier, since handlePromotionConfirmed is what
        // stores it.
        val selectedPromotionOption =
            currentState.selectedPromotionOption ?: return
        // With a payment method the saved screen gets the option, ad type and method; without one
        // it gets only the item.
        if (paymentMethod != null) {
            onNewEffect(
                SelectPromotionEffect.OpenAdSavedAfterPromoting(
                    newItem = currentState.newItem,
                    selectedPromotionOption = selectedPromotionOption,
                    adType = currentState.adType,
                    paymentMethod = paymentMethod
                )
            )
        } else {
            onNewEffect(SelectPromotionEffect.OpenAdSavedWhenNotPromoting(currentState.newItem))
        }
    }

    // Commits the listing with the fields exactly as entered, with no promote_action key, so the
    // ad is saved without a promotion.
    private suspend fun handleContinueButtonClicked() {
        // Loading is cleared in both outcomes before any effect is sent.
        onNewState(currentState.copy(loading = true))
        createListing(
            fieldsMap = currentState.fieldsMap,
            commit = true,
        ).fold(
            onSuccess = {
                onNewState(currentState.copy(loading = false))
                onNewEffect(SelectPromotionEffect.OpenAdSavedWhenNotPromoting(it))
                adInsertionTracker.trackAdInsertionSubmitted(item = it.item)
            },
            onFailure = {
                onNewState(currentState.copy(loading = false))
                when (it) {
                    is NoInternet -> onNewEffect(SelectPromotionEffect.ShowNoInternetError)
                    else -> onNewEffect(SelectPromotionEffect.ShowGenericError(it.message))
                }
            },
        )
    }

    private suspend fun handlePromotionConfirmed(option: PromotionOption) {
        // The option is stored before the request and stays even if creation fails, so a later
        // PromotionCompleted can still read it.
        onNewState(currentState.copy(loading = true, selectedPromotionOption = option))
        val map = currentState.fieldsMap.toMutableMap().also {
            // Works on a copy, leaving the state's fieldsMap untouched; the key holds the type's
            // name in lower case, e.g. TOP becomes "top".
            it["promote_action"] = option.type.name.lowercase()
        }
        createListing(
            fieldsMap = map,
            commit = true,
        ).fold(
            onSuccess = {
                onNewState(currentState.copy(loading = false))
                adInsertionTracker.trackAdInsertionSubmitted(item = it.item)
                when (it.paymentGroupId) {
                    // Without a payment group id the flow skips the promote screen and opens the
                    // ad-saved screen directly.
                    null -> onNewEffect(SelectPromotionEffect.OpenAdSavedWhenNotPromoting(it))
                    else -> onNewEffect(
                        SelectPromotionEffect.OpenPromoteScreen(
                            newItem = it,
                            promotionOption = option
                        )
                    )
                }
            },
            onFailure = {
                onNewState(currentState.copy(loading = false))
                when (it) {
                    is NoInternet -> onNewEffect(SelectPromotionEffect.ShowNoInternetError)
                    else -> onNewEffect(SelectPromotionEffect.ShowGenericError(it.message))
                }
            },
        )
    }

    private suspend fun fetchOptions() {
        onNewState(currentState.copy(loading = true, error = false))
        // Subcategory wins over category; fields with both use the subcategory id, and with
        // neither no request is made.
        val subcategoryStringId = currentState.fieldsMap["subcategory"]
            ?: currentState.fieldsMap["category"]
            ?: return

        fetchPromotionOptions(subcategoryStringId)
            .onSuccess {
                onNewState(currentState.copy(loading = false, options = it))
                onNewEffect(SelectPromotionEffect.TrackProductListView(it, currentState.adType, currentState.newItem))
                hasScreenOpenedEventBeenHandled = true
            }
            .onFailure {
                // The error view is only shown when no options have been loaded yet
                onNewState(currentState.copy(loading = false, error = currentState.options == null))
                // The effect is sent on every failure, even when already loaded options keep the
                // error view hidden.
                when (it) {
                    is NoInternet -> onNewEffect(SelectPromotionEffect.ShowNoInternetError)
                    else -> onNewEffect(SelectPromotionEffect.ShowErrorLoadingPromotionOptions(it.message))
                }
            }
    }
}
