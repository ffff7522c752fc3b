/*
 * Turns a retry-upload click into a RetryUploadImageClicked event for the handler.
 */
package ch.tutti.edit_profile

internal class RetryUploadImageClick(private val onViewEvent: (EditProfileEvent) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onViewEvent(EditProfileEvent.RetryUploadImageClicked)
    }
}
