/*
 * Wraps screen content in the app theme: product colors, typography, shapes and dimensions are
 * each provided through nested providers, and MaterialTheme gets the same colors plus the material
 * parts of typography and shapes. The content goes inside a full-size Box whose semantics expose
 * test tags as resource ids.
 */
package ch.tutti.common.ui.compose.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AppTheme(
    content: @Composable (() -> Unit),
) {
    val colorPalette = ProductLightColorsWrapper
    val typography = productTypographyWrapper
    val dimensions = ProductDimensionsWrapper
    val shapes = productShapesWrapper

    // The same object as colorPalette, so the product and Material colors come from one palette.
    ProvideProductColors(ProductLightColorsWrapper) {
        ProvideProductTypography(typography) {
            ProvideProductShapes(shapes) {
                ProvideProductDimensions(dimensions) {
                    MaterialTheme(
                        colors = colorPalette,
                        typography = typography.material,
                        shapes = shapes.material,
                        content = {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .semantics(mergeDescendants = false) {
                                        // Lets UI Automator-based tests find every composable
                                        // inside this Box by its testTag, read as a resource id.
                                        testTagsAsResourceId = true
                                    },
                            ) {
                                content()
                            }
                        },
                    )
                }
            }
        }
    }
}
