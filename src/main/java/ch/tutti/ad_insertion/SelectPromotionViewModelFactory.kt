/*
 * Creates the promotion-selection ViewModel, handing it a SavedStateHandle plus promotion-options,
 * listing-creation and tracking collaborators, all taken from one Koin scope.
 */
package ch.tutti.ad_insertion

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ch.tutti.ad_insertion.domain.usecases.CreateListing
import ch.tutti.ad_insertion.domain.usecases.FetchPromotionOptions
import ch.tutti.ad_insertion.ui.promote.SelectPromotionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a [SelectPromotionViewModel] from dependencies resolved in the given [Scope].
 */
class SelectPromotionViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ViewModel {
        // SavedStateHandle is requested like any other dependency, so this resolves only in a
        // scope that has a SavedStateHandle definition.
        return SelectPromotionViewModel(
            scope.get<SavedStateHandle>(),
            scope.get<FetchPromotionOptions>(),
            scope.get<CreateListing>(),
            scope.get<AdInsertionTracker>(),
        )
    }
}
