/*
 * Holds the edit-profile screen's immutable state (grouped form items, current and initial field
 * values, per-field errors, and the selected and initial logo image) and derives from it which
 * view to show and whether saving is allowed.
 */
package ch.tutti.edit_profile

import androidx.annotation.VisibleForTesting
import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.core.viewmodel.state.ViewModelState

data class EditProfileScreenState(
    val formItems: Map<FormsGroupInfo, List<FormItem>>? = null,
    val values: Map<String, String> = emptyMap(),
    val email: String,
    val loading: Boolean = false,
    val error: Boolean = false,
    val errorsMap: Map<String, String> = emptyMap(),
    val nestedFieldsMap: Map<String, List<String>> =
        emptyMap(),
    @get:VisibleForTesting
    val initialValues: Map<String, String> = emptyMap(),
    val selectedLogoImage: MediaImageUiModel? = null,
    val initialLogoImage: MediaImageUiModel? = null,
    val languageManager: LanguageManager
) : ViewModelState {

    /**
     * True when any field has an error or the selected logo is flagged as failed; a null logo
     * counts as no error.
     */
    private val hasErrors: Boolean
        get() = errorsMap.isNotEmpty() || selectedLogoImage?.error == true

    /**
     * Maps and logo models are compared by equality, so editing a field back to its initial value
     * makes this false again.
     */
    private val valuesChanged: Boolean
        get() = initialValues != values || initialLogoImage != selectedLogoImage

    /**
     * A non-null but empty map makes both this flag and isDataShown true.
     */
    val isShimmerShown: Boolean
        get() = formItems.isNullOrEmpty() && !error
    val isDataShown: Boolean
        get() = formItems != null && !error

    // Saving is blocked while either the form or the logo image is loading.
    val saveEnabled: Boolean
        get() = !hasErrors && valuesChanged && !isShimmerShown &&
            !loading && selectedLogoImage?.loading != true

    /**
     * Any language other than "de" or "fr" falls back to the Italian text.
     */
    fun getLocalisationForKey(localisations: FormsGroupingLabelLocalisations): String =
        when (languageManager.language) {
            "de" -> localisations.german
            "fr" -> localisations.french
            else -> localisations.italian
        }

}
