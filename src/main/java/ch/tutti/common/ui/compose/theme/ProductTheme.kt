package ch.tutti.common.ui.compose.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Reads the product tokens provided by [AppTheme].
 */
object ProductTheme {
    val colors: Colors
        @Composable
        @ReadOnlyComposable
        get() = LocalProductColors.current

    val typography: ProductTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalProductTypography.current

    val shapes: ProductShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalProductShapes.current

    val dimensions: ProductDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalProductDimensions.current
}
