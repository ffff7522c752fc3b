package ch.brivetro.digital.cmpsdk.internal

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.internal.model.ConsentItem
import ch.brivetro.digital.cmpsdk.internal.model.InAppTcData
import ch.brivetro.digital.cmpsdk.internal.model.isSwitzerland
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

@SuppressLint("SetJavaScriptEnabled")
internal class Gvl(private val context: Context, internal val asyncManager: AsyncManager) {

    /**
     * Set only by setupGvl; until then initGVL receives the JavaScript string "null", because
     * JSONObject.quote wraps the fallback in quotes.
     */
    private var gvlUrl: String? = null
    /**
     * Each of these two callbacks is replaced on every setupGvl or changeLanguage call, and
     * readGvl runs it only after the page signals the matching host.
     */
    private var gvlReadCallback: (() -> Unit)? = null
    private var languageChangedCallback: (() -> Unit)? = null

    /**
     * Parsed from the gvlReady URL's query; it stays null when the parameter is missing or is not
     * an integer.
     */
    var tcfPolicyVersion: Int? = null
        private set

    /**
     * Receives null when the bridge reports a failure, so callers must handle a null result.
     */
    var onInAppTcDataRetrieved: ((InAppTcData?) -> Unit)? = null

    private val jsToMobileBridgeListener = object : JsToMobileBridge.Listener {
        override fun onInAppDataRetrievedFailure() {
            onInAppTcDataRetrieved?.invoke(null)
        }
        override fun onInAppDataRetrievedSuccess(inAppData: InAppTcData?) {
            onInAppTcDataRetrieved?.invoke(inAppData)
        }
    }

    /**
     * Created lazily, so the WebView exists only after the first script or load call. By then the
     * webViewClient property below is initialised, which makes reading it here valid.
     */
    private val webview by lazy {
        WebView(context.applicationContext).apply {
            // The page's script reaches the listener above through this name.
            addJavascriptInterface(JsToMobileBridge(jsToMobileBridgeListener), "JsToMobileBridge")
            settings.javaScriptEnabled = true
            settings?.allowUniversalAccessFromFileURLs = true
            webViewClient = this@Gvl.webViewClient
        }
    }

    /**
     * Each map is replaced as a whole by readGvl and stays empty until the first read completes.
     */
    var purposesMap: Map<String, ConsentItem> = emptyMap()
        private set(purposesMap) {
            field = purposesMap
        }

    var specialPurposesMap: Map<String, ConsentItem> = emptyMap()
        private set(purposesMap) {
            field = purposesMap
        }

    var featuresMap: Map<String, ConsentItem> = emptyMap()
        private set(featuresMap) {
            field = featuresMap
        }

