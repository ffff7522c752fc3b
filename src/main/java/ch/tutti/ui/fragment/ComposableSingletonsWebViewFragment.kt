package ch.tutti.ui.fragment

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ch.tutti.ui.R

/**
 * Icon shown on the action that opens the current page in the browser.
 */
internal val openInBrowserIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_open_in_new_window),
        contentDescription = "Open in browser",
    )
}
