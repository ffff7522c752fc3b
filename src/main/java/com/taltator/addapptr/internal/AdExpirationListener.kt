package com.taltator.addapptr.internal

internal interface AdExpirationListener {
    fun onAdExpired()
}
