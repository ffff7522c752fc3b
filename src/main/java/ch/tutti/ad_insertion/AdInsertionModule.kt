/*
 * Registers with Koin how to build the ad insertion feature's objects: a rate-limited Retrofit
 * API, one network request per endpoint, the repository that bundles those requests, the use cases
 * and the view models. Every NetworkRequest is bound under the same type, NetworkRequest<*, *>, so
 * a string qualifier is the only thing that tells them apart, and the repository definition
 * fetches each one by that name. Retrofit, RateLimiter, Moshi, the connection checker and several
 * view model collaborators are not defined here, so they must come from other modules loaded into
 * the same Koin application. Koin resolves definitions lazily when they are requested, so their
 * order in the block does not matter.
 */
package ch.tutti.ad_insertion

import ch.tutti.ai.AdInsertedResources
import ch.tutti.ai.AdInsertedResourcesProvider
import android.content.Context

import ch.tutti.ad_insertion.data.datasources.AdInsertionApi
import ch.tutti.ad_insertion.data.datasources.CreateListingNetworkRequest
import ch.tutti.ad_insertion.data.datasources.FetchAdInsertionConfigNetworkRequest
import ch.tutti.ad_insertion.data.datasources.FetchAiCategoryConfigNetworkRequest
import ch.tutti.ad_insertion.data.datasources.FetchListingStatesNetworkRequest
import ch.tutti.ad_insertion.data.datasources.FetchPromotionOptionsNetworkRequest
import ch.tutti.ad_insertion.data.datasources.RotateListingImageNetworkRequest
import ch.tutti.ad_insertion.data.datasources.UpdateListingNetworkRequest
import ch.tutti.ad_insertion.data.datasources.UploadNewListingImageNetworkRequest
import ch.tutti.ad_insertion.data.repository.AdInsertionRepositoryImpl
import ch.tutti.ad_insertion.domain.MapConfirmationResponse
import ch.tutti.ad_insertion.domain.usecases.CreateListing
import ch.tutti.ad_insertion.domain.usecases.FetchAdInsertionBannerPlacementsRx
import ch.tutti.ad_insertion.domain.usecases.FetchAdInsertionConfig
import ch.tutti.ad_insertion.domain.usecases.FetchCreateListingConfig
import ch.tutti.ad_insertion.domain.usecases.FetchEditListingConfig
import ch.tutti.ad_insertion.domain.usecases.FetchListingStates
import ch.tutti.ad_insertion.domain.usecases.FetchPromotionOptions
import ch.tutti.ad_insertion.domain.usecases.FormatListingInputFields
import ch.tutti.ad_insertion.domain.usecases.FullImageUrlMaker
import ch.tutti.ad_insertion.domain.usecases.GetAdInsertionBannerPlacements
import ch.tutti.ad_insertion.domain.usecases.GetAiForceDisabledFormInputKeys
import ch.tutti.ad_insertion.domain.usecases.LoadSurveyLink
import ch.tutti.ad_insertion.domain.usecases.LoadSurveyLinkRx
import ch.tutti.ad_insertion.domain.usecases.RotateListingImage
import ch.tutti.ad_insertion.domain.usecases.UpdateListing
import ch.tutti.ad_insertion.domain.usecases.UploadNewListingImage
import ch.tutti.ad_insertion.ui.promote.SelectPromotionViewModel
import ch.tutti.ad_insertion.ui.success.AdSavedViewModel
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.NetworkRequest

import io.github.resilience4j.ratelimiter.RateLimiter

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.factoryOf
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.create

