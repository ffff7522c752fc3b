/*
 * Sends category panel analytics to Firebase: a screen view when the panel opens and an event when
 * a leaf category is picked. Each method reads the first value of the current query and
 * recommended categories flows. The screen view also reads the selected category, while the leaf
 * event uses the category passed in. Both attach the same hierarchy, search term, selected
 * category, suggested categories and content group parameters, and the leaf event adds the trigger
 * location. Missing values become empty strings or empty lists, so every parameter is always sent.
 */
package ch.tutti.categories.domain.usecases.categories

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.usecases.GetCurrentQuery
import ch.tutti.common_domain.usecases.categories.GetSelectedCategory
import kotlinx.coroutines.flow.firstOrNull

class CategoryPanelTracker(
  private val firebaseDispatcher: FirebaseDispatcher,
  private val getCurrentQuery: GetCurrentQuery,
  private val getCurrentRecommendedCategories: GetCurrentRecommendedCategories,
  private val getSelectedCategory: GetSelectedCategory,
) {

  suspend fun trackCategoryPanelOpened() {
    // firstOrNull waits for the first emission only and gives null if the flow completes empty;
    // the null-safe calls below cover that case.
    val category = getSelectedCategory().firstOrNull()
    val query = getCurrentQuery().firstOrNull()?.value
    val categories = getCurrentRecommendedCategories().firstOrNull()
    trackScreen(
      name = Name(TrackingScreen.CategoryPanel.value),
    ) {
      on { firebaseDispatcher }
      // The parent name is never null after orEmpty, and a null id is dropped by listOfNotNull.
      // Blank entries are then filtered, so parent "Vehicles" with id "cars" gives ["Vehicles",
      // "cars"], and no category gives [].
      with { name(TrackingEvent.CategoryHierarchy.value); value(listOfNotNull(category?.parentCategoryInfo?.name.orEmpty(), category?.id?.value).filter { it.isNotBlank()}) }
      with { name(TrackingEvent.SearchTerm.value); value(query.orEmpty()) }
      with { name(TrackingEvent.SelectedCategory.value); value(category?.id?.value.orEmpty()) }
      // Only the ids of the suggestions are sent, and a null list becomes [].
      with { name(TrackingEvent.SuggestedCategories.value); value(categories?.map { it.id.value }.orEmpty()) }
      with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.SearchResultsPages.value) }
    }
  }

  /**
   * The category comes from the caller, so it may differ from the one GetSelectedCategory would
   * emit.
   */
  suspend fun trackLeafCategorySelected(
    selectedCategory: Category?,
    categorySelectLocation: CategorySelectLocation,
  ) {
    val query = getCurrentQuery().firstOrNull()?.value
    val recommendedCategories = getCurrentRecommendedCategories().firstOrNull()
    trackEvent(
      name = Name(TrackingEvent.LeafCategorySelected.value)
    ) {
      on { firebaseDispatcher }
      // This uses the same hierarchy rule as the screen view, applied to the passed category; null
      // yields an empty list.
      with { name(TrackingEvent.CategoryHierarchy.value); value(listOfNotNull(selectedCategory?.parentCategoryInfo?.name.orEmpty(), selectedCategory?.id?.value).filter {it.isNotBlank()}) }
      with { name(TrackingEvent.SearchTerm.value); value(query.orEmpty()) }
      with { name(TrackingEvent.SelectedCategory.value); value(selectedCategory?.id?.value.orEmpty()) }
      with { name(TrackingEvent.SuggestedCategories.value); value(recommendedCategories?.map { it.id.value }.orEmpty()) }
      // The enum's text is sent here, for example "filter panel".
      with { name(TrackingEvent.TriggerLocation.value); value(categorySelectLocation.value) }
      with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.SearchResultsPages.value) }
    }
  }
}
