package ch.tutti.ad_insertion

import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.core.viewmodel.state.ViewModelState

/**
 * The listing form: its groups and values, the images, and whether it edits an existing listing
 * ([adId] set) or creates one.
 */
data class AdInsertionScreenState(
    val languageManager: LanguageManager,
    val maxImages: Int,
    val adId: String?,
    val images: List<MediaImageUiModel>,
    val currentSubscription: Subscription?,
    val formItems: Map<FormsGroupInfo, List<FormItem>>? = null,
    val values: Map<String, String> = emptyMap(),
    val errorsMap: Map<String, String> = emptyMap(),
    val disabledList: List<String> = emptyList(),
    val nestedFieldsMap: Map<String, List<String>> = emptyMap(),
    val initialValues: Map<String, String> = emptyMap(),
    val initialImages: List<MediaImageUiModel> = emptyList(),
    val isLoading: Boolean = false,
    val showRetry: Boolean = false,
) : ViewModelState {

    val isEditMode: Boolean
        get() = adId != null

    val isShimmerShown: Boolean
        get() = formItems == null && !showRetry

    val isDataShown: Boolean
        get() = formItems != null && !showRetry

    /** Not while a request or an image upload runs, nor with an image that failed to upload. */
    val isSubmitEnabled: Boolean
        get() = isDataShown && !isLoading && images.none { it.loading || it.error }

    /** Without a subscription the plus plan offers more images. */
    val isImageUpgradable: Boolean
        get() = currentSubscription == null

    fun shouldShowLocalisationsHeader(localisations: FormsGroupingLabelLocalisations): Boolean =
        getLocalisationForKey(localisations).isNotBlank()

    /**
     * Any language other than "de" or "fr" falls back to the Italian label.
     */
    fun getLocalisationForKey(localisations: FormsGroupingLabelLocalisations): String =
        when (languageManager.language) {
            "de" -> localisations.german
            "fr" -> localisations.french
            else -> localisations.italian
        }
}
