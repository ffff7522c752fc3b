package ch.tutti.data.api.network.interceptor

import ch.tutti.api.models.errors.CloudFlareErrorsDto
import ch.tutti.data.api.network.GeoBlockedException
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.nio.charset.Charset

/**
 * Compared exactly against error.code in the parsed body.
 */
private const val CLOUDFLARE_GEO_BLOCK_CODE = "unauthorized-session"

/**
 * Responsible to generate the correct repository error exceptions, according to given HTTP responses
 */
internal class GeoBlockingInterceptor(
    private val moshi: Moshi
) : Interceptor {

    /**
     * Only a 403 whose body matches the geo-block code throws; any other 403 is passed through so
     * later handling sees it.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        when (response.code) {
            HTTP_FORBIDDEN -> parseForbiddenException(response)
            else -> null
        }.also { exception ->
            if (exception != null) throw IOException(exception)
        }
        return response
    }

    private fun parseForbiddenException(response: Response) = extractErrorBody(response)
        ?.takeIf { it.error?.code == CLOUDFLARE_GEO_BLOCK_CODE }
        ?.let { GeoBlockedException }

    /**
     * Reading here peeks at the response body, so a plain 403 reaches callers with its body
     * still readable. Any read or parse failure is treated as no match.
     */
    private fun extractErrorBody(response: Response): CloudFlareErrorsDto? {
        try {
            return response.body?.source()
                ?.peek()
                ?.readString(charset = Charset.defaultCharset())
                ?.takeUnless { it.isEmpty() }
                ?.let { data ->
                    moshi.adapter(CloudFlareErrorsDto::class.java)
                        .fromJson(data)
                }
        } catch (nonFatal: Exception) {
            return null
        }
    }
}
