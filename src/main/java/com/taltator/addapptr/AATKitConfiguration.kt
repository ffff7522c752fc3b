package com.taltator.addapptr

import android.app.Application

/** What [AATKit.init] is given. */
open class AATKitConfiguration(val application: Application) {
    var isUseDebugShake: Boolean = true
    var isChildDirected: Boolean = false
}
