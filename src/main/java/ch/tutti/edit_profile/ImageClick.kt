/*
 * Turns a click on the profile image into an ImageClicked event.
 */
package ch.tutti.edit_profile

internal class ImageClick(private val onViewEvent: (EditProfileEvent) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onViewEvent(EditProfileEvent.ImageClicked)
    }
}
