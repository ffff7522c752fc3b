/*
 * Holds one shared composable lambda that draws ProFeaturesBanner at a fixed 400 by 200 dp size,
 * with an empty click handler so tapping it has no effect.
 */
package ch.tutti.edit_profile

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$ProFeaturesBannerKt` {
    val lambda_1: @Composable () -> Unit = {
        ProFeaturesBanner(
            modifier = Modifier.size(400.dp, 200.dp),
            onGetToKnowTuttiProClick = {},
        )
    }
}
