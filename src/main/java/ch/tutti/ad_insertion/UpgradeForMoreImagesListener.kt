/*
 * A no-argument callback that sends the upgrade-for-more-images event, which carries no data.
 */
package ch.tutti.ad_insertion

class UpgradeForMoreImagesListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onViewEvent(AdInsertionEvent.UpgradeForMoreImagesClicked)
    }
}
