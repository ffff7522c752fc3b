/*
 * Declares the display calls a presenter makes on the first consent screen.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.views

import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel

internal interface IConsentView : BaseView {
    fun showButtons()
    fun showLoadingView()
    fun hideLoadingView()
    fun closeView()
    fun showConsentItems(items: List<ConsentVhModel>)
}
