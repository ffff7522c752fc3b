/*
 * Turns a remove-image click into a RemoveImageClicked view event.
 */
package ch.tutti.edit_profile

internal class RemoveImageClick(private val onViewEvent: (EditProfileEvent) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onViewEvent(EditProfileEvent.RemoveImageClicked)
    }
}
