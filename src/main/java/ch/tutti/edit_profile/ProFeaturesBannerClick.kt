/*
 * Reports a click on the pro-features banner as a view event.
 */
package ch.tutti.edit_profile

internal class ProFeaturesBannerClick(private val onViewEvent: (EditProfileEvent) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onViewEvent(EditProfileEvent.ProFeaturesBannerClicked)
    }
}
