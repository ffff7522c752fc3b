package ch.tutti.common.ui.compose.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Thin wrapper that exposes the Material text styles.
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

/**
 * The product's heading sizes on Material's styles: Material's own headings (h2 60 sp, h3 48 sp) don't fit the screens
 * that use them (a profile card splits its 96 dp between a caption and an h2 count; a listing card gives its h3 price
 * a 26 sp line, as the report screen's 20 sp price has).
 */
val productTypographyWrapper = Typography().let { material ->
    ProductTypography(
        material.copy(
            h1 = material.h1.copy(fontSize = 28.sp),
            h2 = material.h2.copy(fontSize = 24.sp),
            h3 = material.h3.copy(fontSize = 20.sp),
            h4 = material.h4.copy(fontSize = 18.sp),
            h5 = material.h5.copy(fontSize = 16.sp),
            h6 = material.h6.copy(fontSize = 14.sp),
            subtitle1 = material.subtitle1.copy(fontSize = 12.sp),
        ),
    )
}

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
