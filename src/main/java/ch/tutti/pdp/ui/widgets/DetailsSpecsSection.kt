/*
 * Builds the specifications block of a listing's detail screen in Compose. DetailsSpecsSection
 * reads a spec extractor from a composition local, turns the Item into DetailsSpecs, and stacks
 * four parts: a top row with the price and headline figures, chosen by the specs subtype; a
 * location row; an optional external link row; and one row per remaining spec. Headline figures
 * are drawn by TopSpecItem and the lower rows by NormalSpecItem. Each lower row starts with a
 * divider, and only rows given a click handler react to taps and show a trailing icon.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import ch.tutti.common.displayValue
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.core.extensions.extractPriceFragments
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.extensions.toSafeUri
import ch.tutti.pdp.R
import ch.tutti.pdp.ui.providers.LocalDetailsSpecsExtractor
import ch.tutti.pdp.ui.specs.DetailsSpecs
import ch.tutti.pdp.ui.specs.GenericDetailsSpecs
import ch.tutti.pdp.ui.specs.RealEstateDetailsSpecs
import ch.tutti.pdp.ui.specs.Specification
import ch.tutti.pdp.ui.specs.VehicleDetailsSpecs

/**
 * Chooses the top row from the concrete specs subtype. Real estate and vehicle specs get a row of
 * the price plus extra figures, while generic specs show only the price. A subtype matching none
 * of the branches leaves the Box empty.
 */
@Composable
private fun PriceAndTopSpecs(
    modifier: Modifier = Modifier,
    specs: DetailsSpecs
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (specs) {
            is RealEstateDetailsSpecs -> {
                PriceAndTopRealEstateSpecs(realEstateSpecs = specs)
            }

            is VehicleDetailsSpecs -> {
                PriceAndTopVehicleSpecs(vehicleSpecs = specs)
            }

            is GenericDetailsSpecs -> {
                PriceSpec(
                    price = specs.price,
                )
            }
        }
    }
}

@Composable
fun DetailsSpecsSection(
    modifier: Modifier = Modifier,
    item: Item,
    onLocationClicked: () -> Unit,
    onExternalLinkClicked: (String) -> Unit
) {
    // The extractor comes from the composition, so whichever provider wraps this section decides
    // how an Item is mapped to specs.
    val extractDetailsSpecs = LocalDetailsSpecsExtractor.current
    // remember is keyed on the item and the extractor, so specs are extracted again whenever a
    // different Item is passed to the same instance.
    val specs = remember(item, extractDetailsSpecs) {
        extractDetailsSpecs(item)
    }
    // Rows are emitted in a fixed order: top figures, location, external link, then the other
    // specs in list order. Location is always present, even when the other parts are empty.
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        PriceAndTopSpecs(
            specs = specs,
        )
        LocationSpec(
            data = specs.location,
            onLocationClicked = onLocationClicked,
        )
        // The row is skipped entirely when the specs carry no link. Only the wrapped string value
        // is handed down.
        specs.externalLink?.let { externalLink ->
            ExternalLinkSpec(
                externalLink = externalLink.value,
                onExternalLinkClicked = onExternalLinkClicked,
            )
        }
        // An empty list adds nothing below the location or link rows.
        specs.otherSpecs.forEach { otherSpec ->
            OtherSpec(specification = otherSpec)
        }
    }
}

/**
 * Draws a label, then a large value with an optional smaller unit beside it, then an optional
 * secondary line. Unit and secondary line are left out when null or empty.
 */
