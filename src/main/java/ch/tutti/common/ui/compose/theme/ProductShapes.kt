/*
 * Wraps Material shapes for the theme and publishes them through LocalProductShapes. small, medium
 * and large read through to the wrapped Shapes. The companion's fixed rounded shapes do not depend
 * on it, and the default instance wraps Material's default Shapes.
 */
package ch.tutti.common.ui.compose.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

data class ProductShapes(val material: Shapes) {
    val small: CornerBasedShape
        get() = material.small

    val medium: CornerBasedShape
        get() = material.medium

    val large: CornerBasedShape
        get() = material.large

    companion object {
        val SmallRounded: RoundedCornerShape = RoundedCornerShape(4.dp)
        val MediumRounded: RoundedCornerShape = RoundedCornerShape(12.dp)
        /**
         * Rounds only the top corners, by 12 dp. Start and end follow layout direction, so they
         * swap in right-to-left layouts.
         */
        val LargeRounded: RoundedCornerShape = RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 12.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        )
    }
}

val productShapesWrapper = ProductShapes(Shapes())

val LocalProductShapes = staticCompositionLocalOf { productShapesWrapper }

@Composable
fun ProvideProductShapes(
    shapes: ProductShapes,
    content: @Composable () -> Unit
) {
    // remember has no keys, so it keeps the first shapes passed here for as long as this call
    // stays in the composition.
    val productShapes = remember { shapes }

    CompositionLocalProvider(
        LocalProductShapes provides productShapes,
        content = content
    )
}