    var specialFeaturesMap: Map<String, ConsentItem> = emptyMap()
        private set(featuresMap) {
            field = featuresMap
        }
    var vendorsMap: Map<String, ConsentItem> = emptyMap()
        private set(vendorsMap) {
            field = vendorsMap
        }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // Runs after every finished page load; quote() escapes the URL into a JavaScript
            // string literal before it is passed to initGVL.
            performGetMethod("initGVL(${JSONObject.quote(gvlUrl ?: "null")})")
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)

            Timber.e("Gvl onReceivedError errorCode = ${error?.errorCode ?: -1}")
            Timber.e("description = ${error?.description ?: ""}")
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            Timber.e("Gvl onReceivedHttpError statusCode = ${errorResponse?.statusCode ?: -1}")
            Timber.e("Gvl onReceivedHttpError url = ${request?.url?.toString() ?: ""}")
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Returning true stops the WebView from navigating, which happens only for the cmpsdk
            // hosts handled in interceptUrlLoading.
            return interceptUrlLoading(request?.url)
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return try {
                // On the older callback, a parse failure falls back to the default handling
                // instead of throwing.
                interceptUrlLoading(Uri.parse(url))
            } catch (e: Exception) {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Timber.e("Gvl onReceivedError errorCode = $errorCode")
            Timber.e("description = ${description ?: ""}")
        }

    }

    /**
     * True only when the GDPR flag is off and the applied location is Switzerland. It becomes the
     * last script argument, e.g. acceptAll(true).
     */
    private fun getSetupPurposeOneTreatmentAndPublisherCC(): Boolean = !ConsentManager.gdpr && ConsentManager.appliedLocation.isSwitzerland()

    private fun interceptUrlLoading(uri: Uri?): Boolean {
        val urlString = uri?.scheme ?: ""
        val urlHost = uri?.host ?: ""

        if (CMP_SCHEME == urlString) when (urlHost) {
            HOST_LANGUAGE_READY -> {
                readGvl(languageChangedCallback)
                return true
            }
            HOST_GVL_READY -> {
                tcfPolicyVersion = getTcfPolicyVersion(uri)
                readGvl(gvlReadCallback)
                return true
            }
        }

        return false
    }

    fun parseGvl(
        itemType: ConsentItemType,
        jsonString: String,
        completion: (Map<String, ConsentItem>) -> Unit
    ) {
        // Parsing runs on the async worker and completion hops back to the main thread, so the
        // maps are assigned and counted on one thread.
        asyncManager.runAsync {
            val parsed = jsonString.parseConsentInfo(itemType)
            asyncManager.runOnMainThread { completion(parsed) }
        }
    }

    /**
     * evaluateJavascript returns a JSON-encoded value; every double quote is removed, so "\"abc\""
     * becomes abc.
     */
    private fun performConsentMethod(script: String, completion: (String?) -> Unit) {
        webview.evaluateJavascript(
            script,
            ValueCallback<String> { s -> completion(s?.replace("\"", "")) })
    }

    /**
     * The completion gets the raw JSON text, e.g. a quoted string or an object literal,
     * unmodified.
     */
    fun performGetMethod(script: String, completion: ((String) -> Unit)? = null) {
        webview.evaluateJavascript(script, ValueCallback<String> { s ->
            Timber.d("performGetMethod js: $script")
            completion?.invoke(s)
        })
    }

    /**
     * The five fetches run concurrently and can finish in any order. The counter is local to this
     * call, so completion fires exactly when the fifth map of this call has been stored.
     */
    private fun readGvl(completion: (() -> Unit)?) {
        var counter = 0

        val types = listOf(
            ConsentItemType.PURPOSES,
            ConsentItemType.SPECIAL_PURPOSES,
            ConsentItemType.FEATURES,
            ConsentItemType.SPECIAL_FEATURES,
            ConsentItemType.VENDORS
            )

        // The script name is type.value with its first letter upper-cased, so a value of purposes
        // would call getPurposes().
        types.forEach { type ->
            performGetMethod("get${type.value.capitalize(Locale.US)}()") { jsonString ->
                parseGvl(type, jsonString) { consentItemMap ->
                    when (type) {
                        ConsentItemType.PURPOSES ->
                            purposesMap = consentItemMap
                        ConsentItemType.SPECIAL_PURPOSES ->
                            specialPurposesMap = consentItemMap
                        ConsentItemType.FEATURES ->
                            featuresMap = consentItemMap
                        ConsentItemType.SPECIAL_FEATURES ->
                            specialFeaturesMap = consentItemMap
                        ConsentItemType.VENDORS ->
                            vendorsMap = consentItemMap
                        else -> {
                            // ignore
                        }
                    }
                    if (++counter == types.size) completion?.invoke()
                }
            }
        }
    }

    fun acceptAll(callback: (String?) -> Unit) {
        performConsentMethod("acceptAll(${getSetupPurposeOneTreatmentAndPublisherCC()})", callback)
    }

    fun changeLanguage(language: String, callback: () -> Unit) {
        this.languageChangedCallback = callback
        performGetMethod("changeLanguage(${JSONObject.quote(language)})")
    }

    fun narrowVendors(vendors: List<Int>, callback: () -> Unit) {
        // A Kotlin list prints as [1, 2, 3], which is also a JavaScript array literal. Once the
        // script returns, all five maps are reread before the callback.
        performGetMethod("narrowVendors($vendors)") { readGvl(callback) }
    }

    fun rejectAll(callback: (String?) -> Unit) {
        performConsentMethod("rejectAll(${getSetupPurposeOneTreatmentAndPublisherCC()})", callback)
    }

    fun saveChoices(
        purposes: List<Int>,
        legitimateInterestPurposes: List<Int>,
        specialFeatures: List<Int>,
        vendors: List<Int>,
        vendorLegitimateInterests: List<Int>,
        callback: (String?) -> Unit
    ) {
        // The lists are embedded in the same way, giving JavaScript arrays followed by the boolean
        // flag.
        performConsentMethod("saveChoices($purposes,$legitimateInterestPurposes,$specialFeatures,$vendors,$vendorLegitimateInterests,${getSetupPurposeOneTreatmentAndPublisherCC()})",
            callback)
    }

    fun setupGvl(gvlUrl: String, htmlUrl: String, callback: () -> Unit) {
        // Both values are stored before loadUrl, so onPageFinished and the later gvlReady signal
        // see them.
        this.gvlUrl = gvlUrl
        this.gvlReadCallback = callback
        webview.loadUrl(htmlUrl)
    }

    /**
     * Returns null when the uri is null, the parameter is absent, or its value is not an integer,
     * such as "4a".
     */
    private fun getTcfPolicyVersion(uri: Uri?): Int? {
        uri?.let {
            if (it.queryParameterNames?.contains(QUERY_TCF_POLICY_VERSION) == true) {
                try {
                    return it.getQueryParameter(QUERY_TCF_POLICY_VERSION)?.let { value -> Integer.parseInt(value) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
        }
        return null
    }

    companion object {
        private const val CMP_SCHEME = "cmpsdk"
        private const val HOST_LANGUAGE_READY = "languageReady"
        private const val HOST_GVL_READY = "gvlReady"
        private const val QUERY_TCF_POLICY_VERSION = "tcfPolicyVersion"
    }

}
