package com.taltator.addapptr.internal.module

import android.content.Context
import android.content.SharedPreferences

/** The SDK's own preferences file; set up by AATKit.init. */
internal object SharedPreferencesHelper {
    private const val PREFERENCES_NAME = "aatkit_preferences"
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun read(key: String, defaultValue: String?): String? = preferences?.getString(key, defaultValue) ?: defaultValue

    fun write(key: String, value: String?) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    fun remove(key: String) {
        preferences?.edit()?.remove(key)?.apply()
    }
}
