/*
 * Declares the closed set of one-time effects a view model for ad insertion can emit: permission
 * checks, image picking and preview, promotion and single-select screens, form groups,
 * subscription screens, closing, confirmation dialogs and error messages. Effects without data are
 * singleton data objects, while those with data are data classes, so equality compares their
 * fields.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Being sealed, a when over this type can be exhaustive, so adding a subclass makes such a when
 * without an else branch fail to compile.
 */
sealed class AdInsertionEffect : ViewModelEffect {
    data object CheckImagePickingPermissions : AdInsertionEffect()

    data class OpenImagePicker(val allowedCount: Int) : AdInsertionEffect()

    data class OpenGalleryPreview(
        val currentPosition: Int,
        val images: List<String>,
        val rotations: Map<String, Int>,
    ) : AdInsertionEffect()

    data class OpenSelectPromotion(
        val fieldsMap: Map<String, String>,
        val newItem: NewItem,
    ) : AdInsertionEffect()

    data class OpenSingleSelect(val singleSelect: FormItem.FormInputItem.SingleSelect) : AdInsertionEffect()

    data class MaxImagesReached(val maxCount: Int) : AdInsertionEffect()

    data object CloseScreen : AdInsertionEffect()

    data object OpenProSubscriptionScreen : AdInsertionEffect()

    data object OpenPlusSubscriptionScreen : AdInsertionEffect()

    /**
     * The message may be null, so the handler needs its own text for that case.
     */
    data class ShowErrorUploadingImagesError(val message: String?, val position: Int) : AdInsertionEffect()

    data class ShowImageSizeTooBig(val position: Int) : AdInsertionEffect()

    data class ShowEditListingConfigError(val message: String?) : AdInsertionEffect()

    data class ShowGenericError(val message: String?) : AdInsertionEffect()

    data object ShowCategoryConfigFetchError : AdInsertionEffect()

    data object ShowConfigFetchError : AdInsertionEffect()

    data object ShowConfigUpdateError : AdInsertionEffect()

    data object ShowNoInternetError : AdInsertionEffect()

    /**
     * All seven fields take part in equals, so two emissions with the same content compare equal.
     */
    data class OpenFormGroup(
        val groupId: String,
        val formItems: List<FormItem>,
        val localisations: FormsGroupingLabelLocalisations,
        val values: Map<String, String>,
        val errorsMap: Map<String, String>,
        val disabledList: List<String>,
        val nestedFieldsMap: Map<String, List<String>>,
    ) : AdInsertionEffect()

    data class CompleteUpdateListing(
        val newItem: NewItem,
    ) : AdInsertionEffect()

    data object ShowDiscardChangesDialog : AdInsertionEffect()

    data object ShowCancelAdInsertionDialog : AdInsertionEffect()
}
