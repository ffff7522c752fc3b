/*
 * Renders the ad-report screen in Compose from a ReportAdScreenState and sends every user action
 * back as a ReportAdEvent through onViewEvent; none of the functions here keep any state of their
 * own. ReportAdScreen builds a scaffold with a back button and a title, and AdReportContent fades
 * between a shimmer area, an error area and the data view based on flags in the state. The data
 * view shows the reported ad as a card, then one input per form item, then a send button. Each
 * field reads its value and error text from state maps by the form item's key, so the caller must
 * keep those maps keyed the same way as formItems.
 */
package ch.tutti.ad_report

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.tutti.common.displayValue
import ch.tutti.common.locationName
import ch.tutti.common.ui.compose.extensions.format
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common_domain.entities.authentication.isValidEmail
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.extensions.isValidUrl
import ch.tutti.data.model.ad.getThumbnail

import coil.compose.AsyncImage

import java.util.Locale
import java.util.TimeZone

import unnamed.FormModal

/**
 * Stacks a scrolling list and a send button in one Box. The button is drawn after the list, so it
 * sits over the list at the bottom centre.
 */
@Composable
private fun ListContent(state: ReportAdScreenState, onViewEvent: (ReportAdEvent) -> Unit) {
    Box(contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                all = ProductTheme.dimensions.TWO_GRID_UNIT,
            ),
        ) {
            // The ad card is the first list entry, so it scrolls away together with the form
            // fields.
            item {
                AdItemCard(item = state.ad, locale = state.locale, timeZone = state.timeZone)
                Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            }
            // A null formItems renders no fields here. Form item types other than the three
            // handled below are skipped, though each one still gets the trailing spacer.
            items(state.formItems.orEmpty()) { item ->
                when (item) {
                    is FormItem.FormInputItem.TextInput -> {
                        // A multi-line text area with a fixed 200dp height. A missing value shows
                        // as empty text. A null key is sent as "" in ValueChanged. Setting enabled
                        // to !loading locks the field while a send is in progress.
                        TextInputField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp),
                            value = state.values[item.key] ?: "",
                            onValueChanged = { onViewEvent(ReportAdEvent.ValueChanged(item.key ?: "", it)) },
                            label = item.placeholder ?: stringResource(id = R.string.ad_description_hint),
                            isError = state.errorsMap.containsKey(item.key),
                            errorText = state.errorsMap[item.key],
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Default,
                            enabled = !state.loading,
                            singleLine = false,
                        )
                    }
                    is FormItem.FormInputItem.EmailInput -> {
                        // The error is shown in two cases. Because && binds tighter than ||, it
                        // shows when a non-blank value fails isValidEmail, or when errorsMap has
                        // an entry for this key. Blank input only counts as an error if errorsMap
                        // flags it.
                        TextInputField(
                            modifier = Modifier.fillMaxWidth(),
                            value = state.values[item.key] ?: "",
                            onValueChanged = { onViewEvent(ReportAdEvent.ValueChanged(item.key ?: "", it)) },
                            label = item.placeholder ?: stringResource(id = R.string.email),
                            isError = (state.values[item.key] ?: "").isNotBlank() && !(state.values[item.key] ?: "").isValidEmail() || state.errorsMap.containsKey(item.key),
                            errorText = state.errorsMap[item.key],
                            keyboardType = KeyboardType.Email,
                            enabled = !state.loading,
                            capitalization = KeyboardCapitalization.None,
                        )
                    }
                    is FormItem.FormInputItem.SingleSelect -> {
                        // Turns the stored value into the label of the matching option. If there
                        // is no stored value, or no option matches, the result is null.
                        val selectedOptionLabel = state.values[item.key]?.let { selectedValue ->
                            item.options
                                .firstOrNull { (it as FormItem.FormInputItem.SingleSelect).value == selectedValue }
                                ?.label
                        }
                        // The button text falls back in order: first the selected option's label
                        // if it is not empty, then the item's own label, then the "choose" string.
                        // For example, if the stored value matches an option labelled "Spam", the
                        // text is "Spam". isSelected is true only when the stored value is neither
                        // null nor empty.
                        FormModal(
                            modifier = Modifier.testTag("report_ad_input_${item.key}"),
                            isDisabled = state.loading,
                            isSelected = state.values[item.key].isNotNullNorEmpty(),
                            hasError = state.errorsMap.containsKey(item.key),
                            errorText = state.errorsMap[item.key],
                            text = selectedOptionLabel.takeIf { !it.isNullOrEmpty() }
                                ?: item.label
                                ?: stringResource(id = R.string.choose),
                            onClick = { onViewEvent(ReportAdEvent.OpenSingleSelect(item)) },
                            onFilterReset = { onViewEvent(ReportAdEvent.ResetValue(item.key ?: "")) },
                        )
                    }
                    else -> {}
                }
                Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            }
        }
        // Whether the button is enabled comes only from state.sendEnabled. While loading, the
        // button shows its loading state.
        FilledButton(
            modifier = Modifier
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                .align(Alignment.BottomCenter),
            text = stringResource(id = R.string.send),
            enabled = state.sendEnabled,
            loading = state.loading,
            onClick = {
                onViewEvent(ReportAdEvent.SendButtonClicked)
            },
        )
    }
}

/**
 * Shows the ad's thumbnail, subject, location with time, and price in one row.
 */
