/*
 * Shows the text logo drawable, left-aligned and vertically centred, filling the full height of
 * whatever bar or row hosts it.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.R

@Composable
fun AppBarLogo(modifier: Modifier? = null) {
    Row(
        modifier = modifier?.fillMaxHeight() ?: Modifier.fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_logo_text),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 10.dp, bottom = 10.dp)
                .fillMaxHeight()
        )
    }
}
