/*
 * Back arrow icon for the promotion selection screen, tinted greyscale30 and tagged for UI tests.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
internal fun SelectPromotionBackIcon() {
    val modifier = Modifier.testTag("select_promotion_back_clicked")
    // The icon has no click handling, so callers must supply it. The "Back" description is
    // hard-coded rather than taken from a string resource.
    Icon(
        imageVector = Icons.Rounded.ArrowBack,
        contentDescription = "Back",
        modifier = modifier,
        tint = AtomColors.Shades.greyscale30
    )
}
