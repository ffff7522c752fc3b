/*
 * Builds the contact bar for a listing's detail screen from an ItemWithReplyInfo and passes every
 * tap to callbacks supplied by the caller. DetailsContactOptions picks a layout by reply type: a
 * single external-platform button, or a row of message and phone buttons. A favorite star button
 * always follows at the end. The message and phone buttons share one remembered text style, so
 * when any label overflows, the font shrinks on all of them together. Loading flags and favorite
 * status come from the caller, and that shared style is the only state kept here.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.FilledIconButton
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.ListingAdReply
import ch.tutti.common_domain.entities.listing.legacy.PhoneInfo
import ch.tutti.pdp.R

@Composable
fun DetailsContactOptions(
    modifier: Modifier = Modifier,
    itemWithReplyInfo: ItemWithReplyInfo,
    isLoading: Boolean,
    isFavoriteLoading: Boolean,
    onFavoriteToggled: () -> Unit,
    onMessageClicked: () -> Unit,
    onPhoneCallClicked: () -> Unit,
    onPhoneCallOrSmsClicked: () -> Unit,
    onExternalPlatformsClicked: () -> Unit,
) {
    val sizes = ProductTheme.dimensions
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(ProductTheme.colors.surface)
            .padding(sizes.TWO_GRID_UNIT),
        horizontalArrangement = Arrangement.spacedBy(sizes.ONE_GRID_UNIT, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An external-link reply gets the single external button. Every other reply, including a
        // null one, falls to the message and phone row, and both branches take the width the star
        // button leaves over.
        when (itemWithReplyInfo.replyInfo) {
            is ListingAdReply.ListingExternalLinkAdReply -> ExternalPlatformContactOption(
                modifier = Modifier.weight(1f),
                onExternalPlatformsClicked = onExternalPlatformsClicked,
            )
            else -> {
                // The message button is always shown but is enabled only when replyInfo is
                // non-null and not Unknown. For example, a null reply gives a visible, disabled
                // message button.
                MessageAndPhoneOptions(
                    modifier = Modifier.weight(1f),
                    info = itemWithReplyInfo.item.phoneInfo,
                    isLoading = isLoading,
                    onMessageClicked = onMessageClicked,
                    onPhoneCallClicked = onPhoneCallClicked,
                    onPhoneCallOrSmsClicked = onPhoneCallOrSmsClicked,
                    isMessageEnabled = itemWithReplyInfo.replyInfo != null && itemWithReplyInfo.replyInfo !is ListingAdReply.Unknown
                )
            }
        }
        // The star button has no weight, so it keeps its fixed size and the weighted contact
        // option fills the rest of the row.
        FavoriteIconButton(
            isFavorite = itemWithReplyInfo.isFavourite,
            isFavoriteLoading = isFavoriteLoading,
            onFavoriteToggled = onFavoriteToggled,
        )
    }
}

@Composable
private fun MessageAndPhoneOptions(
    modifier: Modifier = Modifier,
    info: PhoneInfo?,
    isLoading: Boolean,
    onMessageClicked: () -> Unit,
    onPhoneCallClicked: () -> Unit,
    onPhoneCallOrSmsClicked: () -> Unit,
    isMessageEnabled: Boolean
) {
    val sizes = ProductTheme.dimensions
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(sizes.ONE_GRID_UNIT),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val textStyle = ProductTheme.typography.h5.copy(
            color = ProductTheme.colors.onPrimary,
            fontWeight = FontWeight.SemiBold
        )
        // The style is remembered, so a reduced size lasts across recompositions. Because the
        // buttons read resizedTextStyle.value, each change to it recomposes them.
        val resizedTextStyle = remember { mutableStateOf(textStyle) }
        // Shrinks the shared text style by 5% each time a label overflows its width
        val scaleDownIfOverflow: (TextLayoutResult) -> Unit = { text ->
            if (text.didOverflowWidth) {
                // Each overflow report makes the buttons recompose with a smaller size. Layout
                // then reports again, so shrinking repeats until every label fits, for example
                // 20sp, then 19sp, then 18.05sp. Since the style is shared, one long label also
                // shrinks the other button's text.
                resizedTextStyle.value = resizedTextStyle.value.copy(fontSize = resizedTextStyle.value.fontSize * 0.95)
            }
        }

        FilledIconButton(
            modifier = Modifier
                .weight(1f)
                .testTag("pdp_action_message"),
            iconPainter = painterResource(id = R.drawable.ic_messages),
            text = stringResource(id = R.string.action_message),
            style = resizedTextStyle.value,
            enabled = isMessageEnabled,
            onClick = onMessageClicked,
            onTextLayout = scaleDownIfOverflow
        )

        // When phoneInfo is null, no phone button is drawn and the message button takes the whole
        // weighted width.
        info?.let {
            // A mobile number gets the combined call-or-SMS action with the contact label. Any
            // other number gets a plain call action.
            if (it.isMobile) {
                // While isLoading is true, the button shows its spinner and is disabled, so a
                // second tap cannot trigger the callback again.
                FilledIconButton(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("pdp_action_call_or_sms"),
                    iconPainter = painterResource(id = R.drawable.ic_phone_black_24dp),
                    text = stringResource(id = R.string.action_contact),
                    style = resizedTextStyle.value,
                    enabled = isLoading.not(),
                    loading = isLoading,
                    onClick = onPhoneCallOrSmsClicked,
                    onTextLayout = scaleDownIfOverflow
                )
            } else {
                FilledIconButton(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("pdp_action_call"),
                    iconPainter = painterResource(id = R.drawable.ic_phone_black_24dp),
                    text = stringResource(id = R.string.action_call),
                    style = resizedTextStyle.value,
                    enabled = isLoading.not(),
                    loading = isLoading,
                    onClick = onPhoneCallClicked,
                    onTextLayout = scaleDownIfOverflow
                )
            }
        }
    }
}

@Composable
private fun ExternalPlatformContactOption(
    modifier: Modifier = Modifier,
    onExternalPlatformsClicked: () -> Unit,
) {
    // The caller's weighted modifier is passed through, so this button stretches across the space
    // beside the star. It is always enabled.
    FilledButton(
        modifier = modifier.testTag("pdp_action_external_contact"),
        text = stringResource(id = R.string.details_external_platforms_show_more),
        enabled = true,
        onClick = onExternalPlatformsClicked,
    )
}

@Composable
private fun FavoriteIconButton(
    modifier: Modifier = Modifier,
    isFavorite: Boolean,
    isFavoriteLoading: Boolean,
    onFavoriteToggled: () -> Unit,
) {
    val sizes = ProductTheme.dimensions
    // The button is disabled while a favorite change is loading, so onFavoriteToggled cannot fire
    // again until isFavoriteLoading turns false.
    IconButton(
        modifier = modifier
            .padding(sizes.ONE_GRID_UNIT)
            .size(sizes.FOUR_GRID_UNIT),
        onClick = onFavoriteToggled,
        enabled = isFavoriteLoading.not(),
    ) {
        // A favorite shows the filled star; any other item shows the gray outline star.
        val icon = if (isFavorite) {
            painterResource(id = R.drawable.ic_star_full_24dp)
        } else {
            painterResource(id = R.drawable.ic_star_outline_gray_24dp)
        }
        // Color.Unspecified keeps the drawable's own colors instead of tinting them. The null
        // contentDescription gives the icon no spoken label. The test tag sits on the icon, not on
        // the IconButton.
        Icon(
            modifier = Modifier
                .fillMaxSize()
                .testTag("pdp_action_favorite"),
            painter = icon,
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
