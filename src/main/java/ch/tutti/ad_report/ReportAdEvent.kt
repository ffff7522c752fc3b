/*
 * Lists, as one sealed ViewEvent hierarchy, every event the ad-report screen can emit, so a when
 * over them can be exhaustive.
 */
package ch.tutti.ad_report

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.core.view.events.ViewEvent

sealed class ReportAdEvent : ViewEvent {
    data object RetryConfigFetch : ReportAdEvent()
    data object ScreenOpened : ReportAdEvent()
    data class OpenSingleSelect(val singleSelect: FormItem.FormInputItem.SingleSelect) : ReportAdEvent()
    /**
     * Both this and ResetValue address a form field by its key.
     */
    data class ValueChanged(val key: String, val value: String) : ReportAdEvent()
    data class ResetValue(val key: String) : ReportAdEvent()
    data object SendButtonClicked : ReportAdEvent()
    data object NavigateBack : ReportAdEvent()
}
