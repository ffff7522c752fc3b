/*
 * Declares the one-off signals the edit-profile view model emits for navigation, pickers and error
 * messages; the class is sealed, so a Kotlin when over these effects can be exhaustive.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class EditProfileEffect : ViewModelEffect {
    data object NavigateBack : EditProfileEffect()
    data class Close(val message: String?) : EditProfileEffect()

    /**
     * Pairs the single-select form item to open with its current value, which may be null.
     */
    data class OpenSingleSelect(
        val singleSelect: FormItem.FormInputItem.SingleSelect,
        val selectedValue: String?,
        ) : EditProfileEffect()

    data class OpenGallery(val imagePath: String) : EditProfileEffect()
    data object OpenSubscriptionPromotionScreen : EditProfileEffect()
    data object ShowConfigFetchError : EditProfileEffect()
    data object ShowConfigUpdateError : EditProfileEffect()
    /**
     * The message is nullable.
     */
    data class ShowGenericError(val message: String?) : EditProfileEffect()
    data object ShowNoInternetError : EditProfileEffect()
    data object OpenSingleImagePicker : EditProfileEffect()
    data object CheckImagePickingPermissions : EditProfileEffect()
}
