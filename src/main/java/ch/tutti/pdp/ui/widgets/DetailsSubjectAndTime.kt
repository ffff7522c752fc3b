/*
 * Shows a listing's subject as a heading, followed by one row of optional subtitle items: the
 * relative posting time and the first external platform it was published on. Each value comes from
 * the nullable info and is cached with remember, keyed on the field it reads. Missing data turns
 * into an empty string, and the item built from it is then left out. SubtitleItem draws each entry
 * as a small tinted icon next to one line of secondary text.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ChromeReaderMode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.pdp.R
import ch.tutti.pdp.ui.providers.LocalListingTimestampFormatter

@Composable
fun DetailsSubjectAndTime(info: ItemWithReplyInfo?, modifier: Modifier = Modifier) {
    // The formatter is supplied by the surrounding composition and turns an item timestamp into
    // the relative-time text.
    val localRelativeTimeDiffFormatter = LocalListingTimestampFormatter.current
    // A null info or subject gives an empty string, so the heading is still laid out, just with no
    // text.
    val subject = remember(info?.item?.subject) {
        info?.item?.subject.orEmpty()
    }

    // A null timestamp skips the formatter and ends as an empty string, which hides the time item
    // further down.
    val relativeTime = remember(info?.item?.timestamp) {
        info?.item?.timestamp?.let {
            localRelativeTimeDiffFormatter(it)
        }.orEmpty()
    }

    // Only an AggregatedItem carries external platforms, and only the first one's label is used;
    // with platforms [A, B], just A is shown. Any other item type or an empty list gives an empty
    // string.
    val platform = remember(info?.item) {
        (info?.item as? AggregatedItem)?.externalPlatforms?.firstOrNull()?.label.orEmpty()
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
    ) {
        Text(
            text = subject,
            style = ProductTheme.typography.h4.copy(
                color = AtomColors.System.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            modifier = Modifier.testTag("pdp_subject"),
        )

        Spacer(Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // isNotBlank also hides a time string that holds only whitespace.
            if (relativeTime.isNotBlank()) {
                SubtitleItem(
                    vector = Icons.Filled.AccessTime,
                    text = relativeTime,
                    modifier = Modifier.testTag("pdp_timestamp"),
                )
            }

            if (platform.isNotBlank()) {
                SubtitleItem(
                    vector = Icons.Filled.ChromeReaderMode,
                    text = stringResource(R.string.details_external_platforms_published).format(platform),
                    modifier = Modifier.testTag("pdp_published_external"),
                )
            }
        }
    }
}

@Composable
private fun SubtitleItem(vector: ImageVector, text: String, modifier: Modifier = Modifier) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        // A null content description marks the icon as decorative, so the text beside it carries
        // the meaning.
        Icon(
            vector,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AtomColors.System.textSecondary,
        )

        Spacer(Modifier.width(ProductTheme.dimensions.HALF_GRID_UNIT))
        Text(
            text = text,
            style = ProductTheme.typography.body2.copy(
                color = AtomColors.System.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
