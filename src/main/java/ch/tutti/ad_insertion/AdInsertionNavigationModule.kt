/*
 * Koin module providing one shared ActivityAdInsertionNavigator, resolvable as
 * AdInsertionNavigator, and constructor-injected AdInsertionTopLevelActivityViewModel instances.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.ui.AdInsertionNavigator
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val adInsertionNavigationModule =
    module {
        singleOf(::ActivityAdInsertionNavigator) bind AdInsertionNavigator::class

        viewModelOf(::AdInsertionTopLevelActivityViewModel)
    }
