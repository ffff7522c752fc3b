/*
 * Shows the privacy web page in a dialog: newInstance stores the url and optional element id as
 * arguments, and onViewCreated reads them back and hands the inflated WebView to a
 * BeagleNativePrivacyWebViewManager. The manager gets resultCallback and a dismiss lambda, so an
 * opt-out click in the page first closes the dialog and then notifies the caller.
 */
package ch.brivetro.digital.privacy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import ch.brivetro.digital.R

class BeagleNativePrivacyWebFragment : DialogFragment() {

  /**
   * Read only once, in onViewCreated, so it must be set before the view is created.
   */
  var resultCallback: (() -> Unit)? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.tda_sdk_privacy_page, container, false)
  }

  @SuppressLint("NewApi")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val webViewManager = BeagleNativePrivacyWebViewManager(requireContext())
    // A missing url argument becomes an empty string; when no element matches the id, the injected
    // script falls back to scanning links.
    webViewManager.showPrivacyPage(
      view.findViewById<WebView>(R.id.tspWebView),
      arguments?.getString(KEY_WEB_VIEW_FRAGMENT_URL) ?: "",
      arguments?.getString(KEY_WEB_VIEW_FRAGMENT_ELEMENT_ID),
      resultCallback = resultCallback
    ) { dismiss() }
  }

  /**
   * Returns the dialog style.
   */
  override fun getTheme(): Int = R.style.tda_sdk_DialogTheme

  companion object {

    private const val KEY_WEB_VIEW_FRAGMENT_URL = "KEY_WEB_VIEW_FRAGMENT_URL"
    private const val KEY_WEB_VIEW_FRAGMENT_ELEMENT_ID = "KEY_WEB_VIEW_FRAGMENT_ELEMENT_ID"

    /**
     * Returns a new instance of [BeagleNativePrivacyWebFragment].
     *
     * @param url The web page url.
     * @param elementId The element html id.
     */
    @JvmStatic
    fun newInstance(url: String, elementId: String? = null): BeagleNativePrivacyWebFragment =
      BeagleNativePrivacyWebFragment().apply {
        arguments = Bundle().apply {
          putString(KEY_WEB_VIEW_FRAGMENT_URL, url)
          putString(KEY_WEB_VIEW_FRAGMENT_ELEMENT_ID, elementId)
        }
      }
  }
}
