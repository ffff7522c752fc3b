/*
 * Adds a form group's section header and a one-grid-unit spacer below it, but only when the screen
 * state says the group's localisations need a header; otherwise this lazy item draws nothing.
 */
package ch.tutti.ad_insertion

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.forms.FormHeader
import ch.tutti.common_domain.entities.FormsGroupInfo

@Composable
internal fun LazyItemScope.AdInsertionFormGroupHeader(screenState: AdInsertionScreenState, key: FormsGroupInfo) {
    if (screenState.shouldShowLocalisationsHeader(key.localisations)) {
        // The same localisations value decides whether the header shows and also supplies its
        // title text.
        FormHeader(title = screenState.getLocalisationForKey(key.localisations))
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
    }
}
