package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * Stacks the variants one grid unit apart, start-aligned, so their widths can be compared.
 */
private val lambda1: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalAlignment = Alignment.Start,
    ) {
        FilledIconButton(
            modifier = Modifier,
            iconResource = painterResource(R.drawable.ic_phone_black_24dp),
            contentDescription = "Default",
            onClick = { },
        )
        // Loading is paired with enabled = false so the spinner state is also non-clickable.
        FilledIconButton(
            modifier = Modifier,
            iconResource = painterResource(R.drawable.ic_phone_black_24dp),
            contentDescription = "Loading",
            isLoading = true,
            enabled = false,
            onClick = { },
        )
        // Only this one fills the width; the others keep their intrinsic size.
        FilledIconButton(
            modifier = Modifier.fillMaxWidth(),
            iconResource = painterResource(R.drawable.ic_phone_black_24dp),
            contentDescription = "Max width",
            onClick = { },
        )
    }
}
