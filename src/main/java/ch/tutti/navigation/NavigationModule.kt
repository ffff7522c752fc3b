package ch.tutti.navigation

import android.app.Activity
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val navigationModule = module {
    factory<TopLevelNavigator> { (activity: Activity) -> TopLevelNavigatorImpl(activity) }
    viewModelOf(::NavigationViewModel)
}
