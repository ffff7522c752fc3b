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
      setCookies(this, url, preferenceManager.optedOutCookies)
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
        setCookies(this, webView.url, preferenceManager.optedOutCookies)
        setAcceptThirdPartyCookies(webView, true)
      }
    }
  }

  /**
   * Sets each pair of a saved cookie string ("a=1; b=2") as a cookie of its own: setCookie takes
   * one cookie, and would read the pairs after the first as its attributes.
   */
  internal fun setCookies(cookieManager: CookieManager, url: String, cookies: String) {
    cookies.split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { cookieManager.setCookie(url, it) }
  }
}
