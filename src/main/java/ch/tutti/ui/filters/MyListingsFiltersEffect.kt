/*
 * One-off results the view model sends to the dialog's handleEffect. Each FinishAs object makes
 * the dialog run the matching status callback and then close, while Dismiss only closes it.
 */
package ch.tutti.ui.filters

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class MyListingsFiltersEffect : ViewModelEffect {
    object FinishAsAll : MyListingsFiltersEffect()

    object FinishAsPending : MyListingsFiltersEffect()

    object FinishAsActive : MyListingsFiltersEffect()

    object FinishAsPaused : MyListingsFiltersEffect()

    object FinishAsExpired : MyListingsFiltersEffect()

    object Dismiss : MyListingsFiltersEffect()
}
