// Stand-in for the app's backend (REST under /v{apiVersion}/, GraphQL, messaging) and the SDKs' hosts:
// a small HTTP server on 127.0.0.1 over one in-memory Store seeded from seed.json. Test code only.
package ch.tutti.stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.OutputStream
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * A set of endpoints. Each part adds one file under stubs/server with a class (or object) named `...Routes`
 * in this package that implements RouteSet; start() finds and installs them all.
 */
interface RouteSet {
    fun install(server: StandInServer)
}

/** Thrown by a handler to answer with an error status and body. */
class HttpError(val status: Int, val body: Any? = null) : RuntimeException("HTTP $status")

/** An answer with its own status, content type or raw bytes. */
class Reply(val status: Int = 200, val body: Any? = null, val contentType: String = "application/json; charset=utf-8")

/** A streamed answer (one line at a time, chunked); the writer runs on the request's thread until it returns. */
class Stream(val writer: (StreamOut) -> Unit)

/** Where a [Stream] writes its lines (one JSON value a line). */
interface StreamOut {
    fun line(json: Any?)
}

private class LineWriter(private val out: OutputStream) : StreamOut {
    override fun line(json: Any?) {
        out.write((StandInServer.gson.toJson(json) + "\n").toByteArray())
        out.flush()
    }
}

class Call(val exchange: HttpExchange, val server: StandInServer, val path: String, val pathParams: Map<String, String>) {
    val method: String get() = exchange.requestMethod
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
    val body: ByteArray by lazy { exchange.requestBody.readBytes() }
    private val contentType get() = exchange.requestHeaders.getFirst("Content-Type") ?: ""

    /** Form fields (url-encoded body, or the text parts of a multipart body), then the query. */
    val form: Map<String, String> by lazy {
        when {
            contentType.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body))
            contentType.startsWith("multipart/") -> multipart().filter { it.value.filename == null }.mapValues { String(it.value.data) }
            else -> emptyMap()
        }
    }

    val json: JsonElement? by lazy { if (body.isEmpty()) null else runCatching { JsonParser.parseString(String(body)) }.getOrNull() }
    val jsonObject: JsonObject get() = json?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun param(name: String): String? = form[name] ?: query[name]
    fun required(name: String): String = param(name)?.takeIf { it.isNotEmpty() }
        ?: throw HttpError(400, Errors.body(ErrorCodes.HTTP_BAD_REQUEST, "missing $name", listOf(name to "missing")))

    val store: Store get() = server.store
    val user: Store.User? get() = store.userForToken(header("X-Tutti-Auth"))
    fun requireUser(): Store.User = user ?: throw HttpError(401, Errors.body(ErrorCodes.HTTP_UNAUTHORIZED, "not logged in"))

    class Part(val filename: String?, val contentType: String?, val data: ByteArray)

    fun multipart(): Map<String, Part> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return emptyMap()
        val text = String(body, Charsets.ISO_8859_1)
        val parts = HashMap<String, Part>()
        for (chunk in text.split("--$boundary")) {
            val headerEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val headers = chunk.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val filename = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            val type = Regex("(?i)content-type:\\s*(\\S+)").find(headers)?.groupValues?.get(1)
            val data = chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            parts[name] = Part(filename, type, data)
        }
        return parts
    }

    companion object {
        fun parseForm(raw: String?): Map<String, String> =
            if (raw.isNullOrEmpty()) emptyMap() else raw.split('&').filter { it.isNotEmpty() }.associate {
                val k = it.substringBefore('='); val v = it.substringAfter('=', "")
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
    }
}

class StandInServer private constructor(val store: Store) {
    private class Route(val method: String, val pattern: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Any?)

