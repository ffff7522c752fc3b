/*
 * Holds the report-ad form state: the ad, loading and error flags, form items, entered values,
 * per-field errors and nested field lists. Getters derive whether sending is allowed and whether
 * the shimmer or the form is shown.
 */
package ch.tutti.ad_report

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.common_domain.entities.authentication.isValidEmail
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.core.viewmodel.state.ViewModelState
import java.util.Locale
import java.util.TimeZone

@StabilityInferred(parameters = 0)
data class ReportAdScreenState(
    val ad: Item,
    val loading: Boolean = false,
    val error: Boolean = false,
    val formItems: List<FormItem>? = null,
    val timeZone: TimeZone,
    val locale: Locale,
    val values: Map<String, String> = emptyMap(),
    val errorsMap: Map<String, String> = emptyMap(),
    val nestedFieldsMap: Map<String, List<String>> = emptyMap(),
) : ViewModelState {

    /**
     * Requires at least one value, none of them blank, no field errors and no load in progress; an
     * "email" entry must be valid, but a missing one passes.
     */
    val sendEnabled: Boolean
        get() = values.none { (_, value) -> value.isBlank() } && values.isNotEmpty() && !loading && (values["email"]?.isValidEmail() ?: true) && errorsMap.isEmpty()

    /**
     * With an empty, non-null form list, both the shimmer and isDataShown are true.
     */
    val isShimmerShown: Boolean
        get() = (formItems.isNullOrEmpty()) && !error

    val isDataShown: Boolean
        get() = formItems != null && !error
}