@Composable
private fun TopSpecItem(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    subValue: String? = null,
    unit: String? = null
) {
    Column(
        modifier = modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT)
    ) {
        Text(
            text = label,
            style = ProductTheme.typography.body2.copy(
                color = AtomColors.System.textSecondary,
                fontWeight = FontWeight.Normal
            )
        )
        // Bottom alignment keeps the smaller unit text level with the bottom of the larger value.
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.HALF_GRID_UNIT)
        ) {
            // The test tag is built from the label, so two items with the same label share a tag.
            Text(
                modifier = Modifier.testTag("pdp_topspec_attribute_" + label),
                text = value,
                style = ProductTheme.typography.body1.copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            if (unit.isNotNullNorEmpty()) {
                Text(
                    text = unit.orEmpty(),
                    style = ProductTheme.typography.body2.copy(
                        color = AtomColors.System.textSecondary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
        }

        if (subValue.isNotNullNorEmpty()) {
            Text(
                text = subValue.orEmpty(),
                style = ProductTheme.typography.body2.copy(
                    color = AtomColors.System.textSecondary,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}

/**
 * Horizontal scrolling lets the price and up to two extra figures run past the screen width
 * instead of wrapping. Each extra figure appears only when non-null.
 */
@Composable
internal fun PriceAndTopRealEstateSpecs(
    modifier: Modifier = Modifier,
    realEstateSpecs: RealEstateDetailsSpecs,
) {
    Row(
        modifier = modifier.horizontalScroll(state = rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        PriceSpec(price = realEstateSpecs.price)
        // Size is the only real estate figure that gets a unit, the square-metre string. Rooms are
        // shown bare.
        realEstateSpecs.size?.let { size ->
            TopSpecItem(
                label = stringResource(id = R.string.spec_size),
                value = size.value,
                unit = stringResource(id = R.string.unit_square_metre),
            )
        }
        realEstateSpecs.rooms?.let { rooms ->
            TopSpecItem(
                label = stringResource(id = R.string.spec_rooms),
                value = rooms.value
            )
        }
    }
}

/**
 * Same layout as the real estate row, with mileage and registered year as the optional figures.
 * Neither gets a unit.
 */
@Composable
internal fun PriceAndTopVehicleSpecs(
    modifier: Modifier = Modifier,
    vehicleSpecs: VehicleDetailsSpecs,
) {
    Row(
        modifier = modifier.horizontalScroll(state = rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        PriceSpec(price = vehicleSpecs.price)
        vehicleSpecs.mileage?.let { mileage ->
            TopSpecItem(
                label = stringResource(id = R.string.spec_kilometers),
                value = mileage.value
            )
        }
        vehicleSpecs.registeredYear?.let { registeredYear ->
            TopSpecItem(
                label = stringResource(id = R.string.spec_registered_year),
                value = registeredYear.value
            )
        }
    }
}

/**
 * Lays out one label/value row. The label takes one part of the width and the value area two
 * parts, so the label gets a third of the row and the value two thirds. Passing onClick makes the
 * row tappable and adds the icon; leaving it null gives a static row.
 */
@Composable
private fun NormalSpecItem(
    modifier: Modifier = Modifier,
    specName: String,
    specValue: String,
    maxLines: Int = 2,
    vector: ImageVector = Icons.Outlined.ChevronRight,
    onClick: (() -> Unit)? = null
) {
    val isClickable = onClick != null
    Row(
        modifier = modifier
            .clickable(enabled = isClickable, onClick = onClick ?: {})
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.HALF_GRID_UNIT),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = specName,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.Top),
            style = ProductTheme.typography.body1.copy(
                color = AtomColors.System.textSecondary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal
            )
        )
        Row(
            modifier = Modifier
                .weight(2f)
                .align(Alignment.CenterVertically),
            horizontalArrangement = Arrangement.End
        ) {
            // Weight 1 inside the inner row lets the value take whatever space is left after the
            // spacer and icon. Long values are right-aligned and cut with an ellipsis after
            // maxLines.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .testTag("pdp_attribute_" + specName),
                text = specValue,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = ProductTheme.typography.body1.copy(
                    color = AtomColors.System.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
            )
            if (isClickable) {
                Spacer(Modifier.width(width = ProductTheme.dimensions.ONE_GRID_UNIT))
                // The icon is decorative, so it has no content description.
                Icon(
                    modifier = Modifier
                        .size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT)
                        .align(Alignment.CenterVertically),
                    imageVector = vector,
                    contentDescription = null,
                    tint = AtomColors.Shades.base50
                )
            }
        }
    }
}

/**
 * Always clickable, so the location row always shows the default chevron. The short address is the
 * displayed value.
 */
@Composable
private fun LocationSpec(
    modifier: Modifier = Modifier,
    data: LocationData,
    onLocationClicked: () -> Unit
) {
    DetailsSectionDivider()
    NormalSpecItem(
        modifier = modifier,
        specName = stringResource(id = R.string.location_suggestion_type_city),
        specValue = data.shortAddress,
        onClick = onLocationClicked
    )
}

@Composable
private fun ExternalLinkSpec(
    modifier: Modifier = Modifier,
    externalLink: String,
    onExternalLinkClicked: (String) -> Unit
) {
    DetailsSectionDivider()
    val label = stringResource(R.string.details_external_link_label)
    // Only the host is shown; the full link is used when it can't be parsed
    val host = externalLink.toSafeUri()?.host ?: externalLink
    // The full link, not the shown host, is passed to the callback. The value is limited to one
    // line. When parsing succeeds but yields no host, the elvis above still falls back to the full
    // link.
    NormalSpecItem(
        modifier = modifier,
        specName = label,
        specValue = host,
        maxLines = 1,
        vector = Icons.Outlined.OpenInNew,
        onClick = { onExternalLinkClicked(externalLink) }
    )
}

/**
 * Other specs get no click handler, so the row has no icon and the value wraps to at most two
 * lines before the ellipsis.
 */
@Composable
private fun OtherSpec(
    modifier: Modifier = Modifier,
    specification: Specification,
) {
    DetailsSectionDivider()
    NormalSpecItem(
        modifier = modifier,
        specName = specification.label,
        specValue = specification.value,
        maxLines = 2,
    )
}

/**
 * The price text is split into a main fragment and a secondary fragment. The main fragment becomes
 * the large value and the secondary one the line below it, which is hidden when empty. Prices
 * never get a unit.
 */
@Composable
private fun PriceSpec(modifier: Modifier = Modifier, price: Price) {
    val (value, subValue) = price.displayValue.extractPriceFragments()
    TopSpecItem(
        modifier = modifier,
        label = stringResource(id = R.string.price),
        value = value,
        subValue = subValue,
        unit = null,
    )
}
