package ch.tutti.common.ui.compose.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/**
 * Thin wrapper that exposes the Material text styles unchanged.
 */
data class ProductTypography(val material: Typography) {
    val h1: TextStyle get() = material.h1
    val h2: TextStyle get() = material.h2
    val h3: TextStyle get() = material.h3
    val h4: TextStyle get() = material.h4
    val h5: TextStyle get() = material.h5
    val h6: TextStyle get() = material.h6
    val subtitle1: TextStyle get() = material.subtitle1
    val body1: TextStyle get() = material.body1
    val body2: TextStyle get() = material.body2
    val button: TextStyle get() = material.button
    val caption: TextStyle get() = material.caption
}

val productTypographyWrapper = ProductTypography(Typography())

val LocalProductTypography = staticCompositionLocalOf { productTypographyWrapper }

@Composable
fun ProvideProductTypography(
    typography: ProductTypography,
    content: @Composable () -> Unit
) {
    val productTypography = remember { typography }

    CompositionLocalProvider(
        LocalProductTypography provides productTypography,
        content = content
    )
}
