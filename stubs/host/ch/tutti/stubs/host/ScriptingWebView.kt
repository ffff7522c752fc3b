// Stand-in for the script engine of a device's WebView, which Robolectric's WebView lacks. A Robolectric shadow of
// android.webkit.WebView (registered in src/test/resources/robolectric.properties, so for the tests and the start
// command): a page the app loads from its own resources (file:///android_res/...) with JavaScript on runs its inline
// scripts in Rhino, with the addJavascriptInterface objects (their @JavascriptInterface methods), window.location and
// XMLHttpRequest; evaluateJavascript answers the value as JSON; the page's navigations go to the WebViewClient's
// shouldOverrideUrlLoading, and onPageStarted/onPageFinished come around the page's scripts, as on a device.
// Every other page loads as in Robolectric's WebView (no script runs). Test code only.
package ch.tutti.stubs.host

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL
import org.mozilla.javascript.Context as Js

@Implements(WebView::class)
class ScriptingWebView : ShadowWebView() {

    @RealObject
    private lateinit var view: WebView
    private val main = Handler(Looper.getMainLooper())
    private val interfaces = mutableMapOf<String, Any>()
    /** The global scope of the page whose scripts run; null while none does. */
    private var page: Scriptable? = null

    @Implementation
    override fun addJavascriptInterface(obj: Any, name: String) {
        super.addJavascriptInterface(obj, name)
        interfaces[name] = obj
    }

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        super.loadUrl(url, additionalHttpHeaders)
        page = null
        val html = resourcePage(url) ?: return
        if (settings.javaScriptEnabled) main.post { open(url, html) }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val scope = page ?: return
        main.post {
            val value = engine.call { cx -> run(cx, scope, script, "evaluateJavascript")?.let { NativeJSON.stringify(cx, scope, it, null, null) } }
            callback?.onReceiveValue(value as? String ?: "null")
        }
    }

    /** A page of the app's resources, file:///android_res/{type}/{name}.{ext}, as a device serves it. */
    private fun resourcePage(url: String): String? {
        if (!url.startsWith(RESOURCES)) return null
        val (type, file) = url.removePrefix(RESOURCES).split('/', limit = 2).takeIf { it.size == 2 } ?: return null
        val res = view.context.resources
        val id = res.getIdentifier(file.substringBeforeLast('.'), type, view.context.packageName).takeIf { it != 0 } ?: return null
        return res.openRawResource(id).bufferedReader().use { it.readText() }
    }

    private fun open(url: String, html: String) {
        val client = webViewClient
        client?.onPageStarted(view, url, null)
        engine.call { cx ->
            val scope = cx.initStandardObjects()
            page = scope
            scope.put("__url", scope, url)
            scope.put("__navigate", scope, function(scope) { args -> main.post { navigate(Js.toString(args[0])) } })
            scope.put("__send", scope, function(scope) { args -> send(scope, args[0] as Scriptable, Js.toString(args[1]), URL(URL(url), Js.toString(args[2]))) })
            interfaces.forEach { (name, obj) -> scope.put(name, scope, bridge(cx, scope, obj)) }
            run(cx, scope, WINDOW, "window")
            SCRIPT.findAll(html).forEach { run(cx, scope, it.groupValues[1], url) }
        }
        client?.onPageFinished(view, url)
    }

    /** The page's script errors go to the console, as a device's do; they stop only that script. */
    private fun run(cx: Js, scope: Scriptable, script: String, source: String): Any? =
        runCatching { cx.evaluateString(scope, script, source, 1, null) }
            .onFailure { System.err.println("WebView console ($source): $it") }
            .getOrNull()?.takeUnless { it is Undefined }

    /** A page's navigation: the WebViewClient may take it; otherwise the WebView goes there. */
    private fun navigate(url: String) {
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        if (webViewClient?.shouldOverrideUrlLoading(view, request) != true) view.loadUrl(url)
    }

    /** XMLHttpRequest.send: the request goes out off the main thread; onload/onerror run on it, as the page's scripts do. */
    private fun send(scope: Scriptable, xhr: Scriptable, method: String, url: URL) {
        Thread {
            val answer = runCatching {
                with(url.openConnection() as HttpURLConnection) {
                    requestMethod = method
                    responseCode to ((if (responseCode < 400) inputStream else errorStream)?.bufferedReader()?.use { it.readText() } ?: "")
                }
            }
            main.post {
                if (page !== scope) return@post
                engine.call { cx ->
                    answer.onSuccess { (status, text) -> xhr.put("status", xhr, status); xhr.put("responseText", xhr, text) }
                    xhr.put("readyState", xhr, 4)
                    val handler = ScriptableObject.getProperty(xhr, if (answer.isSuccess) "onload" else "onerror")
                    if (handler is Function) runCatching { handler.call(cx, scope, xhr, emptyArray()) }
                        .onFailure { System.err.println("WebView console ($url): $it") }
                }
            }
        }.apply { isDaemon = true }.start()
    }

    /** An addJavascriptInterface object as the page sees it: its @JavascriptInterface methods. */
    private fun bridge(cx: Js, scope: Scriptable, obj: Any): Scriptable = cx.newObject(scope).also { o ->
        obj.javaClass.methods.filter { it.isAnnotationPresent(JavascriptInterface::class.java) }.forEach { m ->
            o.put(m.name, o, function(scope) { args ->
                val result = m.invoke(obj, *m.parameterTypes.mapIndexed { i, type -> Js.jsToJava(args.getOrNull(i), type) }.toTypedArray())
                Js.javaToJS(result, scope)
            })
        }
    }

    private fun function(scope: Scriptable, body: (Array<Any?>) -> Any?): BaseFunction =
        object : BaseFunction(scope, ScriptableObject.getFunctionPrototype(scope)) {
            override fun call(cx: Js, scope: Scriptable, thisObj: Scriptable?, args: Array<Any?>): Any? = body(args) ?: Undefined.instance
        }

    companion object {
        private const val RESOURCES = "file:///android_res/"
        private val SCRIPT = Regex("<script(?![^>]*\\ssrc=)[^>]*>(.*?)</script>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        private val engine = object : ContextFactory() {
            override fun onContextCreated(cx: Js) {
                super.onContextCreated(cx)
                cx.optimizationLevel = -1 // interpreted: the sandbox's class loader gets no generated classes
                cx.languageVersion = Js.VERSION_ES6
            }
        }
        /** The window members the host gives a page: window/self, location.href and XMLHttpRequest (open, send, onload/onerror). */
        private val WINDOW = """
            var window = this, self = this;
            var location = {};
            Object.defineProperty(location, "href", { get: function () { return __url; }, set: function (url) { __navigate(String(url)); } });
            function XMLHttpRequest() { this.readyState = 0; }
            XMLHttpRequest.prototype.open = function (method, url) { this.method = String(method); this.url = String(url); this.readyState = 1; };
            XMLHttpRequest.prototype.send = function () { __send(this, this.method, this.url); };
        """.trimIndent()
    }
}
