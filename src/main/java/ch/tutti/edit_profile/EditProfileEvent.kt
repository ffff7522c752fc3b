/*
 * Lists the events the profile editing screen can send, as subtypes of one ViewEvent class. Most
 * are payload-free singleton data objects, and only events that need input carry fields, such as a
 * form key and its text.
 */
package ch.tutti.edit_profile

import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.core.view.events.ViewEvent

/**
 * Since the class is sealed, all its subtypes are declared here, so a when over EditProfileEvent
 * can be exhaustive without an else branch.
 */
sealed class EditProfileEvent : ViewEvent {
    data object AddImageClicked : EditProfileEvent()

    data object AddImagePermissionGranted : EditProfileEvent()

    data object RetryUploadImageClicked : EditProfileEvent()

    data class ImageSelected(
        val image: MediaImageUiModel
    ) : EditProfileEvent()

    data object ImageClicked : EditProfileEvent()

    data object RemoveImageClicked : EditProfileEvent()

    data object NavigateBack : EditProfileEvent()

    data object RetryConfigFetch : EditProfileEvent()

    data object ScreenOpened : EditProfileEvent()

    data object SaveClicked : EditProfileEvent()

    data class OpenSingleSelect(
        val singleSelect: FormItem.FormInputItem.SingleSelect
    ) : EditProfileEvent()

    /**
     * Both key and value are plain strings, so any conversion of the value happens wherever the
     * event is handled.
     */
    data class ValueChanged(
        val key: String,
        val value: String
    ) : EditProfileEvent()

    /**
     * Carries only the field key, with no replacement value.
     */
    data class ResetValue(
        val key: String
    ) : EditProfileEvent()

    data class SegmentedControlOptionClicked(
        val item: FormItem.FormInputItem.SegmentedInput.SegmentedOption
    ) : EditProfileEvent()

    data object ProFeaturesBannerClicked : EditProfileEvent()
}
