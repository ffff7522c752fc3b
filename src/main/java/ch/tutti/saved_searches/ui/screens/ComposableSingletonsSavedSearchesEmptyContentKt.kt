/*
 * Draws the saved-searches empty state as a single stored composable: a full-size, vertically
 * scrollable column, centred on both axes, that stacks an illustration, a title and a description
 * with two-grid-unit gaps. Texts come from string resources, and spacing and type styles come from
 * ProductTheme, so changes to the theme reach this layout without edits here. Test tags on the
 * column and on both texts let UI tests find each part.
 */
package ch.tutti.saved_searches.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.saved_searches.R

object `ComposableSingletons$SavedSearchesEmptyContentKt` {
    /**
     * Kept as a val on an object, so every reference shares one lambda instance.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        val modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
        Column(
            modifier = modifier
                .padding(ProductTheme.dimensions.FOUR_GRID_UNIT)
                .testTag("saved_searches_empty_content_image"),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_saved_searches_empty),
                contentDescription = null
            )
            Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            Text(
                text = stringResource(R.string.saved_searches_empty_title),
                modifier = Modifier.testTag("saved_searches_empty_content_header"),
                style = ProductTheme.typography.h2,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            Text(
                text = stringResource(R.string.saved_searches_empty_description),
                modifier = Modifier.testTag("saved_searches_empty_content_body"),
                style = ProductTheme.typography.body1,
                textAlign = TextAlign.Center
            )
        }
    }
}
