/*
 * Renders a language picker screen. A scaffold's top bar holds a back button and a title, and its
 * body lists three fixed languages as tappable rows. LanguagePickerScreen passes the state and
 * event callback to LanguagePickerContent, which builds one LanguageItem per language. Rows report
 * taps only as LanguagePickerEvent values through onEvent, so whoever handles those events decides
 * selection and navigation. The state controls two things: isLoading disables every row's click,
 * and currentSelectedLanguage decides which row shows a check mark; nothing in these composables
 * changes the state.
 */
package ch.tutti.profile.ui.languagepicker.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.profile.R

/**
 * Stateless entry point that only reads state and forwards user actions to onEvent. Callers must
 * supply a new state to see a different selection or loading flag.
 */
@Composable
fun LanguagePickerScreen(
    state: LanguagePickerState,
    onEvent: (LanguagePickerEvent) -> Unit
) {
    // The body receives the scaffold's content padding and applies it as a modifier. This keeps
    // the list from being drawn underneath the top bar.
    Scaffold(
        topBar = {
            LargeAppBar(
                color = ProductTheme.colors.surface,
                modifier = Modifier.wrapContentHeight(),
                content = {
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Tapping the arrow emits BackClicked. The screen does not navigate by
                            // itself, so the back behaviour depends entirely on the event handler.
                            IconButton(
                                onClick = { onEvent(LanguagePickerEvent.BackClicked) },
                                content = {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Default.ArrowBack,
                                        contentDescription = null
                                    )
                                },
                            )
                        }
                        // The title sits in its own row below the back button, which gives the
                        // large app bar its two-line layout.
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // weight(1f) gives the title all the width left in the row, and the
                            // start and bottom padding offset it from the bar's edges.
                            Text(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                        bottom = ProductTheme.dimensions.TWO_GRID_UNIT
                                    ),
                                text = stringResource(R.string.language),
                                style = ProductTheme.typography.h2
                            )
                        }
                    }
                }
            )
        },
        content = {
            LanguagePickerContent(Modifier.padding(it), state, onEvent)
        }
    )
}

/**
 * Lays out the three language rows in a padded lazy list. Each row gets its own language, label,
 * test tag and selection event, but all rows share the same state and the same enabled rule.
 */
@Composable
private fun LanguagePickerContent(
    modifier: Modifier = Modifier,
    state: LanguagePickerState,
    onEvent: (LanguagePickerEvent) -> Unit
) {
    Surface(
        modifier = modifier
            .fillMaxSize()
    ) {
        // The bottom padding is five times the other sides, which leaves empty space after the
        // last row.
        LazyColumn(
            modifier = Modifier.padding(
                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                top = ProductTheme.dimensions.TWO_GRID_UNIT,
                end = ProductTheme.dimensions.TWO_GRID_UNIT,
                bottom = ProductTheme.dimensions.TEN_GRID_UNIT
            )
        ) {
            // enabled is !isLoading, so while a change is loading every row ignores taps. The
            // other two items follow the same pattern; only the language, string resource and test
            // tag differ.
            item {
                LanguageItem(
                    state,
                    enabled = !state.isLoading,
                    language = Language.GERMAN,
                    text = stringResource(R.string.german),
                    modifier = Modifier
                        .testTag("profile_language_de")
                        .padding(vertical = ProductTheme.dimensions.ONE_GRID_UNIT),
                    borderShape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT),
                    onClick = { onEvent(LanguagePickerEvent.LanguageSelected(Language.GERMAN)) }
                )
            }
            // The tag "profile_language_it" must stay in step with the one used by UI tests to
            // find this row.
            item {
                LanguageItem(
                    state,
                    enabled = !state.isLoading,
                    language = Language.ITALIAN,
                    text = stringResource(R.string.italian),
                    modifier = Modifier
                        .testTag("profile_language_it")
                        .padding(vertical = ProductTheme.dimensions.ONE_GRID_UNIT),
                    borderShape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT),
                    onClick = { onEvent(LanguagePickerEvent.LanguageSelected(Language.ITALIAN)) }
                )
            }
            // The tag "profile_language_fr" must stay in step with the one used by UI tests to
            // find this row.
            item {
                LanguageItem(
                    state,
                    enabled = !state.isLoading,
                    language = Language.FRENCH,
                    text = stringResource(R.string.french),
                    modifier = Modifier
                        .testTag("profile_language_fr")
                        .padding(vertical = ProductTheme.dimensions.ONE_GRID_UNIT),
                    borderShape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT),
                    onClick = { onEvent(LanguagePickerEvent.LanguageSelected(Language.FRENCH)) }
                )
            }
        }
    }
}

/**
 * Draws one full-width row with a label and an optional check icon. The check appears only when
 * the state's selected language matches this row's language.
 */
@Composable
internal fun LanguageItem(
    state: LanguagePickerState,
    enabled: Boolean,
    language: Language,
    text: String,
    modifier: Modifier = Modifier,
    borderShape: Shape,
    onClick: () -> Unit
) {
    // Both the bounded ripple and the remembered interaction source are passed to clickable.
    // Remembering the source keeps it stable across recompositions, so press state is not lost
    // while the row redraws.
    val indication = ripple(bounded = true)
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters here. The caller's vertical padding comes first, so the gap between
    // rows is outside the clip, unpainted and not clickable. clip comes before background and
    // clickable, so both the fill and the ripple stay inside the rounded shape.
    Row(
        modifier = modifier
            .border(border = BorderStroke(0.dp, Color.Transparent), shape = borderShape)
            .clip(borderShape)
            .background(AtomColors.System.surfaceMain)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = onClick
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) pushes the check icon to the end of the row whatever the label's length.
        Text(
            text = text,
            modifier = Modifier
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                .weight(1f),
            style = ProductTheme.typography.body1
        )
        // Languages are compared by name. A null currentSelectedLanguage makes the comparison
        // false, so no row is checked. If FRENCH is selected, only the row built with
        // Language.FRENCH matches.
        if (state.currentSelectedLanguage?.name == language.name) {
            // The icon has no content description, so the selected state is shown only visually,
            // in the theme's secondary colour.
            Icon(
                imageVector = Icons.Outlined.Check,
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .height(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT)
                    .padding(horizontal = ProductTheme.dimensions.THREE_GRID_UNIT),
                tint = ProductTheme.colors.secondary,
            )
        }
    }
}
