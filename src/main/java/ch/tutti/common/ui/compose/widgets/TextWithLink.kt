package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable

/**
 * The raw HTML holds one anchor, so only the text "Nutzungsbedingungen" becomes the link.
 */
private val lambda1: @Composable () -> Unit = {
    TextWithLink(
        rawHtml = "Indem ich fortfahre, akzeptiere ich die allgemeinen <a href=\"https://www.marketplace.example/terms\">Nutzungsbedingungen</a> von marketplace.example.",
    )
}
