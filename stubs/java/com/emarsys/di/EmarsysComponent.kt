// Stand-in for the Emarsys SDK's component check (com.emarsys:emarsys-sdk, not served): set up once
// Emarsys.setup was given a config.
package com.emarsys.di

import com.emarsys.Emarsys

fun isEmarsysComponentSetup(): Boolean = Emarsys.config != null
