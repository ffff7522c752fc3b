/*
 * Renders the paywall bottom sheet body as a top-aligned column with a title, a description and
 * one filled button. Each item is inset horizontally by two grid units, and three-grid-unit
 * spacers separate them. The only outward signal is a button click, which passes the button's
 * resolved label to the caller's callback.
 */
package ch.tutti.my_listings.paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.my_listings.R

@Composable
fun PaywallBottomSheetContent(
    onContactButtonClick: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.THREE_GRID_UNIT))
        // The title uses h2 lightened to weight W300; the description below uses body1 at W400.
        Text(
            text = stringResource(R.string.my_listings_paywall_title),
            modifier = Modifier
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            textAlign = TextAlign.Center,
            style =
                ProductTheme.typography.h2.copy(
                    fontWeight = FontWeight.W300,
                ),
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.THREE_GRID_UNIT))
        Text(
            text = stringResource(R.string.my_listings_paywall_description),
            modifier = Modifier
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            textAlign = TextAlign.Center,
            style =
                ProductTheme.typography.body1.copy(
                    fontWeight = FontWeight.W400,
                ),
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.THREE_GRID_UNIT))
        // The label is resolved once in composable scope so the button shows and reports the same
        // string; stringResource cannot be called inside the onClick lambda.
        val buttonText = stringResource(R.string.my_listings_paywall_cta_text)
        // UI tests can find the button by the "contact_button" tag; enabled is fixed to true and
        // loading to false, so the button never shows a disabled or progress state.
        FilledButton(
            modifier = Modifier
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                .testTag("contact_button"),
            text = buttonText,
            enabled = true,
            loading = false,
            onClick = { onContactButtonClick(buttonText) },
        )
    }
}

@Preview
@Composable
fun PreviewPaywallBottomSheetContent() {
    // The preview passes a no-op callback, so clicking does nothing there.
    PaywallBottomSheetContent(onContactButtonClick = {})
}
