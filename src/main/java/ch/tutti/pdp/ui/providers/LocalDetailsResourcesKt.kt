/*
 * Composition local giving composables the DetailsResources; reading it without a provider throws.
 */
package ch.tutti.pdp.ui.providers

import androidx.compose.runtime.compositionLocalOf

import ch.tutti.pdp.ui.DetailsResources

val LocalDetailsResources =
    compositionLocalOf<DetailsResources> { error("No DetailsResources provided") }
