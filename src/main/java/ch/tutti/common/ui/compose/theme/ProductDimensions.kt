/*
 * Defines spacing sizes on an 8 dp grid and hands them to composables through a composition local.
 * ProvideProductDimensions binds a dimensions object to LocalProductDimensions for its content.
 * Readers outside any provider get ProductDimensionsWrapper, which is the ProductDimensions object
 * itself.
 */
package ch.tutti.common.ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

object ProductDimensions {
    /**
     * Each value is the named multiple of 8 dp: THREE_AND_HALF is 3.5 × 8 = 28 dp, and this one is
     * 8 / 16 = 0.5 dp. lazy computes each value on its first read.
     */
    val ONE_SIXTEENTH_GRID_UNIT by lazy { 0.5f.dp }
    val QUARTER_GRID_UNIT by lazy { 2.dp }
    val HALF_GRID_UNIT by lazy { 4.dp }
    val THREE_QUARTERS_GRID_UNIT by lazy { 6.dp }
    val ONE_GRID_UNIT by lazy { 8.dp }
    val ONE_AND_HALF_GRID_UNIT by lazy { 12.dp }
    val TWO_GRID_UNIT by lazy { 16.dp }
    val TWO_AND_HALF_GRID_UNIT by lazy { 20.dp }
    val THREE_GRID_UNIT by lazy { 24.dp }
    val THREE_AND_HALF_GRID_UNIT by lazy { 28.dp }
    val FOUR_GRID_UNIT by lazy { 32.dp }
    val FIVE_GRID_UNIT by lazy { 40.dp }
    val SIX_GRID_UNIT by lazy { 48.dp }
    val SEVEN_GRID_UNIT by lazy { 56.dp }
    val EIGHT_GRID_UNIT by lazy { 64.dp }
    val NINE_GRID_UNIT by lazy { 72.dp }
    val TEN_GRID_UNIT by lazy { 80.dp }
    val ELEVEN_GRID_UNIT by lazy { 88.dp }
    val TWELVE_GRID_UNIT by lazy { 96.dp }
    val FOURTEEN_GRID_UNIT by lazy { 112.dp }
    val SIXTEEN_GRID_UNIT by lazy { 128.dp }
    val SIXTEEN_AND_HALF_GRID_UNIT by lazy { 132.dp }
    val EIGHTEEN_AND_HALF_GRID_UNIT by lazy { 148.dp }
    val TWENTY_GRID_UNIT by lazy { 160.dp }
    val TWENTY_ONE_GRID_UNIT by lazy { 168.dp }
    val TWENTY_TWO_GRID_UNIT by lazy { 176.dp }
    val TWENTY_TWO_AND_HALF_GRID_UNIT by lazy { 180.dp }
    val TWENTY_EIGHT_GRID_UNIT by lazy { 224.dp }
    val THIRTY_FIVE_GRID_UNIT by lazy { 280.dp }
    val THIRTY_SIX_GRID_UNIT by lazy { 288.dp }
}

val ProductDimensionsWrapper = ProductDimensions

/**
 * Because the local is static, changing the provided value recomposes the whole provided subtree,
 * not just the readers.
 */
val LocalProductDimensions = staticCompositionLocalOf { ProductDimensionsWrapper }

@Composable
fun ProvideProductDimensions(
    dimensions: ProductDimensions,
    content: @Composable () -> Unit
) {
    // remember has no keys, so it keeps the instance from the first composition for as long as
    // this call stays in the composition.
    val dimensionsPalette = remember { dimensions }

    CompositionLocalProvider(
        LocalProductDimensions provides dimensionsPalette,
        content = content
    )
}
