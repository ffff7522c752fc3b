package ch.brivetro.digital.audience

import android.content.Context
import android.os.Handler
import android.os.Looper
import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.managers.AsyncManager
import ch.brivetro.digital.network.OkHttpProvider
import ch.brivetro.digital.utils.LogUtils
import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Gives the audiences of a user: from the day's cache, else (when the SDK may track) from the
 * settings' rpc method "audiences", whose answer is cached.
 */
class AudienceProvider(context: Context) {

    interface AudienceCallback {
        fun onResponse(audiences: Map<String, Any>)
    }

    private val cache = AudienceCache(context)
    private val gson = Gson()

    fun clearCache() {
        cache.clearCache()
    }

    fun getAudiences(userId: String, callback: AudienceCallback) {
        val clientRef = BeagleNative.getClientRef()
        cache.readFromCache(userId, clientRef, object : AudienceCache.ReadFromCacheListener {
            override fun onRead(audiences: Audiences?) {
                if (audiences != null || !BeagleNative.canTrack()) {
                    callback.onResponse(audiences.toResponse())
                } else {
                    fetch(userId, clientRef, callback)
                }
            }
        })
    }

    private fun fetch(userId: String, clientRef: String, callback: AudienceCallback) {
        val url = BeagleNative.getRpcsEndpointUrl(RPC_AUDIENCES)?.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("userId", userId)
            ?.addQueryParameter("clientRef", clientRef)
            ?.build()
        AsyncManager.getInstance().runAsync {
            val audiences = runCatching {
                if (url == null) return@runCatching null
                OkHttpProvider.getInstance().okHttpClient.newCall(Request.Builder().url(url).get().build())
                    .execute().use { response ->
                        if (response.isSuccessful) gson.fromJson(response.body?.string(), Audiences::class.java) else null
                    }
            }.onFailure { t -> LogUtils.log(TAG, "Error fetching audiences", t) }.getOrNull()
            audiences?.let { cache.saveToCache(userId, clientRef, it) }
            Handler(Looper.getMainLooper()).post { callback.onResponse(audiences.toResponse()) }
        }
    }

    private fun Audiences?.toResponse(): Map<String, Any> =
        mapOf(AUDIENCES to (this?.audiences ?: emptyList<String>()))

    companion object {
        private const val TAG = "AudienceProvider"
        private const val RPC_AUDIENCES = "audiences"
        private const val AUDIENCES = "audiences"
    }
}
