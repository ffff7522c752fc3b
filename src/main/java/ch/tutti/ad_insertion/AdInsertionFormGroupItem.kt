/*
 * Draws one form group in a lazy list by combining the group's items with the screen state's
 * values, errors and loading flag. A tap on the group and a tap on its edit action both send the
 * same OpenFormGroup event, which carries the group id, the items and the localisations.
 */
package ch.tutti.ad_insertion

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormItem

import unnamed.FormGroup

@Composable
internal fun LazyItemScope.AdInsertionFormGroupItem(
    items: List<FormItem>,
    key: FormsGroupInfo,
    screenState: AdInsertionScreenState,
    onViewEvent: (AdInsertionEvent) -> Unit,
) {
    val itemsKeys = items.map { it.key }
    // The group shows as expanded only when at least one of its items already has a set value,
    // because expanded is true only for a non-empty result.
    val formGroupSetValues = getFormGroupSetValues(formsGroupInfo = key, formItems = items, values = screenState.values)

    // Only errors whose keys belong to this group's items are passed on. For example, errors keyed
    // a and z with items a and b give just a's error.
    val errorsMapForGroup = screenState.errorsMap
        .filterKeys { it in itemsKeys }
        .values
        .toList()
    val containErrorInFormsGroup = screenState.errorsMap.any { it.key in items.map { formItem -> formItem.key } }

    FormGroup(
        modifier = Modifier
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT, vertical = 0.dp)
            .testTag("ad_insertion_formgroup_modal_${key.groupId}"),
        disabled = screenState.isLoading,
        expanded = formGroupSetValues.isNotEmpty(),
        hasError = containErrorInFormsGroup,
        errors = errorsMapForGroup,
        label = screenState.getLocalisationForKey(key.localisations),
        values = formGroupSetValues,
        onClick = { onViewEvent(AdInsertionEvent.OpenFormGroup(key.groupId, items, key.localisations)) },
        onEditClicked = { onViewEvent(AdInsertionEvent.OpenFormGroup(key.groupId, items, key.localisations)) },
    )
}
