package ch.tutti.ad_insertion

/**
 * A callable adapter that sends AddImagesClicked every time it is invoked.
 */
internal class AddImagesClickAction(private val onViewEvent: (AdInsertionEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onViewEvent(AdInsertionEvent.AddImagesClicked)
    }
}