@Composable
private fun AdItemCard(
    modifier: Modifier = Modifier,
    item: Item,
    locale: Locale,
    timeZone: TimeZone,
) {
    // A thumbnail value that is already a valid URL is used as it is. Otherwise the raw value,
    // which may be null, goes through getThumbnail.
    val imgUrl: String? = item.thumbnailUrl?.value?.takeIf { it.isValidUrl() } ?: item.thumbnailUrl?.value.getThumbnail()
    // Highlighted ads get an orange tint behind the whole card.
    val backgroundColor = if (item.isHighlighted) AtomColors.Shades.orange90 else ProductTheme.colors.surface
    Row(
        modifier = modifier
            .testTag("favorites-screen-card")
            .fillMaxSize()
            .background(color = backgroundColor, shape = ProductTheme.shapes.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image is cropped to 128dp inside a rounded border. The placeholder drawable shows
        // while the image loads.
        AsyncImage(
            model = imgUrl,
            contentDescription = null,
            modifier = Modifier
                .size(128.dp)
                .border(
                    width = 1.dp,
                    color = AtomColors.Shades.greyscale85,
                    shape = ProductTheme.shapes.medium,
                )
                .clip(ProductTheme.shapes.medium),
            placeholder = painterResource(id = R.drawable.icon_placeholder_v),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            Text(
                text = item.subject,
                maxLines = 2,
                style = TextStyle(
                    color = AtomColors.Shades.greyscale20,
                    fontSize = 16.sp,
                    lineHeight = 20.5.sp,
                ),
            )
            // The ", time" suffix is added only when the timestamp is not null. The time is
            // formatted with the locale and time zone from the screen state.
            Text(
                text = item.location.locationName + (item.timestamp?.let { ", ${it.value.format(locale, timeZone)}" } ?: ""),
                style = TextStyle(
                    color = AtomColors.Shades.greyscale30,
                    fontSize = 12.sp,
                    lineHeight = 15.6.sp,
                ),
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT))
            // A null price becomes an empty string. Splitting an empty string gives one element,
            // so only the amount line is drawn.
            item.price?.displayValue.orEmpty().also { priceString ->
                // The amount comes before ".-", any text after it is shown above the amount
                val priceList = priceString.split(".- ", ".-")
                // For "150.-" the split gives ["150", ""]. The size is 2, so an empty extra line
                // is still drawn.
                if (priceList.size > 1) {
                    Text(
                        text = priceList[1],
                        style = TextStyle(
                            color = AtomColors.Shades.greyscale30,
                            fontSize = 12.sp,
                            lineHeight = 15.6.sp,
                        ),
                    )
                }
                // The ".-" is added back after the amount because split removed it.
                Text(
                    text = "${priceList[0]}.-",
                    style = TextStyle(
                        color = Color(0xFF252525),
                        fontSize = 20.sp,
                        lineHeight = 26.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
            }
        }
    }
}

/**
 * The public entry point. It puts a two-row app bar above the content and applies the scaffold's
 * padding to the content, so the content does not sit under the bar.
 */
@Composable
fun ReportAdScreen(
    screenState: ReportAdScreenState,
    onViewEvent: (ReportAdEvent) -> Unit,
) {
    Scaffold(
        topBar = {
            LargeAppBar(
                modifier = Modifier.wrapContentHeight(),
                color = ProductTheme.colors.surface,
                content = {
                    Column {
                        // Back navigation is only sent as an event. The caller decides what to do
                        // with it.
                        Row {
                            IconButton(
                                onClick = { onViewEvent(ReportAdEvent.NavigateBack) },
                                modifier = Modifier.testTag("ad-report-screen-back"),
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.icon_back),
                                    contentDescription = null,
                                    tint = ProductTheme.colors.onSurface,
                                )
                            }
                        }
                        // weight(1f) lets the title take the whole width of the row.
                        Row {
                            Text(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                        bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    ),
                                text = stringResource(id = R.string.report_ad),
                                style = ProductTheme.typography.h2,
                            )
                        }
                    }
                },
            )
        },
        backgroundColor = ProductTheme.colors.surface,
        content = { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues)) {
                // Which content area is visible is decided by AdReportContent from the flags in
                // screenState.
                AdReportContent(screenState, onViewEvent)
            }
        },
    )
}

/**
 * A lazy list with padding and a single item that has no content.
 */
@Composable
private fun ShimmerScreen() {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = ProductTheme.dimensions.TWO_GRID_UNIT,
            top = ProductTheme.dimensions.THREE_GRID_UNIT,
            end = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
        ),
    ) {
        item {
        }
    }
}

/**
 * The three AnimatedVisibility blocks sit in the same Surface, and each one reads its own flag. If
 * more than one flag is true, or while one area fades out as another fades in, the areas overlap.
 */
@Composable
private fun AdReportContent(
    screenState: ReportAdScreenState,
    onViewEvent: (ReportAdEvent) -> Unit,
) {
    Surface {
        AnimatedVisibility(
            visible = screenState.error,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
        }
        AnimatedVisibility(
            visible = screenState.isShimmerShown,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            ShimmerScreen()
        }
        AnimatedVisibility(
            visible = screenState.isDataShown,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Without form items nothing is drawn in the data area, not even the ad card or the
            // send button.
            if (screenState.formItems == null) return@AnimatedVisibility

            ListContent(screenState, onViewEvent)
        }
    }
}
