/*
 * Registers Koin definitions by constructor reference, so their dependencies are resolved from the
 * container: three view models scoped to their owners and one mapper created anew per request.
 */
package ch.tutti.ui

import ch.tutti.ui.base.BaseActivityViewModel
import ch.tutti.ui.components.form_group.FormGroupViewModel
import ch.tutti.ui.components.sort.MyListingsSortViewModel
import ch.tutti.ui.mappers.ForceUpdateConfigUiModelMapper

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val uiModule = module {
    viewModelOf(::BaseActivityViewModel)

    factoryOf(::ForceUpdateConfigUiModelMapper)

    viewModelOf(::FormGroupViewModel)

    viewModelOf(::MyListingsSortViewModel)
}
