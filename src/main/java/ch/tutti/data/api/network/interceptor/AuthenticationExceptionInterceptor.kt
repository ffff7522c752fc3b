/*
 * Checks the status of each response once the call has gone through. For 401 and 403 it builds an
 * authentication exception from the parsed error body and throws it wrapped in IOException. Any
 * other status returns the response unchanged. Both status branches share extractErrorBody, which
 * reads the body as text and parses it with Moshi.
 */
package ch.tutti.data.api.network.interceptor

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.data.api.network.AuthenticationException
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.nio.charset.Charset

/**
 * Responsible to generate the correct repository error exceptions, according to given HTTP responses
 */
internal class AuthenticationExceptionInterceptor(
    private val moshi: Moshi
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The when yields either an exception or null, and only a non-null result is thrown. It is
        // wrapped in IOException, so callers find the authentication exception as its cause.
        when (response.code) {
            HTTP_UNAUTHORIZED -> parseUnauthorizedException(response)
            HTTP_FORBIDDEN -> parseForbiddenException(response)
            else -> null // Throw repository exceptions only for full auth failures.
        }.also { exception ->
            if (exception != null) throw IOException(exception)
        }
        return response
    }

    private fun parseUnauthorizedException(response: Response): AuthenticationException.UnauthorizedException {
        val errorBody: ErrorBodyDto? = extractErrorBody(response = response)
        return AuthenticationException.UnauthorizedException(null, errorBody)
    }

    private fun parseForbiddenException(response: Response): AuthenticationException.ForbiddenException {
        val errorBody: ErrorBodyDto? = extractErrorBody(response = response)
        return AuthenticationException.ForbiddenException(null, errorBody)
    }

    /**
     * A missing body, an empty body or any read or parse failure gives null. The exception is then
     * still thrown, just without an error body.
     */
    private fun extractErrorBody(response: Response): ErrorBodyDto? = try {
        response.body?.source()
            ?.readString(charset = Charset.defaultCharset())
            ?.takeUnless { it.isEmpty() }
            ?.let { data ->
                moshi.adapter(ErrorBodyDto::class.java)
                    .fromJson(data)
            }
    } catch (nonFatal: Exception) {
        println(nonFatal)
        null
    }
}
