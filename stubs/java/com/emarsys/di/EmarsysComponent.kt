// Stand-in for the Emarsys SDK's component check (com.emarsys:emarsys-sdk, not served).
package com.emarsys.di

internal object EmarsysComponent {
    var isSetup: Boolean = false
}

fun isEmarsysComponentSetup(): Boolean = EmarsysComponent.isSetup
