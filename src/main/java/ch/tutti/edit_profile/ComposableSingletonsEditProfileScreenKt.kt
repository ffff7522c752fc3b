/*
 * Keeps one instance of each composable content block as an object field, so every caller shares
 * the same lambda instead of building a new one on each composition. One field draws a grey
 * back-arrow icon. Two fields take an AnimatedVisibilityScope receiver and show either
 * ErrorScreenGeneric or ShimmerScreen. The rest take a LazyItemScope receiver and serve as lazy
 * list item bodies, and lambda_16 calls lambda_6 through lambda_15 as the ten items of a full-size
 * LazyColumn.
 */
package ch.tutti.edit_profile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.widgets.ShimmerCard

@Suppress("ktlint:standard:function-naming", "LambdaParameterInRestartableEffect")
internal object `ComposableSingletons$EditProfileScreenKt` {
    /**
     * The content description "back" is the text that accessibility services read, since the icon
     * has no visible label.
     */
    val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "back",
            tint = AtomColors.Shades.greyscale30,
        )
    }

    /**
     * Because of the AnimatedVisibilityScope receiver, this block and lambda_3 can only be invoked
     * inside an AnimatedVisibility content slot.
     */
    val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit = {
        ErrorScreenGeneric()
    }

    val lambda_3: @Composable AnimatedVisibilityScope.() -> Unit = {
        ShimmerScreen()
    }

    val lambda_4: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
    }

    val lambda_5: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.SIX_GRID_UNIT))
    }

    /**
     * The first placeholder card has a fixed 100.dp height, while the four cards after it take
     * SEVEN_GRID_UNIT from the theme.
     */
    val lambda_6: @Composable LazyItemScope.() -> Unit = {
        ShimmerCard(height = 100.dp)
    }

    val lambda_7: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }

    val lambda_8: @Composable LazyItemScope.() -> Unit = {
        ShimmerCard(height = ProductTheme.dimensions.SEVEN_GRID_UNIT)
    }

    val lambda_9: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }

    val lambda_10: @Composable LazyItemScope.() -> Unit = {
        ShimmerCard(height = ProductTheme.dimensions.SEVEN_GRID_UNIT)
    }

    val lambda_11: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }

    val lambda_12: @Composable LazyItemScope.() -> Unit = {
        ShimmerCard(height = ProductTheme.dimensions.SEVEN_GRID_UNIT)
    }

    val lambda_13: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }

    val lambda_14: @Composable LazyItemScope.() -> Unit = {
        ShimmerCard(height = ProductTheme.dimensions.SEVEN_GRID_UNIT)
    }

    val lambda_15: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }

    /**
     * The list uses TWO_GRID_UNIT padding on both sides, and the bottom uses TEN_GRID_UNIT rather
     * than the THREE_GRID_UNIT used at the top.
     */
    val lambda_16: @Composable () -> Unit = {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding =
                PaddingValues(
                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                    top = ProductTheme.dimensions.THREE_GRID_UNIT,
                    end = ProductTheme.dimensions.TWO_GRID_UNIT,
                    bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
                ),
        ) {
            // Items alternate between a card and a TWO_GRID_UNIT spacer. The lambda_6 card comes
            // first, then the lambda_7 spacer, then the lambda_8, 10, 12 and 14 cards, each
            // followed by the lambda_9, 11, 13 and 15 spacers. That gives five cards and five
            // spacers, with a spacer as the last item.
            item { lambda_6() }
            item { lambda_7() }
            item { lambda_8() }
            item { lambda_9() }
            item { lambda_10() }
            item { lambda_11() }
            item { lambda_12() }
            item { lambda_13() }
            item { lambda_14() }
            item { lambda_15() }
        }
    }
}
