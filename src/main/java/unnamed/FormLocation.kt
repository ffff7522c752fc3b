/*
 * Composable form section for picking localities: chosen ones appear as removable chips, a radius
 * slider shows when exactly one is chosen, and a full-width add button replaces the chips when
 * none are. The parent owns the list; a local state list is rebuilt from selectedLocalities on
 * each composition, chip deletions change that local list, and the result goes back through
 * onSelectedLocalitiesChange. Tapping a chip, the add chip or the add button calls
 * onAddLocalityPress.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ch.tutti.catalog.ui.widgets.AddChip
import ch.tutti.catalog.ui.widgets.RemovableChip
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.models.LocalityUiModel
import com.google.accompanist.flowlayout.FlowRow

/**
 * The suppression covers the state list created without remember, so a removal lasts only if the
 * parent passes the shortened list back in.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun FormLocation(
    disabled: Boolean,
    label: String,
    selectedLocalities: List<LocalityUiModel>,
    radius: Int?,
    onSelectedLocalitiesChange: (List<LocalityUiModel>) -> Unit,
    onAddLocalityPress: () -> Unit,
    onRadiusSelect: (Int) -> Unit,
) {
    // Rebuilt from selectedLocalities on every composition
    val selectedLocalitiesState = mutableStateListOf(*selectedLocalities.toTypedArray())

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("form_location"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FormLabel(title = label)
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
        // Read once per composition; it switches between the chip row and the add button, and also
        // gates the add chip.
        val hasSelectedLocalities = selectedLocalitiesState.isNotEmpty()
        AnimatedVisibility(visible = hasSelectedLocalities) {
            FlowRow(
                modifier = Modifier.testTag("form_location_selected_localities_list"),
                mainAxisSpacing = ProductTheme.dimensions.TWO_GRID_UNIT,
                crossAxisSpacing = ProductTheme.dimensions.ONE_GRID_UNIT
            ) {
                // Deleting a chip removes that locality from the local list and hands the same
                // list object to the callback; tapping the chip body opens the add flow instead.
                selectedLocalitiesState.forEach { selectedLocality ->
                    RemovableChip(
                        enabled = !disabled,
                        onClick = onAddLocalityPress,
                        onDelete = {
                            selectedLocalitiesState.remove(selectedLocality)
                            onSelectedLocalitiesChange(selectedLocalitiesState)
                        },
                        text = "${selectedLocality.name}, ${selectedLocality.type}"
                    )
                }
                // The add chip is hidden once five localities are selected
                AnimatedVisibility(
                    visible = hasSelectedLocalities && selectedLocalitiesState.size < 5,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Both tap and delete on the add chip start the add flow.
                    AddChip(
                        modifier = Modifier.testTag("form_location_add_chip"),
                        enabled = !disabled,
                        onClick = onAddLocalityPress,
                        onDelete = onAddLocalityPress,
                        text = stringResource(R.string.add_new_location)
                    )
                }
            }
        }
        // Visibility follows the parameter, not the local list: with two chips, deleting one shows
        // a single chip, but the slider appears only once the parent passes a one-item list.
        AnimatedVisibility(visible = selectedLocalities.size == 1) {
            Column {
                Spacer(modifier = Modifier.height(ProductTheme.dimensions.FIVE_GRID_UNIT))
                // A null radius starts the slider at 0.
                FormRadiusSlider(
                    isEnabled = !disabled,
                    onValueChanged = onRadiusSelect,
                    initialValue = radius ?: 0
                )
            }
        }
        // Shown only while no localities are selected, so it never appears together with the chip
        // row.
        AnimatedVisibility(visible = !hasSelectedLocalities) {
            AddLocalityButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = !disabled,
                onClick = onAddLocalityPress,
            )
        }
    }
}
