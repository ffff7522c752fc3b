/*
 * Wraps a Material AlertDialog in a fixed layout: a body message, a positive button, and an
 * optional title and negative button that appear only when their strings are neither null nor
 * empty. Button labels are uppercased and colored from the theme, primary for the positive button
 * and secondary for the negative one. The dismissible flag controls back-press and outside-tap
 * dismissal, while onDismissRequest only reports the request. The dialog stays on screen as long
 * as the caller keeps composing it, so closing it is up to the caller in each callback.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * Preview with both buttons; the dismiss callback is a no-op, so the dialog never closes.
 */
private val messageDialogPositiveAndNegativePreview: @Composable () -> Unit = {
    MessageDialog(
        message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. \nInteger commodo convallis nulla a tempor.",
        positiveText = "Ok",
        onPositiveClicked = {},
        negativeText = "Cancel",
        onDismissRequest = {},
    )
}

private val messageDialogWithoutNeutralButtonPreview: @Composable () -> Unit = {
    MessageDialog(
        message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. \nInteger commodo convallis nulla a tempor.",
        positiveText = "Ok",
        onPositiveClicked = {},
        negativeText = "Cancel",
        onDismissRequest = {},
    )
}

/**
 * Preview with only the positive button: negativeText stays null, so dismissButton is null.
 */
private val messageDialogPositiveOnlyPreview: @Composable () -> Unit = {
    MessageDialog(
        message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. \nInteger commodo convallis nulla a tempor.",
        positiveText = "Ok",
        onPositiveClicked = {},
    )
}

/**
 * Passing negativeText without onNegativeClicked yields a negative button that does nothing when
 * tapped.
 */
@Composable
fun MessageDialog(
    message: String,
    positiveText: String,
    onPositiveClicked: () -> Unit,
    title: String? = null,
    negativeText: String? = null,
    dismissible: Boolean = true,
    onNegativeClicked: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = null
) {
    // An empty title is treated like null: title = "" gives titleContent = null, so AlertDialog
    // reserves no title slot instead of showing an empty one.
    val titleContent: @Composable (() -> Unit)? = title?.takeUnless { it.isEmpty() }?.let {
        @Composable {
            Text(
                text = it,
                style = ProductTheme.typography.h3,
            )
        }
    }

    // The same rule applies to the negative button: null or "" leaves dismissButton null, and the
    // handler is called through ?.invoke, so a null onNegativeClicked is tolerated.
    val negativeButton = negativeText?.takeUnless { it.isEmpty() }?.let {
        @Composable {
            TextButton(
                onClick = { onNegativeClicked?.invoke() }
            ) {
                Text(
                    text = it.uppercase(),
                    color = ProductTheme.colors.secondary,
                    style = ProductTheme.typography.h5,
                )
            }
        }
    }

    // The 0.9 width fraction takes effect only because usePlatformDefaultWidth is false below;
    // otherwise the platform's default dialog width would apply.
    AlertDialog(
        modifier = Modifier.fillMaxWidth(fraction = 0.9f),
        onDismissRequest = { onDismissRequest?.invoke() },
        text = {
            Text(
                text = message,
                style = ProductTheme.typography.body1
            )
        },
        confirmButton = {
            TextButton(
                onClick = onPositiveClicked,
            ) {
                Text(
                    text = positiveText.uppercase(),
                    color = ProductTheme.colors.primary,
                    style = ProductTheme.typography.h5,
                )
            }
        },
        dismissButton = negativeButton,
        title = titleContent,
        shape = ProductTheme.shapes.small,
        properties = DialogProperties(
            dismissOnBackPress = dismissible,
            dismissOnClickOutside = dismissible,
            usePlatformDefaultWidth = false,
        )
    )
}

/**
 * The previews below cover the combinations of title and negative button, leaving the dismiss
 * callbacks at their null defaults.
 */
@Preview(showBackground = true, backgroundColor = 0x00000FFF)
@Composable
fun MessageDialogPreview() {
    AppTheme {
        MessageDialog(
            message = "This is a message",
            title = "Some title",
            positiveText = "Yes",
            negativeText = "No",
            onPositiveClicked = {}
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0x00000FFF)
@Composable
fun MessageDialogWithoutTitlePreview() {
    AppTheme {
        MessageDialog(
            message = "This is a message",
            positiveText = "Yes",
            negativeText = "No",
            onPositiveClicked = {}
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0x00000FFF)
@Composable
fun MessageDialogWithoutNegativeButtonPreview() {
    AppTheme {
        MessageDialog(
            message = "This is a message",
            title = "Some title",
            positiveText = "Yes",
            onPositiveClicked = {}
        )
    }
}