val adInsertionModule = module {
    // Takes the Context as a Koin parameter, so callers must resolve it with
    // parametersOf(context); as a factory it builds a new provider for each request, holding
    // whichever Context was passed.
    factory<AdInsertedResources> { (context: Context) -> AdInsertedResourcesProvider(context) }
    // Passes its own context parameter on to the AdInsertedResources factory above, so both
    // objects are built from the same Context.
    factory<MapConfirmationResponse> { (context: Context) ->
        MapConfirmationResponse(get { parametersOf(context) })
    }
    // factoryOf builds through the constructor reference and resolves every constructor argument
    // with get(); each request yields a new instance.
    factoryOf(::LoadSurveyLinkRx)
    factoryOf(::LoadSurveyLink)
    factoryOf(::FetchAdInsertionBannerPlacementsRx)
    factoryOf(::FetchListingStates)
    factoryOf(::GetAdInsertionBannerPlacements)
    // Resolving this view model needs a Context parameter. It builds MapConfirmationResponse
    // inline with the same parametersOf(context) pattern rather than through the factory at 56, so
    // both paths end in the AdInsertedResources factory. The SavedStateHandle comes from the view
    // model's owner.
    viewModel { (context: Context) ->
        AdSavedViewModel(
            mapConfirmationResponse = MapConfirmationResponse(get { parametersOf(context) }),
            loadSurveyLink = get(),
            getAdInsertionBannerPlacements = get(),
            countAction = get(),
            savedStateHandle = get(),
            adInsertionTracker = get(),
        )
    }
    // Both view models inject AdInsertionTracker, and because it is a factory each one gets its
    // own instance.
    factoryOf(::AdInsertionTracker)
    // Takes no runtime parameters: all thirteen arguments come from the graph, and some of them,
    // such as getCurrentSubscription, updateForm and languageManager, are defined outside this
    // module.
    viewModel {
        AdInsertionViewModel(
            fetchCreateListingConfig = get(),
            getCurrentSubscription = get(),
            updateForm = get(),
            createListing = get(),
            updateListing = get(),
            fetchEditListingConfig = get(),
            uploadNewListingImage = get(),
            rotateListingImage = get(),
            adInsertionTracker = get(),
            fullImageUrlMaker = get(),
            getAiForceDisabledFormInputKeys = get(),
            languageManager = get(),
            savedStateHandle = get(),
        )
    }
    // A single API instance is shared by every network request below. The rate limiter is attached
    // to the Retrofit instance before create(), whose reified type is inferred as AdInsertionApi
    // from the declared binding.
    single<AdInsertionApi> {
        get<Retrofit>()
            .addRateLimitToRetrofit(get<RateLimiter>())
            .create()
    }
    factoryOf(::FetchAdInsertionConfig)
    factoryOf(::FetchEditListingConfig)
    factoryOf(::FetchCreateListingConfig)
    factoryOf(::GetAiForceDisabledFormInputKeys)
    // Its qualifier is the only thing that separates this definition from the seven other
    // NetworkRequest singles. The string must match the one used in the repository definition, or
    // that lookup fails.
    single<NetworkRequest<*, *>>(named("ad-insertion-config")) {
        FetchAdInsertionConfigNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(named("ai-category-config")) {
        FetchAiCategoryConfigNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    // Unlike the two config requests above, this one also receives the shared Moshi instance.
    single<NetworkRequest<*, *>>(named("create-listing")) {
        CreateListingNetworkRequest(
            api = get(),
            moshi = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(named("promotion-options")) {
        FetchPromotionOptionsNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(named("update-listing")) {
        UpdateListingNetworkRequest(
            api = get(),
            moshi = get(),
            connectionChecker = get(),
        )
    }
    // It is registered under "ai-ad-load" even though it builds the listing-states request; the
    // repository asks for fetchListingStatesNetworkRequest by this same name.
    single<NetworkRequest<*, *>>(named("ai-ad-load")) {
        FetchListingStatesNetworkRequest(
            api = get(),
            connectionChecker = get(),
            moshi = get(),
        )
    }
    // This is the only request given a Context. androidApplication() supplies the Application,
    // which this single holds for the app's lifetime.
    single<NetworkRequest<*, *>>(named("image-upload")) {
        UploadNewListingImageNetworkRequest(
            context = androidApplication(),
            api = get(),
            moshi = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(named("image-rotate")) {
        RotateListingImageNetworkRequest(
            api = get(),
            moshi = get(),
            connectionChecker = get(),
        )
    }
    // One repository wires all eight requests by qualifier; each get(named(...)) must name a
    // definition above, or resolving the repository fails.
    single<AdInsertionRepository> {
        AdInsertionRepositoryImpl(
            fetchAdInsertionConfigNetworkRequest = get(named("ad-insertion-config")),
            fetchAiCategoryConfigNetworkRequest = get(named("ai-category-config")),
            createListingNetworkRequest = get(named("create-listing")),
            fetchPromotionOptionsNetworkRequest = get(named("promotion-options")),
            fetchListingStatesNetworkRequest = get(named("ai-ad-load")),
            updateListingNetworkRequest = get(named("update-listing")),
            uploadNewListingImageNetworkRequest = get(named("image-upload")),
            rotateListingImageNetworkRequest = get(named("image-rotate")),
        )
    }
    // viewModelOf resolves every SelectPromotionViewModel constructor argument from the graph,
    // with no runtime parameters.
    viewModelOf(::SelectPromotionViewModel)
    factoryOf(::CreateListing)
    factoryOf(::FetchPromotionOptions)
    factoryOf(::FormatListingInputFields)
    factoryOf(::UpdateListing)
    factoryOf(::UploadNewListingImage)
    factoryOf(::RotateListingImage)
    // AdInsertionViewModel receives this through get() in its definition above.
    factoryOf(::FullImageUrlMaker)
}
