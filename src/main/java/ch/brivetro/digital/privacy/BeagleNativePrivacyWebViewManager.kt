package ch.brivetro.digital.privacy

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.R
import ch.brivetro.digital.managers.BeagleNativePreferenceManager

class BeagleNativePrivacyWebViewManager(private val context: Context) {

  private var dismissCallback: (() -> Unit)? = null
  private var resultCallback: (() -> Unit)? = null
  /**
   * Kept for the JavaScript callback, which reads this page's cookies after the click.
   */
  private lateinit var urlLocal: String
  private var preferenceManager: BeagleNativePreferenceManager = BeagleNativePreferenceManager.getInstance()

  /**
   * Initializes the webview.
   */
  @SuppressLint("NewApi", "SetJavaScriptEnabled", "AddJavascriptInterface")
  fun showPrivacyPage(
    webView: WebView,
    url: String,
    elementId: String?,
    resultCallback: (() -> Unit)? = null,
    dismissCallback: (() -> Unit)? = null
  ) {
    this.resultCallback = resultCallback
    this.dismissCallback = dismissCallback
    urlLocal = url

    // Remote WebView inspection is on only for debuggable builds.
    WebView.setWebContentsDebuggingEnabled(
      (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    )
    webView.apply {
      allowThirdPartyCookiesOnWebView(this)
      settings.javaScriptEnabled = true
      // Registered before loadUrl so the page script can call it as soon as the hook is injected.
      addJavascriptInterface(optOutJSClickInterface, JS_INTERFACE_NAME)
      webChromeClient = WebChromeClient()
      webViewClient = object : WebViewClient() {

        // Runs after every page load, so the click hook is attached again if the page navigates.
        override fun onPageFinished(view: WebView?, url: String?) {
          // Script injected has access to the Javascript functions of the page opened.
          view?.evaluateJavascript(setupJsOptOutClick(elementId), null)
        }
      }
    }
    // Saved cookies go in before loading so the first request already carries the opt-out state.
    injectCookies(url)
    webView.loadUrl(url)
  }

  /**
   * Sets the [WebView] to accept the third-party cookies.
   */
  @Suppress("kotlin:S3776")
  private fun allowThirdPartyCookiesOnWebView(webView: WebView) {
    CookieManager.getInstance().apply {
      setAcceptCookie(true)
      setAcceptThirdPartyCookies(webView, true)
    }
  }

  /**
   * Injects the saved opted-out cookies into the page being opened.
   */
  private fun injectCookies(url: String) {
    val webViewCookies = preferenceManager.optedOutCookies
    // Null or empty saved cookies are skipped so nothing blank is written to the store.
    if (!webViewCookies.isNullOrEmpty()) {
      BeagleNativePrivacyCookiesUtils.setCookies(CookieManager.getInstance(), url, webViewCookies)
    }
  }

  /**
   * Opts out, flushes the cookies so they are saved on the disk, invokes the callbacks and
   * saves the cookies of the opened page as the opted-out cookies.
   */
  @SuppressLint("NewApi")
  private val optOutJSClickInterface = object {
    @JavascriptInterface
    @SuppressLint("NewApi")
    fun onClick() {
      // Called from the page's JavaScript, not the main thread; this order opts out and persists
      // cookies before the callbacks run, then saves the page's cookies for later injection.
      BeagleNative.optOut()
      CookieManager.getInstance().flush()
      dismissCallback?.invoke()
      resultCallback?.invoke()
      preferenceManager.saveOptedOutCookies(CookieManager.getInstance().getCookie(urlLocal))
    }
  }

  /**
   * Javascript that hooks the opt-out link so that clicking it calls Dakt2.doNotTrack and the
   * [JS_INTERFACE_NAME] interface.
   */
  private fun setupJsOptOutClick(elementId: String?): String {
    // Falls back to the first link whose onclick contains Dakt2.doNotTrack when no element has the
    // given id; if neither matches, setting onclick throws in the page and no hook is attached.
    return """
            var buttonTest = document.getElementById('$elementId');
            if (buttonTest == null) {
                const arrayElements = document.getElementsByTagName('a');
                for (item of arrayElements) {
                    if (item.getAttribute('onclick')?.includes('Dakt2.doNotTrack')) {
                        buttonTest = item
                    };
                };
            };
            buttonTest.onclick = function() {
                alert('${context.getString(R.string.tda_sdk_opted_out_alert_message)}');
                Dakt2.doNotTrack(true);
                $JS_INTERFACE_NAME.onClick();
            };
        """.trimIndent()
  }

  companion object {
    private const val JS_INTERFACE_NAME = "OptOutAndroidInterface"
  }
}