    private val routes = mutableListOf<Route>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** The same routes over TLS, for an SDK that speaks only https (AppsFlyer). */
    private val https: HttpsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val port: Int get() = http.address.port
    /** False once stop() was called; streams end then. */
    @Volatile var running = false
        private set
    /** The server's root, e.g. http://127.0.0.1:PORT (no trailing slash). */
    val url: String get() = "http://127.0.0.1:$port"
    /** The API base URL as Environment.apiUrl holds it; the app adds "/v{apiVersion}/". */
    val apiUrl: String get() = url
    /** The base that stands for the SDKs' hosts. */
    val sdkUrl: String get() = "$url/sdk"
    /** The TLS listener's root, e.g. https://127.0.0.1:PORT2, for an SDK that speaks only https. */
    val httpsUrl: String get() = "https://127.0.0.1:${https.address.port}"
    /** Every request seen, "METHOD /path", for tests that check a call was made. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /**
     * Registers a handler. [pattern] is a path like "account/profile.json" or "messaging/blocks/{id}". A
     * pattern without a leading "/v" is matched under any /v{N}/ prefix (the app's relative and absolute
     * /v10/ paths both land there); a pattern starting with "/" (e.g. "/sdk/...") is matched as is.
     * The handler returns a JSON-able value (200), null/Unit (200, empty body), a [Reply] or a [Stream],
     * or throws [HttpError].
     */
    fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        val names = mutableListOf<String>()
        val body = Regex("\\{(\\w+)}|[^{]+").findAll(pattern.trim('/')).joinToString("") { m ->
            if (m.groupValues[1].isNotEmpty()) { names += m.groupValues[1]; "([^/]+)" } else Regex.escape(m.value)
        }
        val prefix = if (pattern.startsWith("/")) "/" else "/v\\d+/"
        val trailing = if (pattern.endsWith("/") && pattern.length > 1) "/?" else ""
        routes.removeAll { it.method == method && it.pattern == pattern }
        routes += Route(method, pattern, Regex(prefix + body + trailing), names, handler)
    }

    private val graphQlOperations = LinkedHashMap<String, (Call, JsonObject) -> Any?>()

    /**
     * Registers a GraphQL operation by its name in the document (e.g. "GetFeaturedCategories") and,
     * optionally, by its first root field (used when a request's operation has another name). The handler
     * gets the variables and returns the "data" object; an [HttpError] it throws becomes a GraphQL error.
     */
    fun graphql(operationName: String, rootField: String? = null, handler: (Call, JsonObject) -> Any?) {
        graphQlOperations[operationName] = handler
        if (rootField != null) graphQlOperations.putIfAbsent("field:$rootField", handler)
    }

    private fun graphQlCall(c: Call): Any? {
        val body = if (c.method == "GET") JsonObject().apply {
            c.query["operationName"]?.let { addProperty("operationName", it) }
            c.query["query"]?.let { addProperty("query", it) }
            c.query["variables"]?.let { add("variables", JsonParser.parseString(it)) }
        } else c.jsonObject
        val document = body.get("query")?.takeUnless { it.isJsonNull }?.asString ?: ""
        val name = body.get("operationName")?.takeUnless { it.isJsonNull }?.asString
            ?: Regex("(?:query|mutation)\\s+(\\w+)").find(document)?.groupValues?.get(1)
        val rootField = Regex("^[^{]*\\{\\s*(\\w+)").find(document)?.groupValues?.get(1)
        val handler = graphQlOperations[name] ?: graphQlOperations["field:$rootField"]
            ?: return mapOf("errors" to listOf(mapOf("message" to "Unknown operation $name")))
        val vars = body.get("variables")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        return try {
            mapOf("data" to handler(c, vars))
        } catch (e: HttpError) {
            val message = ((e.body as? Map<*, *>)?.get("message") as? Map<*, *>)?.get("message") ?: "error ${e.status}"
            val code = if (e.status == 401) "ERROR_AUTHENTICATION_FAILED" else "UNKNOWN"
            mapOf("data" to null, "errors" to listOf(mapOf("message" to message, "extensions" to mapOf("code" to code))))
        }
    }

    fun get(pattern: String, handler: (Call) -> Any?) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Any?) = route("POST", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Any?) = route("DELETE", pattern, handler)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.replace(Regex("/{2,}"), "/").let { p -> p.split('/').joinToString("/") { URLDecoder.decode(it, "UTF-8") } }
            requests += "${ex.requestMethod} $path"
            val matches = routes.mapNotNull { r -> r.regex.matchEntire(path)?.let { r to it } }
            val hit = matches.firstOrNull { it.first.method == ex.requestMethod }
            val result: Any? = try {
                when {
                    hit == null && matches.isNotEmpty() -> throw HttpError(405, Errors.body(ErrorCodes.HTTP_METHOD_NOT_ALLOWED, "method not allowed"))
                    hit == null -> throw HttpError(404, Errors.body(ErrorCodes.HTTP_NOT_FOUND, "no such endpoint: $path"))
                    store.maintenance && !path.startsWith("/sdk/") && path != "/" ->
                        throw HttpError(503, mapOf("error" to mapOf("code" to "MAINTENANCE_MODE", "message" to store.maintenanceMessage), "url" to store.maintenanceUrl))
                    else -> {
                        val (route, m) = hit
                        val call = Call(ex, this, path, route.names.zip(m.groupValues.drop(1)).toMap())
                        synchronized(store) { route.handler(call) }
                    }
                }
            } catch (e: HttpError) {
                Reply(e.status, e.body)
            }
            send(ex, result)
        } catch (t: Throwable) {
            runCatching { send(ex, Reply(500, Errors.body(ErrorCodes.HTTP_INTERNAL_SERVER_ERROR, t.toString()))) }
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, result: Any?) {
        when (result) {
            is Stream -> {
                ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                ex.sendResponseHeaders(200, 0)
                runCatching { result.writer(LineWriter(ex.responseBody)) }
            }
            is Reply -> write(ex, result.status, result.body, result.contentType)
            else -> write(ex, 200, result, "application/json; charset=utf-8")
        }
    }

    private fun write(ex: HttpExchange, status: Int, body: Any?, contentType: String) {
        val bytes = when (body) {
            null, Unit -> ByteArray(0)
            is ByteArray -> body
            is String -> if (contentType.startsWith("application/json")) gson.toJson(body).toByteArray() else body.toByteArray()
            else -> gson.toJson(body).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", contentType)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    /** Installs the core endpoints and every RouteSet found in this package, then listens. */
    private fun open(): StandInServer {
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        http.createContext("/") { handle(it) }
        post("graphql") { graphQlCall(it) }
        get("graphql") { graphQlCall(it) }
        for (set in findRouteSets()) set.install(this)
        http.start()
        https.httpsConfigurator = HttpsConfigurator(tls)
        https.executor = http.executor
        https.createContext("/") { handle(it) }
        https.start()
        running = true
        return this
    }

    /** TLS over sockets that connect to loopback addresses only. */
    private class LoopbackOnly(private val tls: SSLSocketFactory) : SSLSocketFactory() {
        override fun createSocket(): Socket = object : Socket() {
            override fun connect(endpoint: SocketAddress, timeout: Int) {
                if ((endpoint as? InetSocketAddress)?.address?.isLoopbackAddress != true) throw ConnectException("no outside host here: $endpoint")
                super.connect(endpoint, timeout)
            }
        }
        override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket = tls.createSocket(s, host, port, autoClose)
        override fun createSocket(host: String, port: Int) = createSocket(createSocket().apply { connect(InetSocketAddress(host, port)) }, host, port, true)
        override fun createSocket(host: String, port: Int, localHost: InetAddress?, localPort: Int) = createSocket(host, port)
        override fun createSocket(host: InetAddress, port: Int) = createSocket(host.hostAddress, port)
        override fun createSocket(host: InetAddress, port: Int, localHost: InetAddress?, localPort: Int) = createSocket(host.hostAddress, port)
        override fun getDefaultCipherSuites(): Array<String> = tls.defaultCipherSuites
        override fun getSupportedCipherSuites(): Array<String> = tls.supportedCipherSuites
    }

    /** Points the app at this server: the API base URL and the SDKs' hosts (tutti.sdk.https.url: the TLS listener). */
    fun setSystemProperties(): StandInServer {
        System.setProperty("tutti.api.url", apiUrl)
        System.setProperty("tutti.sdk.url", sdkUrl)
        System.setProperty("tutti.sdk.https.url", httpsUrl)
        // This JVM's https connections go to loopback alone (nothing calls outside hosts) and trust the listener's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(LoopbackOnly(tls.socketFactory))
        return this
    }

    fun stop() {
        running = false
        http.stop(0)
        https.stop(0)
        if (System.getProperty("tutti.api.url") == apiUrl) {
            System.clearProperty("tutti.api.url"); System.clearProperty("tutti.sdk.url"); System.clearProperty("tutti.sdk.https.url")
        }
    }

    companion object {
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        /** One certificate a JVM: every server's TLS listener uses it, so the trust stays right whichever server the app is pointed at. */
        private val tls: SSLContext by lazy { selfSignedTls() }

        /** A TLS context with a key and certificate for 127.0.0.1 that keytool makes at start, trusting that certificate alone. */
        private fun selfSignedTls(): SSLContext {
            val file = File(java.nio.file.Files.createTempDirectory("stand-in-tls").toFile(), "stand-in.p12")
            val password = "stand-in"
            val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "stand-in",
                "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30",
                "-keystore", file.path, "-storetype", "PKCS12", "-storepass", password).redirectErrorStream(true).start()
            check(keytool.waitFor() == 0) { "keytool: " + keytool.inputStream.bufferedReader().readText() }
            val keys = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password.toCharArray()) } }
            val trusted = KeyStore.getInstance("PKCS12").apply { load(null); setCertificateEntry("stand-in", keys.getCertificate("stand-in")) }
            return SSLContext.getInstance("TLS", "SunJSSE").apply {
                init(KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keys, password.toCharArray()) }.keyManagers,
                    TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(trusted) }.trustManagers, null)
            }
        }

        /** Starts a server on a free port of 127.0.0.1, seeded from seed.json, and points the app at it (setSystemProperties). */
        @JvmStatic
        @JvmOverloads
        fun start(seed: String = loadSeed()): StandInServer = StandInServer(Store(seed)).open().setSystemProperties()

        /**
         * The seed data: system property tutti.stub.seed (a file), the classpath resource
         * ch/tutti/stubs/server/seed.json, or stubs/server/seed.json under the working directory or its parents.
         */
        @JvmStatic
        fun loadSeed(): String {
            System.getProperty("tutti.stub.seed")?.let { return File(it).readText() }
            StandInServer::class.java.getResourceAsStream("seed.json")?.use { return it.readBytes().toString(Charsets.UTF_8) }
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                File(dir, "stubs/server/seed.json").takeIf { it.isFile }?.let { return it.readText() }
                dir = dir.parentFile
            }
            error("seed.json not found (set -Dtutti.stub.seed=/path/to/seed.json)")
        }

        private fun findRouteSets(): List<RouteSet> {
            val pkg = StandInServer::class.java.`package`.name
            val dir = pkg.replace('.', '/')
            val loader = StandInServer::class.java.classLoader
            val names = sortedSetOf<String>()
            for (url in loader.getResources(dir).toList()) {
                when (url.protocol) {
                    "file" -> File(url.toURI()).list()?.forEach { names += it }
                    "jar" -> java.util.jar.JarFile(url.path.substringAfter("file:").substringBefore("!")).use { jar ->
                        jar.entries().toList().map { it.name }.filter { it.startsWith("$dir/") && !it.substring(dir.length + 1).contains('/') }
                            .forEach { names += it.substringAfterLast('/') }
                    }
                }
            }
            return names.filter { it.endsWith("Routes.class") }.mapNotNull { n ->
                val cls = runCatching { Class.forName("$pkg.${n.removeSuffix(".class")}", true, loader) }.getOrNull() ?: return@mapNotNull null
                if (!RouteSet::class.java.isAssignableFrom(cls)) return@mapNotNull null
                (runCatching { cls.getField("INSTANCE").get(null) }.getOrNull() ?: cls.getDeclaredConstructor().newInstance()) as RouteSet
            }
        }

        /** Runs the server as its own process; prints its URL and serves until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start()
            println("stand-in server: ${server.url} (tutti.api.url=${server.apiUrl}, tutti.sdk.url=${server.sdkUrl})")
            Thread.currentThread().join()
        }
    }
}

/** Error bodies shaped as the client's ErrorBodyDto / ActionErrorDto parse them. */
object Errors {
    fun body(code: ErrorCodes, message: String, parameters: List<Pair<String, String>> = emptyList(), error: String = code.name) = mapOf(
        "api" to mapOf("error" to code.name, "message" to message),
        "message" to mapOf("error" to error, "message" to message),
        "parameters" to parameters.map { (p, m) -> mapOf("parameter" to p, "error" to "invalid", "message" to m) },
    )

    fun fields(parameters: List<Pair<String, String>>) =
        HttpError(400, body(ErrorCodes.HTTP_BAD_REQUEST, parameters.joinToString { it.second }, parameters))

    fun notFound(what: String) = HttpError(404, body(ErrorCodes.HTTP_NOT_FOUND, "$what not found"))
    fun forbidden(message: String, error: String = ErrorCodes.HTTP_FORBIDDEN.name) = HttpError(403, body(ErrorCodes.HTTP_FORBIDDEN, message, error = error))
    fun conflict(message: String, code: String = "UNKNOWN") = HttpError(409, mapOf("code" to code, "message" to message))
}

/** The names of the client's ErrorEnum that this server sends. */
enum class ErrorCodes { HTTP_BAD_REQUEST, HTTP_UNAUTHORIZED, HTTP_FORBIDDEN, HTTP_NOT_FOUND, HTTP_METHOD_NOT_ALLOWED, HTTP_INTERNAL_SERVER_ERROR }
