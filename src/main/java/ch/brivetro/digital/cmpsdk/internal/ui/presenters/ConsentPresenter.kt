/*
 * Drives the consent screen. On attach it shows loading, switches ConsentManager to the chosen
 * language, then shows the buttons and the purposes. The language property must be set before
 * attachView, because reading an unset lateinit throws.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.presenters

import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.views.IConsentView

internal class ConsentPresenter(private val consentManager: ConsentManager) :
    BasePresenter<IConsentView>() {

    lateinit var language: String
    private val supportedLanguages = listOf("en", "de", "fr", "it")

    private fun showPurposes() {
        // Purposes are sorted by id and titled like "P(3): Name", with an empty name when it is
        // null.
        val purposes = ConsentManager.purposes()
            .sortedBy { it.id }
            .map {
                ConsentVhModel(
                    title = "P(${it.id}): " + (it.name ?: ""),
                    subtitle = null,
                    consentItem = it
                )
            }
        getView()?.showConsentItems(purposes)
    }

    fun acceptAllPressed() = ConsentManager.acceptAll {
        getView()?.closeView()
    }

    override fun attachView(view: IConsentView?) {
        super.attachView(view)
        view?.showLoadingView()
        // Any code other than the four listed, such as "es", is replaced with "en" before the
        // language change.
        if (!supportedLanguages.contains(language)) {
            language = FALLBACK_LANGUAGE_EN
        }
        ConsentManager.changeLanguage(language) {
            view?.hideLoadingView()
            view?.showButtons()
            showPurposes()
        }
    }

    companion object {
        const val FALLBACK_LANGUAGE_EN = "en"
    }
}
