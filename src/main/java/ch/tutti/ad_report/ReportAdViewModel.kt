/*
 * Runs the ad report screen. handleViewEvent routes each view event to a handler, and the handler
 * calls a use case and then publishes either a new ReportAdScreenState or a one-off effect. Every
 * step replaces the single state with a copy, so each step reads the currentState left by the step
 * before it. The form config is fetched when the screen opens or on retry, and that fetch seeds
 * the values map. Each value change rebuilds the form through UpdateForm, and sending submits the
 * values. Loading is set before every request and cleared on every outcome.
 */
package ch.tutti.ad_report

import ch.tutti.ad_report.domain.ReportAdTracker
import ch.tutti.ad_report.domain.usecases.FetchReportAdConfig
import ch.tutti.ad_report.domain.usecases.SendAdReport
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.forms.UpdateForm
import ch.tutti.core.extensions.exhaustive
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import unnamed.ReportFormException

@Suppress("ReturnCount", "Suppressed")
internal class ReportAdViewModel(
    private val reportAdTracker: ReportAdTracker,
    private val fetchReportAdConfig: FetchReportAdConfig,
    private val updateForm: UpdateForm,
    private val sendAdReport: SendAdReport,
    languageManager: LanguageManager,
    ad: Item,
) : BaseViewModel2<ReportAdScreenState, ReportAdEvent, ReportAdEffect>(
        ReportAdScreenState(
            ad = ad,
            timeZone = languageManager.timeZone,
            locale = languageManager.locale,
        )
    ) {
    /**
     * Becomes true only after a config fetch succeeds, so reopening after a failed fetch fetches
     * again while a success stops repeat fetches.
     */
    private var hasScreenOpenedEventBeenHandled = false

    override suspend fun handleViewEvent(event: ReportAdEvent) =
        when (event) {
            is ReportAdEvent.OpenSingleSelect -> {
                // The picker receives the value currently stored under that key, or null if the
                // key has no entry, so it can show the existing choice.
                onNewEffect(
                    ReportAdEffect.OpenSingleSelect(
                        singleSelectInputItem = event.singleSelect,
                        selectedValue = currentState.values[event.singleSelect.key],
                    ),
                )
            }
            ReportAdEvent.NavigateBack ->
                onNewEffect(ReportAdEffect.NavigateBack)
            is ReportAdEvent.SendButtonClicked -> handleSendButtonClicked()
            is ReportAdEvent.ValueChanged ->
                handleValueChanged(
                    key = event.key,
                    value = event.value,
                )
            is ReportAdEvent.ScreenOpened ->
                handleScreenOpened()
            // A retry calls the fetch directly and skips the flag check in handleScreenOpened.
            ReportAdEvent.RetryConfigFetch ->
                makeGetConfigRequest()
            is ReportAdEvent.ResetValue ->
                handleValueChanged(
                    key = event.key,
                    value = null,
                )
        }.exhaustive

    private suspend fun handleValueChanged(
        key: String,
        value: String?,
    ) {
        onNewState(currentState.copy(loading = true))
        // Before any config has loaded, UpdateForm receives an empty item list.
        val formItems = currentState.formItems.orEmpty()
        val formInputValues = currentState.values
        val formErrors = currentState.errorsMap
        val nestedFields = currentState.nestedFieldsMap
        updateForm(
            key = key,
            value = value,
            currentFormItems = formItems,
            currentInputValues = formInputValues,
            currentErrorsMap = formErrors,
            currentNestedFieldsMap = nestedFields,
        ).getOrNull()
            ?.let {
                // On success, UpdateForm's items, values, errors and nested fields replace the
                // state's versions together.
                onNewState(
                    currentState.copy(
                        loading = false,
                        formItems = it.formItems,
                        values = it.inputValues,
                        errorsMap = it.errorsMap,
                        nestedFieldsMap = it.nestedFieldsMap,
                    ),
                )
            }
            ?: run {
                // When UpdateForm fails, the previous form state is kept and only loading is
                // cleared.
                onNewEffect(ReportAdEffect.ShowConfigUpdateError)
                onNewState(currentState.copy(loading = false))
            }
    }

    private suspend fun handleScreenOpened() {
        // Tracking runs on every open, even when no fetch follows.
        reportAdTracker.trackReportAdFormDisplayed(adItem = currentState.ad)
        if (!hasScreenOpenedEventBeenHandled) {
            makeGetConfigRequest()
        }
    }

    private suspend fun handleSendButtonClicked() {
        // Old field errors are cleared before sending, and they come back only if the send fails
        // with a ReportFormException.
        onNewState(currentState.copy(loading = true, errorsMap = emptyMap()))
        sendAdReport(values = currentState.values, adItemId = currentState.ad.id.value)
            .onSuccess {
                onNewState(currentState.copy(loading = false))
                onNewEffect(ReportAdEffect.DeliverResult(thankYouMessage = it))
                // NonCancellable lets the tracking call finish even if the coroutine is cancelled
                // after the result effect goes out.
                withContext(NonCancellable) { reportAdTracker.trackReportAdFormSubmitted(adItem = currentState.ad) }
            }.onFailure { throwable ->
                val exception = throwable ?: Exception("Missing exception")
                if (exception is ReportFormException) {
                    // Form validation errors are shown per field in state, and no effect is
                    // emitted for them.
                    onNewState(currentState.copy(loading = false, errorsMap = exception.errors))
                } else {
                    onNewEffect(ReportAdEffect.ShowGenericError(errorMessage = throwable.message))
                    onNewState(currentState.copy(loading = false))
                }
            }
    }

    private suspend fun makeGetConfigRequest() {
        onNewState(currentState.copy(loading = true, error = false))
        // Every item key starts with an empty string. associate keeps the last entry for duplicate
        // keys, and a null key becomes "". For example, keys "reason", null and null give
        // {"reason": "", "": ""}.
        fetchReportAdConfig().onSuccess { formItems ->
            onNewState(
                currentState.copy(
                    loading = false,
                    formItems = formItems,
                    values =
                        formItems.orEmpty().associate { formItem ->
                            (formItem.key ?: "") to ""
                        },
                ),
            )
            hasScreenOpenedEventBeenHandled = true
        }.onFailure {
            // The error flag is set only if no form has ever loaded, so a failed retry after a
            // success keeps the old form and emits only the effect.
            onNewState(currentState.copy(loading = false, error = currentState.formItems == null))
            onNewEffect(ReportAdEffect.ShowConfigFetchFailed)
        }
    }
}
