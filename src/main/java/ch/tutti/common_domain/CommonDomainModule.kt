/*
 * Registers the shared domain use cases with Koin so that feature modules can inject them by type.
 * The profile resources provider is a single shared instance exposed through its interface. Every
 * other definition is a factory, so each injection builds a fresh object, and Koin resolves its
 * constructor arguments from the graph at that moment. Dependencies are looked up only when an
 * object is requested, so the order of definitions in the block does not matter. Every constructor
 * parameter type must still be registered in some loaded module, or resolution fails at runtime.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.common_domain.repositories.ApplicationStatusRepository
import ch.tutti.common_domain.usecases.CountAction
import ch.tutti.common_domain.usecases.CountActionRx
import ch.tutti.common_domain.usecases.GetCurrentQuery
import ch.tutti.common_domain.usecases.GetForceUpdateConfig
import ch.tutti.common_domain.usecases.GetForceUpdateConfigRx
import ch.tutti.common_domain.usecases.GetForcedLoginGroup
import ch.tutti.common_domain.usecases.GetFormsGroupings
import ch.tutti.common_domain.usecases.GetRepositoryStatus
import ch.tutti.common_domain.usecases.GetRepositoryStatusRx
import ch.tutti.common_domain.usecases.GetBrivetroBid
import ch.tutti.common_domain.usecases.adinsertion.ConstructNestedFieldsMap
import ch.tutti.common_domain.usecases.adinsertion.FetchAiCategoryConfig
import ch.tutti.common_domain.usecases.adinsertion.GetFormForInputValuesMap
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.categories.GetSelectedCategory
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import ch.tutti.common_domain.usecases.forms.UpdateForm
import ch.tutti.common_domain.usecases.notification.GetRequestNotificationsPermissionStatus
import ch.tutti.common_domain.usecases.notification.MarkNotificationPermissionRequested
import ch.tutti.common_domain.usecases.profile.FetchProfileInfo
import ch.tutti.common_domain.usecases.profile.GetCurrentPublicProfile
import ch.tutti.common_domain.usecases.profile.GetCurrentUserProfile
import ch.tutti.common_domain.usecases.profile.MyProfileResources
import ch.tutti.common_domain.usecases.profile.MyProfileResourcesProvider
import ch.tutti.common_domain.usecases.search.SubmitSearch
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.common_domain.usecases.status.FetchLoginStatus
import ch.tutti.common_domain.usecases.status.FetchLoginStatusRx
import ch.tutti.common_domain.usecases.subscriptions.ClearSubscription
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscription
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscriptionRx
import ch.tutti.common_domain.usecases.subscriptions.FetchFreeBumpCount
import ch.tutti.common_domain.usecases.subscriptions.FetchFreeBumpCountRx
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import ch.tutti.common_domain.usecases.subscriptions.GetMaxImagesCount
import ch.tutti.common_domain.usecases.subscriptions.SetSubscription
import ch.tutti.common_domain.usecases.subscriptions.SetSubscriptionRx
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Defining the module registers nothing by itself; it takes effect only once it is included in the
 * modules Koin loads at startup.
 */
val commonDomainModule =
    module {
        /** My profile module **/
        singleOf(::MyProfileResourcesProvider) bind MyProfileResources::class
        // Unlike the provider above, these profile use cases are factories, so no instance is
        // shared between two injection sites.
        factoryOf(::FetchProfileInfo)
        factoryOf(::GetCurrentUserProfile)
        factoryOf(::GetCurrentPublicProfile)

        // Tracking module usecases
        factoryOf(::CountAction)
        // The Rx and non-Rx variants are separate definitions, so requesting one never creates or
        // reuses the other.
        factoryOf(::CountActionRx)

        // Search module usecases
        factoryOf(::SubmitSearch)

        // Bid brivetro
        factory {
            // An explicit lambda is used here because the prefix is a plain string literal, which
            // factoryOf could not resolve from the graph. Changing it here changes it for every
            // caller of this use case.
            GetBrivetroBid(
                brivetroPrefix = "classifieds.example",
            )
        }

        // Subscription
        factoryOf(::FetchActiveSubscription)
        factoryOf(::FetchActiveSubscriptionRx)
        factoryOf(::GetFavoritesIds)
        factoryOf(::ClearSubscription)
        factoryOf(::SetSubscription)
        factoryOf(::SetSubscriptionRx)
        factoryOf(::GetMaxImagesCount)
        factoryOf(::GetCurrentSubscription)
        factoryOf(::FetchFreeBumpCountRx)
        factoryOf(::FetchFreeBumpCount)

        // Force update
        factoryOf(::GetForceUpdateConfig)
        factoryOf(::GetForceUpdateConfigRx)
        factoryOf(::GetRepositoryStatus)
        factoryOf(::GetRepositoryStatusRx)
        factoryOf(::GetForcedLoginGroup)

        factoryOf(::GetFormsGroupings)

        factoryOf(::GetCurrentQuery)
        factoryOf(::GetSelectedCategory)

        factoryOf(::GetRequestNotificationsPermissionStatus)
        factoryOf(::MarkNotificationPermissionRequested)

        factoryOf(::FetchLoginStatusRx)
        factoryOf(::GetCurrentSessionState)
        factoryOf(::GetBlockedUsers)

        // Ad insertion
        factory { UpdateForm(get<FetchAiCategoryConfig>()) }
        // These two constructors take no arguments, so each request simply builds a new instance
        // with nothing to resolve.
        factory { ConstructNestedFieldsMap() }
        factory { GetFormForInputValuesMap() }
        // UpdateForm, defined above, depends on this definition, and that works because get is
        // evaluated only when UpdateForm is requested. AdInsertionRepository has no definition in
        // this module, so it must come from another loaded module.
        factory { FetchAiCategoryConfig(get<AdInsertionRepository>()) }

        // Status
        factory { FetchLoginStatus(get<ApplicationStatusRepository>()) }
    }
