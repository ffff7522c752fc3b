/*
 * Adapts a click callback into an add-image event for the view.
 */
package ch.tutti.edit_profile

internal class AddImageClick(private val onViewEvent: (EditProfileEvent) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onViewEvent(EditProfileEvent.AddImageClicked)
    }
}
