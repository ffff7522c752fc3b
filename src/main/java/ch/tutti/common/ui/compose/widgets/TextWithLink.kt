/*
 * Shows HTML-formatted text with tappable links by hosting an Android TextView inside Compose. The
 * text comes from textResId when it is set, otherwise from text, otherwise it is empty. The update
 * lambda parses the HTML, applies size, link color and alignment, and installs LinkMovementMethod
 * so anchor tags respond to taps, plus a LinkTransformationMethod from the core utils. The
 * TextView is created once and reconfigured through AndroidView's update.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.core.utils.LinkTransformationMethod

private val textWithLinkTermsPreview: @Composable () -> Unit = {
    TextWithLink(
        text = "Indem ich fortfahre, akzeptiere ich die allgemeinen <a href=\"https://www.marketplace.example/terms\">Nutzungsbedingungen</a> von marketplace.example.",
    )
}

@Composable
fun TextWithLink(
    modifier: Modifier = Modifier,
    style: TextStyle = ProductTheme.typography.subtitle1,
    @StringRes textResId: Int? = null,
    text: String? = null,
    textAlign: TextAlign = TextAlign.Center,
    @ColorRes colorRes: Int = R.color.dark_blue_50
) {
    val context = LocalContext.current
    // The TextView is created once and reused, and the factory below hands back this same
    // instance.
    val view = remember { TextView(context) }

    // Resource text takes precedence over the text parameter; with textResId = null and text =
    // null the result is "".
    val textToDisplay = remember {
        textResId?.let {
            context.resources.getText(it).toString()
        } ?: text.orEmpty()
    }

    // The lambda is rebuilt only when style, colorRes or textAlign changes, and each run resets
    // the text, size, link color, alignment and link handling on the view.
    val update: (TextView) -> Unit = remember(style, colorRes, textAlign) {
        { textView ->
            textView.text = HtmlCompat.fromHtml(textToDisplay, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // setTextSize receives the raw number from the Compose font size, and the TextView
            // treats it as scaled sp.
            textView.setTextSize(style.fontSize.value)
            // Resolves colorRes to a color value before passing it to the color setter.
            textView.setLinkTextColor(ContextCompat.getColor(textView.context, colorRes))
            // Only Center, Left and Right are mapped; any other TextAlign, such as Start, End or
            // Justify, falls back to centred.
            val alignment = if (textAlign == TextAlign.Center) {
                View.TEXT_ALIGNMENT_CENTER
            } else if (textAlign == TextAlign.Left) {
                View.TEXT_ALIGNMENT_TEXT_START
            } else if (textAlign == TextAlign.Right) {
                View.TEXT_ALIGNMENT_TEXT_END
            } else {
                View.TEXT_ALIGNMENT_CENTER
            }
            textView.textAlignment = alignment
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.transformationMethod = LinkTransformationMethod()
        }
    }

    AndroidView(
        factory = { view },
        modifier = modifier,
        update = update
    )
}
