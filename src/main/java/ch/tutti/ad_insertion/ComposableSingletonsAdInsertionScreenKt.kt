/*
 * Holds prebuilt composable lambdas for the ad insertion screen: a close icon, the error and
 * loading content for animated visibility slots, spacer and info-text list items, and a
 * full-screen loading skeleton. Each lambda is stored in a val of a Kotlin object, so it is built
 * once when the object is first accessed and the same instance is returned on every read. Most of
 * them take a LazyItemScope receiver so that callers can pass them straight to a lazy list's item.
 * The skeleton lambda at the end composes a list from the card and spacer lambdas declared above
 * it.
 */
package ch.tutti.ad_insertion

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common.ui.compose.widgets.TextWithLink

// Shared composable lambdas of the ad insertion screen and its loading placeholder.
@Suppress("UnusedDeclaration", "ClassName")
object `ComposableSingletons$AdInsertionScreenKt` {
    /**
     * Close icon tinted with greyscale30; its content description is a fixed English string and
     * does not come from resources.
     */
    internal val `lambda-1`: @Composable() () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "Close",
            tint = AtomColors.Shades.greyscale30
        )
    }

    /**
     * Shown inside an animated visibility block, which supplies the receiver; it draws the generic
     * error screen with its default arguments.
     */
    internal val `lambda-2`: @Composable() AnimatedVisibilityScope.() -> Unit =
        @Composable {
            ErrorScreenGeneric()
        }

    /**
     * Loading content for the same kind of visibility block; ShimmerScreen is called with no
     * arguments.
     */
    internal val `lambda-3`: @Composable() AnimatedVisibilityScope.() -> Unit =
        @Composable {
            ShimmerScreen()
        }

    internal val `lambda-4`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }

    /**
     * Info footer list item whose text comes from a resource and is rendered by TextWithLink with
     * centred normal-weight subtitle styling.
     */
    internal val `lambda-5`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            // The two string arguments fill the format placeholders of the resource, and the
            // formatted result is passed to TextWithLink as its url.
            val defaultUrl = stringResource(R.string.platform_ad_insertion_info,"115003309728","115003331547")
        TextWithLink(
            modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            textStyle = ProductTheme.typography.subtitle1.copy(
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.2.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            ),
            url = defaultUrl,

        )
        }

    internal val `lambda-6`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }

    internal val `lambda-7`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            // First skeleton card, fixed at 200 dp, which is taller in dp than the grid-based
            // cards that follow.
            ShimmerCard(
                height = 200.dp,
            )
        }

    internal val `lambda-8`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            Spacer(
                modifier = Modifier.size(
                    ProductTheme.dimensions.TWO_GRID_UNIT
                )
            )
        }

    internal val `lambda-9`: @Composable() LazyItemScope.() -> Unit = @Composable {
        ShimmerCard(
            height = ProductTheme.dimensions.SEVEN_GRID_UNIT,
        )
    }

    internal val `lambda-10`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            Spacer(
                modifier = Modifier.size(
                    ProductTheme.dimensions.TWO_GRID_UNIT
                )
            )
        }

    internal val `lambda-11`: @Composable() LazyItemScope.() -> Unit = @Composable {
        ShimmerCard(
            height = ProductTheme.dimensions.SEVEN_GRID_UNIT,
        )
    }

    internal val `lambda-12`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            Spacer(
                modifier = Modifier.size(
                    ProductTheme.dimensions.TWO_GRID_UNIT
                )
            )
        }

    internal val `lambda-13`: @Composable() LazyItemScope.() -> Unit = @Composable {
        ShimmerCard(
            height = ProductTheme.dimensions.SEVEN_GRID_UNIT,
        )
    }

    internal val `lambda-14`: @Composable() LazyItemScope.() -> Unit =
        @Composable {
            Spacer(
                modifier = Modifier.size(
                    ProductTheme.dimensions.TWO_GRID_UNIT
                )
            )
        }

    internal val `lambda-15`: @Composable() LazyItemScope.() -> Unit = @Composable {
        ShimmerCard(
            height = ProductTheme.dimensions.SEVEN_GRID_UNIT,
        )
    }

    /**
     * Loading skeleton that fills the screen: a LazyColumn whose padding is two grid units at the
     * sides, three at the top and ten at the bottom.
     */
    internal val `lambda-16`: @Composable() () -> Unit =
        @Composable {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                    end = ProductTheme.dimensions.TWO_GRID_UNIT,
                    top = ProductTheme.dimensions.THREE_GRID_UNIT,
                    bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
                ),
            ) {
                // Items alternate card, spacer, card, and so on. That gives five shimmer cards and
                // four spacers, nine items in all. Each spacer is two grid units square, so it
                // also sets the vertical gap between cards.
                item(content = `lambda-7`)

                // Space
                item(content = `lambda-8`)

                item(content = `lambda-9`)

                // Space
                item(content = `lambda-10`)

                item(content = `lambda-11`)

                // Space
                item(content = `lambda-12`)

                item(content = `lambda-13`)

                // Space
                item(content = `lambda-14`)

                // The list ends on a card with no spacer after it, so the space below the last
                // card comes only from the bottom content padding.
                item(content = `lambda-15`)
            }
        }
}
