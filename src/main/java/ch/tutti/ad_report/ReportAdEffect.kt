package ch.tutti.ad_report

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ReportAdEffect : ViewModelEffect {
    data class OpenSingleSelect(
        val singleSelectInputItem: FormItem.FormInputItem.SingleSelect,
        val selectedValue: String?,
    ) : ReportAdEffect()
    data object NavigateBack : ReportAdEffect()
    data object ShowConfigUpdateError : ReportAdEffect()
    data object ShowConfigFetchFailed : ReportAdEffect()
    data class DeliverResult(val thankYouMessage: String) : ReportAdEffect()
    data class ShowGenericError(val errorMessage: String?) : ReportAdEffect()
}
