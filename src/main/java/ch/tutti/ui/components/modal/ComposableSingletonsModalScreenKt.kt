/*
 * Defines two reusable composable lambdas for the modal screen: a bold "apply" button label and a
 * grey back-arrow icon.
 */
package ch.tutti.ui.components.modal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.ui.R

/**
 * The label uses button typography with the weight forced to bold, padded by one grid unit.
 */
internal val applyButtonContent: @Composable RowScope.() -> Unit = {
    val stringResource = stringResource(R.string.action_apply)
    Text(
        text = stringResource,
        modifier = Modifier.padding(ProductTheme.dimensions.ONE_GRID_UNIT),
        style = ProductTheme.typography.button.copy(fontWeight = FontWeight.Bold),
    )
}
/**
 * The test tag lets UI tests find the back icon. Its content description is a fixed English
 * string, not a string resource.
 */
internal val backNavigationIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier.testTag("modal_screen_back"),
        tint = AtomColors.Shades.greyscale30,
    )
}
