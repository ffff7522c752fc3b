/*
 * Keeps composable lambdas as single stored properties so they are reused instead of recreated: a
 * logo header item for a lazy list and two HomeScreen renderings with sample state.
 */
package ch.tutti.home.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId

object `ComposableSingletons$HomeScreenKt` {
  /**
   * Offsets the logo by theme grid units: two at the start, five above and one below.
   */
  internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
    AppLogoSection(Modifier.fillMaxWidth().padding(start = ProductTheme.dimensions.TWO_GRID_UNIT, top = ProductTheme.dimensions.FIVE_GRID_UNIT, bottom = ProductTheme.dimensions.ONE_GRID_UNIT))
  }

  /**
   * Last-search section with listingItems set to null, covering the case with no items;
   * onViewEvent ignores every event.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    HomeScreen(screenState = HomeScreenState(lastSearchListingsSection = LastSearchSection(sectionTitle = "\u201cVolvo\u201d", listingItems = null)), onViewEvent = {
    })
  }

  /**
   * Same title but one sample listing item, covering the populated case.
   */
  internal val `lambda-3`: @Composable () -> Unit = {
    HomeScreen(screenState = HomeScreenState(lastSearchListingsSection = LastSearchSection(sectionTitle = "\u201cVolvo\u201d", listingItems = listOf(CatalogItem.ListingItem(ItemId("1"), "Item 1", "200", emptyList(), false, true, null, null, null, null, null, null, null)))), onViewEvent = {
    })
  }
}
