/*
 * Main-thread task that hides the presenter's storage-disclosure loading indicator and shows the
 * IOException's message after a failed fetch.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.presenters

import java.io.IOException

internal class VendorDisclosureFailure(
    private val presenter: ConsentSelectionPresenter,
    private val e: IOException
) : () -> Unit {
    override fun invoke() {
        presenter.view?.hideStorageDisclosureLoading()
        presenter.view?.showError(e.message ?: "")
    }
}
