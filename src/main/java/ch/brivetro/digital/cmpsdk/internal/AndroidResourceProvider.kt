package ch.brivetro.digital.cmpsdk.internal

import android.content.Context
import androidx.annotation.StringRes

/** Reads the SDK's strings for presenters and providers that hold no Context themselves. */
internal class AndroidResourceProvider(context: Context) {
    private val context = context.applicationContext

    fun getString(@StringRes id: Int): String = context.getString(id)
}
