/*
 * Defines two composable preview lambdas for the external platforms screen. The first builds an
 * ExternalPlatformsScreenState around a sample aggregated item listed on two external platforms
 * and passes an empty click handler. The second hosts the first as the content of a Material
 * Surface.
 */
package ch.tutti.pdp.ui.external

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.SimpleItem
import ch.tutti.common_domain.entities.listing.legacy.UserAlias
import ch.tutti.common_domain.entities.region.Region
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalPlatform
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.data.model.ad.PlatformId

// Preview content: a sample item offered on two external platforms.
@Suppress("ktlint:standard:backing-property-naming")
internal val `lambda#1`: @Composable () -> Unit = @Composable {
    // Every value here is a fixed literal: price is NotSpecified, the description is empty and
    // onClick does nothing.
    ExternalPlatformsScreen(
        state = ExternalPlatformsScreenState(
            item =
            AggregatedItem(
                item =
                SimpleItem(
                    id = ItemId("1234"),
                    price = Price.NotSpecified,
                    title = "title",
                    description = "",
                    categoryData =
                    CategoryData(category = Category.ANIMAL, title = "Animal"),
                    language = Language.GERMAN,
                    adType = AdType.BUY,
                    location = LocationData(
                        region = Region.AARGAU,
                        name = "Aargau",
                        shortname = "Aargau",
                    ),
                    customerAlias = UserAlias("wow")
                ),
                externalPlatforms = listOf(
                    ExternalPlatform(
                        id = PlatformId("1"),
                        label = "Homegate.ch",
                        url = ExternalUrl("https://homegate.ch"),
                    ),
                    ExternalPlatform(
                        id = PlatformId("2"),
                        label = "Immoscout24.ch",
                        url = ExternalUrl("https://immoscout24.ch"),
                    )
                )
            ),
        ),
        onClick = {

        }
    )
}

/**
 * Wraps the screen preview in a Surface, so it gets the Material surface background and content
 * color.
 */
@Suppress("ktlint:standard:backing-property-naming")
internal val `lambda#2`: @Composable () -> Unit = @Composable {
    // Top-level properties in a file are set up in declaration order, so lambda#1 already holds
    // its value when this Surface takes it as content.
    Surface(
        content = `lambda#1`,
    )
}
