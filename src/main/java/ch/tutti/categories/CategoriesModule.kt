/*
 * Registers the categories feature with Koin. The view model gets three use cases, an argument
 * resolved by type alone, and a panel tracker. The use cases are built anew for each injection.
 * The repository is one shared instance, built on a network request fetched by its
 * "load-all-categories" name, which separates it from other NetworkRequest bindings.
 */
package ch.tutti.categories

import ch.tutti.categories.data.repository.CategoryRepositoryImpl
import ch.tutti.categories.data.repository.remote.network.LoadAllCategoriesNetworkRequest
import ch.tutti.categories.domain.usecases.categories.CategoryPanelTracker
import ch.tutti.categories.domain.usecases.categories.GetAllCategories
import ch.tutti.categories.domain.usecases.categories.GetCurrentRecommendedCategories
import ch.tutti.categories.domain.usecases.categories.RefreshAllCategories
import ch.tutti.categories.ui.CategoriesViewModel
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.CategoryRepository
import ch.tutti.data.network.NetworkRequest
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val categoriesModule = module {
    // Each get() is resolved from the container by the type of its constructor parameter.
    viewModel {
        CategoriesViewModel(
            get<GetAllCategories>(),
            get<GetCurrentRecommendedCategories>(),
            get<RefreshAllCategories>(),
            get(),
            get<CategoryPanelTracker>(),
        )
    }

    // factoryOf fills constructor arguments from the container and builds a new instance every
    // time.
    factoryOf(::CategoryPanelTracker)

    factoryOf(::RefreshAllCategories)
    factoryOf(::GetAllCategories)
    factoryOf(::GetCurrentRecommendedCategories)

    //<editor-fold desc="Repositories">
    single<CategoryRepository> { CategoryRepositoryImpl(get(named("load-all-categories"))) }
    //</editor-fold>

    //<editor-fold desc="Network requests">
    factory<NetworkRequest<List<Category>, Unit>>(qualifier = named("load-all-categories")) {
        // This name must equal the one the repository asks for, or its lookup fails.
        LoadAllCategoriesNetworkRequest(
            get(),
            get()
        )
    }
    //</editor-fold>
}
