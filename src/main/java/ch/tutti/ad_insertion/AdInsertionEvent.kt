/*
 * Defines the closed set of events the ad insertion screen reports as a ViewEvent. Actions without
 * input are data objects, and actions that carry input are data classes. Because the class is
 * sealed, a `when` over AdInsertionEvent can be checked for exhaustiveness by the compiler.
 */
package ch.tutti.ad_insertion

import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.core.view.events.ViewEvent

sealed class AdInsertionEvent : ViewEvent {
    /**
     * Each data object is a single shared instance with a generated readable toString, so these
     * events carry no state of their own.
     */
    data object ScreenOpened : AdInsertionEvent()
    data object UpgradeForMoreImagesClicked : AdInsertionEvent()
    data object UpgradeForExternalLinkClicked : AdInsertionEvent()
    data object SubscriptionPurchased : AdInsertionEvent()

    /**
     * from and to are plain Int values, and nothing here checks them against any list size.
     */
    data class UpdateImageMoved(
        val from: Int,
        val to: Int
    ) : AdInsertionEvent()

    data class RemoveImageClicked(
        val image: MediaImageUiModel
    ) : AdInsertionEvent()

    data class OpenImagePreviewClicked(
        val image: MediaImageUiModel
    ) : AdInsertionEvent()

    /**
     * rotations is keyed by String and images is a separate list, and this class does not require
     * the keys to appear in images.
     */
    data class ImagesEditingDone(
        val rotations: Map<String, Int>,
        val images: List<String>
    ) : AdInsertionEvent()

    /**
     * As a data class, two UpdateValues are equal only when all five properties match, including
     * the error and nested-field maps.
     */
    data class UpdateValues(
        val groupId: String,
        val values: Map<String, String>,
        val formItems: List<FormItem>,
        val errorsMap: Map<String, String>,
        val nestedFieldsMap: Map<String, List<String>>
    ) : AdInsertionEvent()

    data class OpenSingleSelect(
        val singleSelect: FormItem.FormInputItem.SingleSelect,
    ) : AdInsertionEvent()

    data class SegmentedControlOptionClicked(
        val item: FormItem.FormInputItem.SegmentedInput.SegmentedOption
    ) : AdInsertionEvent()

    data class OpenFormGroup(
        val groupId: String,
        val formItems: List<FormItem>,
        val localisations: FormsGroupingLabelLocalisations
    ) : AdInsertionEvent()

    data class ImagesSelected(
        val images: List<MediaImageUiModel>
    ) : AdInsertionEvent()

    data class RetryImageUpload(
        val image: MediaImageUiModel
    ) : AdInsertionEvent()

    data object CloseScreenClicked : AdInsertionEvent()

    data object AddImagesClicked : AdInsertionEvent()
    data object AddImagesPermissionGranted : AdInsertionEvent()

    data object RetryConfigFetch : AdInsertionEvent()
    data object RetryEditListingConfigFetch : AdInsertionEvent()
    data object CreateListingClicked : AdInsertionEvent()

    data class ValueChanged(
        val key: String,
        val value: String
    ) : AdInsertionEvent()

    /**
     * ResetValue names a field by the same kind of String key as ValueChanged but carries no
     * value.
     */
    data class ResetValue(
        val key: String
    ) : AdInsertionEvent()
}
