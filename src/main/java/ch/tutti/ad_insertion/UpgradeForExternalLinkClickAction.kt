/*
 * A callable adapter that sends UpgradeForExternalLinkClicked every time it is invoked.
 */
package ch.tutti.ad_insertion

internal class UpgradeForExternalLinkClickAction(private val onViewEvent: (AdInsertionEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onViewEvent(AdInsertionEvent.UpgradeForExternalLinkClicked)
    }
}
