package ch.brivetro.digital.privacy

import android.webkit.CookieManager
import android.webkit.WebView
import ch.brivetro.digital.managers.BeagleNativePreferenceManager

object BeagleNativePrivacyCookiesUtils {

  /**
   * Resolved once when the object is first used, so every call shares the same preference manager.
   */
  private val preferenceManager = BeagleNativePreferenceManager.getInstance()

  /**
   * Sets the [WebView] cookies.
   */
  fun setCookie(webView: WebView, url: String) {
    val cookieManager = CookieManager.getInstance().apply {
      preferenceManager.optedOutCookies.split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { setCookie(url, it) }
      setAcceptThirdPartyCookies(webView, true)
    }
  }

  /**
   * Sets the actual [WebView] cookies.
   */
  fun setCookie(webView: WebView) {
    val cookieManager = CookieManager.getInstance()
    // Without a loaded page there is no url to scope the cookies to, so nothing is written.
    if (webView.url != null) {
      cookieManager.apply {
        preferenceManager.optedOutCookies.split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { setCookie(webView.url, it) }
        setAcceptThirdPartyCookies(webView, true)
      }
    }
  }
}
