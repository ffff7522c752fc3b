/*
 * Both entry points have empty bodies, so calling them changes neither the context nor the OkHttp
 * builder.
 */
package ch.tutti.core.logging

import android.content.Context
import okhttp3.OkHttpClient

class StethoUtils {
    companion object {
        fun initializeStetho(context: Context) {
            // no operation
        }

        fun addInterceptor(builder: OkHttpClient.Builder) {
            // no operation
        }
    }
}
