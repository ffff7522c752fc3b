/*
 * Builds a cURL command line from each outgoing request and hands it to print, then passes the
 * request on unchanged. The command holds the method, every header, the body with its content
 * type, and the URL.
 */
package ch.tutti.data.api.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.nio.charset.Charset
import okio.Buffer

class CurlLoggerInterceptor(private val tag: String = "CURL") : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request()
        // The body is copied into a Buffer and decoded with its declared charset, or UTF-8 if none
        // is declared. A body with no content type adds nothing to the command.
        val compositeData = builder.body?.run {
            val bodyBuffer = Buffer().also { writeTo(it) }
            contentType()
                ?.let { type ->
                    createHeader("Content-Type", "${contentType()}") + " -d '${bodyBuffer.readString(type.charset(UTF8) ?: UTF8)}'"
                }
        }.orEmpty()

        val headers = builder.headers.names().map { name -> name to builder.header(name) }
        val header = headers.joinToString(separator = " ") { (name, value) -> createHeader(name = name, value = value) }
        val url = builder.url.toString()
        val method = builder.method.uppercase()

        print(tag, url, "cURL -X $method $header $compositeData \"${builder.url}\"  -L")

        return chain.proceed(builder)
    }
}

private val UTF8: Charset = Charsets.UTF_8

private fun createHeader(name: String, value: String?): String = "-H '$name: $value'"

/**
 * Logging is off in release builds: the line is dropped.
 */
@Suppress("UNUSED_PARAMETER")
private fun print(tag: String, url: String, message: String) = Unit
