/*
 * Hosts a Compose legal screen that sends user actions to the view model as events, and turns the
 * effects it receives into navigation. Three effects open web pages through one shared launcher,
 * one shows consent info, and one closes the activity.
 */
package ch.tutti.profile.ui.legal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.consent.data.ConsentManager
import ch.tutti.core.utils.IntentUtils
import ch.tutti.profile.R
import ch.tutti.ui.base.BaseFragment2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LegalFragment : BaseFragment2<LegalScreenState, LegalViewEvent, LegalViewEffect>() {

    override val viewModel: LegalViewModel by viewModel()

    private val consentManager: ConsentManager by inject()

    /**
     * The result callback is empty, so whatever the launched browser activity returns is
     * discarded; the launcher only starts it.
     */
    private val linksActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The UI is a ComposeView built on each view creation, with every screen interaction
        // forwarded to viewModel.onNewEvent.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    LegalScreen(
                        onEvent = viewModel::onNewEvent
                    )
                }
            }
        }
    }

    override fun handleEffect(effect: LegalViewEffect) {
        // No else branch covers the sealed LegalViewEffect, so a new effect subtype will not
        // compile until it gets a branch here.
        when (effect) {
            // Finishes the whole host activity rather than popping only this fragment.
            LegalViewEffect.NavigateBack -> requireActivity().finish()
            LegalViewEffect.LaunchPrivacy -> openPrivacy()
            LegalViewEffect.LaunchInsertionRules -> openInsertionRules()
            LegalViewEffect.LaunchTermsAndConditions -> openTermsAndConditions()
            LegalViewEffect.LaunchCMPView -> openCMP()
        }
    }

    private fun openPrivacy() {
        // The numeric string fills the format argument of the shared URL resource; the other two
        // link methods differ only in this value.
        val url = getString(R.string.platform_zendesk_articles_url, "115003446928")
        val intent = IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), url)
        linksActivityLauncher.launch(intent)
    }

    private fun openInsertionRules() {
        val url = getString(R.string.platform_zendesk_articles_url, "115003309728")
        val intent = IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), url)
        linksActivityLauncher.launch(intent)
    }

    private fun openTermsAndConditions() {
        val url = getString(R.string.platform_zendesk_articles_url, "115003331547")
        val intent = IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), url)
        linksActivityLauncher.launch(intent)
    }

    private fun openCMP() {
        // requireActivity throws if the fragment is not attached when this effect arrives.
        consentManager.showConsentInfo(requireActivity())
    }

}
