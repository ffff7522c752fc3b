/*
 * Keeps five shared composable lambdas for the search results screen. Three run as lazy list items
 * and draw the padded screen title, a shimmer placeholder for the feed and a centered loading
 * spinner. The other two render the whole SearchResultsScreen with fixed sample state and an
 * action handler that ignores every action. All spacing comes from the theme's grid-unit
 * dimensions.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.srp.ui.CreateSavedSearchButtonState
import ch.tutti.srp.ui.FeedSectionState
import ch.tutti.srp.ui.HeaderSectionState
import ch.tutti.srp.ui.SearchResultsScreenState
import java.util.Locale
import java.util.TimeZone

object `ComposableSingletons$SearchResultsScreenKt` {
  @JvmField
  internal var `lambda-1`: @Composable LazyItemScope.() -> Unit =
      @Composable {
    var modifier: Modifier = Modifier
    // The title gets two grid units on the start and end and four on top, with no bottom padding.
    Box(
        modifier = modifier.padding(start = ProductTheme.dimensions.TWO_GRID_UNIT, top =
            ProductTheme.dimensions.FOUR_GRID_UNIT, end = ProductTheme.dimensions.TWO_GRID_UNIT),
        contentAlignment = Alignment.TopStart,
    ) {
      ScreenTitleText()
    }
  }

  @JvmField
  internal var `lambda-2`: @Composable LazyItemScope.() -> Unit =
      @Composable {
    var modifier: Modifier = Modifier
    // The shimmer gets one grid unit on top and two grid units on the start, end and bottom.
    FeedSectionShimmer(modifier = modifier.padding(start =
        ProductTheme.dimensions.TWO_GRID_UNIT, top =
        ProductTheme.dimensions.ONE_GRID_UNIT, end = ProductTheme.dimensions.TWO_GRID_UNIT, bottom =
        ProductTheme.dimensions.TWO_GRID_UNIT))
  }

  @JvmField
  internal var `lambda-3`: @Composable LazyItemScope.() -> Unit =
      @Composable {
    // Padding is applied before fillMaxWidth, so the row spans the full width inside that padding,
    // and Arrangement.Center keeps the spinner horizontally centered. The test tag lets UI tests
    // find the indicator.
    val loadingIndicatorModifier: Modifier =
        Modifier.padding(ProductTheme.dimensions.FOUR_GRID_UNIT).fillMaxWidth().testTag(
            tag = "loading_indicator")
    Row(modifier = loadingIndicatorModifier, horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
      CircularProgressIndicator(modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT),
          color = AtomColors.Shades.greyscale20, strokeWidth = 2.dp)
    }
  }

  @JvmField
  internal var `lambda-4`: @Composable () -> Unit = @Composable {
    // Uses an empty query and NEWEST sorting with the saved-search button EXPANDED, the device's
    // default time zone and the German locale. No feed section state is passed, so its default
    // applies.
    SearchResultsScreen(state = SearchResultsScreenState(headerSectionState =
        HeaderSectionState(Query(""), 2, ListingsSortType.NEWEST), createSavedSearchButtonState =
        CreateSavedSearchButtonState.EXPANDED,
        timeZone = TimeZone.getDefault(), locale = Locale.GERMAN), onAction = {
    })
  }

  @JvmField
  internal var `lambda-5`: @Composable () -> Unit = @Composable {
    // Unlike the previous lambda, this one passes FeedSectionState(null) and leaves the
    // saved-search button state at its default.
    SearchResultsScreen(state = SearchResultsScreenState(headerSectionState =
        HeaderSectionState(Query(""), 2, ListingsSortType.NEWEST), feedSectionState = FeedSectionState(null),
        timeZone = TimeZone.getDefault(), locale = Locale.GERMAN), onAction = {
    })
  }
}
