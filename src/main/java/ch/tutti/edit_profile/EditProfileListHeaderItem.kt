/*
 * Renders one group header in the edit-profile lazy list: a form header titled from the group's
 * localisations, then a one-grid-unit spacer. invoke is an extension on LazyItemScope, so it has
 * to be called inside a lazy list item block.
 */
package ch.tutti.edit_profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.forms.FormHeader
import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.FormsGroupingSpec

internal class EditProfileListHeaderItem(private val key: FormsGroupInfo, private val screenState: EditProfileScreenState) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun LazyItemScope.invoke() {
        // Only PRO_LOGO maps to a drawable; any other icon value gives no icon.
        val icon = when (key.icon) {
            FormsGroupingSpec.Icon.PRO_LOGO -> R.drawable.ic_subscriptions_pro
            else -> null
        }
        FormHeader(title = screenState.getLocalisationForKey(key.localisations), icon = icon)
        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
    }
}
