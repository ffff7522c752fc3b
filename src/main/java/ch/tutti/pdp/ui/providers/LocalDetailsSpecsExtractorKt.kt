/*
 * Composition local holding the DetailsSpecsExtractor; reading it with nothing provided throws an
 * error.
 */
package ch.tutti.pdp.ui.providers

import androidx.compose.runtime.compositionLocalOf

import ch.tutti.pdp.ui.specs.DetailsSpecsExtractor

val LocalDetailsSpecsExtractor =
    compositionLocalOf<DetailsSpecsExtractor> { error("No DetailsSpecsExtractor provided") }
