package ch.tutti.common.ui.compose.theme

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Only the light palette exists; every slot not listed keeps the lightColors default.
 */
private val LightColorPalette: Colors = lightColors(
    primary = AtomColors.Shades.red50, // Primary CTA
    primaryVariant = AtomColors.Shades.red40, // Secondary CTA
    secondary = AtomColors.Shades.base50, // Important button
    secondaryVariant = AtomColors.Shades.base40, // Inverted important button
    background = AtomColors.System.surfaceDark, // Page background
    surface = AtomColors.System.surfaceLight, // Optional chips, cards background
    error = AtomColors.System.errorExtraLight, // Error message on background
    onPrimary = AtomColors.Shades.greyscale95, // On primary CTA
    onSecondary = AtomColors.Shades.greyscale60, // On important button
    onBackground = AtomColors.Shades.greyscale30, // On background (titles)
    onSurface = AtomColors.Shades.greyscale00, // On surface (optional links not underlined, clickable text, separators, hearts)
    onError = AtomColors.System.errorMain // On error (title)
)

val ProductLightColorsWrapper: Colors = LightColorPalette

/**
 * Static local: changing the provided value recomposes the whole subtree, not only readers, so it
 * should stay constant per screen.
 */
val LocalProductColors = staticCompositionLocalOf { ProductLightColorsWrapper }

@Composable
fun ProvideProductColors(
    colors: Colors,
    content: @Composable () -> Unit
) {
    // Keyed on nothing, so a different colors argument on recomposition is ignored and the first
    // palette stays provided.
    val colorPalette = remember { colors }

    CompositionLocalProvider(
        LocalProductColors provides colorPalette,
        content = content
    )
}
