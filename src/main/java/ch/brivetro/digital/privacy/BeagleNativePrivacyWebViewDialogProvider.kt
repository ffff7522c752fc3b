/*
 * Builds the privacy web dialog, sets its result callback before showing it, and shows it under a
 * fixed tag in the given FragmentManager.
 */
package ch.brivetro.digital.privacy

import androidx.fragment.app.FragmentManager

internal class BeagleNativePrivacyWebViewDialogProvider {

  fun showWebView(
    fragmentManager: FragmentManager,
    url: String,
    elementId: String? = null,
    resultCallback: (() -> Unit)? = null
  ) = BeagleNativePrivacyWebFragment.newInstance(url, elementId).apply {
    this.resultCallback = resultCallback
  }.show(fragmentManager, PRIVACY_DIALOG_TAG)

  companion object {
    const val PRIVACY_DIALOG_TAG = "PRIVACY_DIALOG_TAG"
  }
}
