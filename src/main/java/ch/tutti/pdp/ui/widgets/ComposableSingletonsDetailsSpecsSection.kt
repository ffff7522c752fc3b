/*
 * Provides three sample SimpleItem setups, each rendered through DetailsSpecsSection with no-op
 * image and more-specs callbacks. Each setup is a chain of three lambdas. The first builds the
 * item and renders the section, the second places that result on a Surface, and the third wraps
 * the Surface version in AppTheme. So the last lambda of each chain gives the fully themed result.
 * All setups share the item id, empty title and description, category, language, ad type and
 * location. They differ only in the price text and in adParameters.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.Address
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Postcode
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.SimpleItem
import ch.tutti.common_domain.entities.listing.legacy.UserAlias
import ch.tutti.common_domain.entities.region.Region

object ComposableSingletonsDetailsSpecsSection {
    /**
     * No adParameters argument is passed, so the section receives SimpleItem's declared default
     * for it. This is the baseline setup with a plain explicit price string.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val item = SimpleItem(
            itemId = ItemId("123"),
            price = Price.Explicit("2'000.-"),
            title = "",
            description = "",
            images = listOf(ImageUrl("https://www.some-image-url.com")),
            categoryData = CategoryData(
                category = Category.OTHER,
                name = "Other",
            ),
            language = Language.GERMAN,
            adType = AdType.BUY,
            location = LocationData(
                region = Region.AARGAU,
                area = "",
                address = Address("Musterstrasse 1"),
                postcode = Postcode("8050"),
                city = "Zürich",
            ),
            userAlias = UserAlias("wow"),
        )
        DetailsSpecsSection(
            item = item,
            onImageClick = {},
            onMoreSpecsClicked = {},
        )
    }
    /**
     * Calls lambda_1 inside a Surface, so the section is drawn on a surface background rather than
     * directly on its parent.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface {
            lambda_1()
        }
    }
    /**
     * AppTheme sits outside the Surface, so whatever the theme provides is already in scope when
     * the Surface and the section compose.
     */
    internal val lambda_3: @Composable () -> Unit = {
        AppTheme {
            lambda_2()
        }
    }
    /**
     * Same item as lambda_1 except that the price text carries a per-month suffix and four
     * adParameters are supplied.
     */
    internal val lambda_4: @Composable () -> Unit = {
        val item = SimpleItem(
            itemId = ItemId("123"),
            price = Price.Explicit("2'000.- pro Monat"),
            title = "",
            description = "",
            images = listOf(ImageUrl("https://www.some-image-url.com")),
            categoryData = CategoryData(
                category = Category.OTHER,
                name = "Other",
            ),
            adParameters = listOf(
                AdParameter(id = "apartment_realEstateRooms", label = "Zimmer", value = "3.5"),
                AdParameter(id = "apartment_realEstateSize", label = "Fläche", value = "75"),
                AdParameter(id = "synthetic_priceClass", label = "Typ", value = "Kaufen"),
                AdParameter(id = "synthetic_address", label = "Adresse", value = "Musterweg 2") ,
            ),
            language = Language.GERMAN,
            adType = AdType.BUY,
            location = LocationData(
                region = Region.AARGAU,
                area = "",
                address = Address("Musterstrasse 1"),
                postcode = Postcode("8050"),
                city = "Zürich",
            ),
            userAlias = UserAlias("wow"),
        )
        DetailsSpecsSection(
            item = item,
            onImageClick = {},
            onMoreSpecsClicked = {},
        )
    }
    /**
     * Puts the four-parameter setup on a Surface.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Surface {
            lambda_4()
        }
    }
    /**
     * Themed entry point for the four-parameter setup, composed as AppTheme, then Surface, then
     * the section.
     */
    internal val lambda_6: @Composable () -> Unit = {
        AppTheme {
            lambda_5()
        }
    }
    /**
     * Car-listing setup with the same price text as lambda_1. It carries ten adParameters, all
     * with the cars_ prefix, which is the longest parameter list of the three setups.
     */
    internal val lambda_7: @Composable () -> Unit = {
        val item = SimpleItem(
            itemId = ItemId("123"),
            price = Price.Explicit("2'000.-"),
            title = "",
            description = "",
            images = listOf(ImageUrl("https://www.some-image-url.com")),
            categoryData = CategoryData(
                category = Category.OTHER,
                name = "Other",
            ),
            adParameters = listOf(
                AdParameter(id = "cars_vehicleRegYear", label = "Erstzulassung", value = "2007"),
                AdParameter(id = "cars_vehicleMileage", label = "Kilometerstand", value = "150000"),
                AdParameter(id = "cars_vehicleType", label = "Aufbau", value = "SUV"),
                AdParameter(id = "cars_vehicleBrand", label = "Marke", value = "Land Rover"),
                AdParameter(id = "cars_vehicleBrandModel", label = "Modell", value = "RangeRover"),
                AdParameter(id = "cars_vehicleDoors", label = "Türen", value = "5"),
                AdParameter(id = "cars_vehicleColor", label = "Farbe", value = "Silber"),
                AdParameter(id = "cars_vehicleFuel", label = "Treibstoff", value = "Diesel"),
                AdParameter(id = "cars_vehicleGearbox", label = "Getriebeart", value = "Automat"),
                AdParameter(id = "cars_vehicleHorsepower", label = "Leistung", value = "190"),
            ),
            language = Language.GERMAN,
            adType = AdType.BUY,
            location = LocationData(
                region = Region.AARGAU,
                area = "",
                address = Address("Musterstrasse 1"),
                postcode = Postcode("8050"),
                city = "Zürich",
            ),
            userAlias = UserAlias("wow"),
        )
        DetailsSpecsSection(
            item = item,
            onImageClick = {},
            onMoreSpecsClicked = {},
        )
    }
    /**
     * Puts the car setup on a Surface.
     */
    internal val lambda_8: @Composable () -> Unit = {
        Surface {
            lambda_7()
        }
    }
    /**
     * Themed entry point for the car setup, composed as AppTheme, then Surface, then the section.
     */
    internal val lambda_9: @Composable () -> Unit = {
        AppTheme {
            lambda_8()
        }
    }
}
