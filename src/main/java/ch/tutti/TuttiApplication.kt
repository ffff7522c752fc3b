package ch.tutti

import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import ch.brivetro.digital.misc.SimpleActivityLifeCycleCallback
import ch.tutti.advertising.AdvertisingLifecycleObserver
import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.appsflyer.di.appsflyerModule
import ch.tutti.analytics.beagle.BeagleDispatcher
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.segment.SegmentDispatcher
import ch.tutti.marketing.MarketingManager
import ch.tutti.marketing.marketingModule
import ch.tutti.marketing.tracking.MarketingDispatcher
import ch.tutti.advertising.AdvertisingManager
import ch.tutti.advertising.tracking.dispatcher.AdvertisingDispatcher
import ch.tutti.advertising.di.advertisingModule
import ch.tutti.region_manager.regionManagerModule
import ch.tutti.api.legacyApiModule
import ch.tutti.common_domain.commonDomainModule
import ch.tutti.consent.consentModule
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentManager
import ch.tutti.consent.receiver.ConsentChangeBroadcastReceiver
import ch.tutti.core.coreModule
import ch.tutti.core.di.resourcesModule
import ch.tutti.data.api.apiModule
import ch.tutti.gallery_preview.galleryPreviewNavigationModule
import ch.tutti.gallery_preview.galleryModule
import ch.tutti.image_picker.picker.imagePickerModule
import ch.tutti.search.suggestions.searchSuggestionsModule
import ch.tutti.saved_searches.savedSearchesModule
import ch.tutti.blocked_users.blockedUsersModule
import ch.tutti.messaging.messagingModule
import ch.tutti.messaging.messagingNavigationModule
import ch.tutti.adreply.adReplyModule
import ch.tutti.adreply.adReplyNavigationModule
import ch.tutti.ad_report.reportModule
import ch.tutti.srp.searchResultsModule
import ch.tutti.srp.srpNavigatorModule
import ch.tutti.data.cache.cacheModule
import ch.tutti.data.cipher.cipherModule
import ch.tutti.data.config.remoteConfigDefaultsModule
import ch.tutti.data.db.dbModule
import ch.tutti.data.domain.domainModules
import ch.tutti.data.domain.push.pushModule
import ch.tutti.data.domain.search.searchDomainModule
import ch.tutti.data.network.networkModule
import ch.tutti.data.preferences.preferencesModule
import ch.tutti.data.preferences.preferencesRepositoryModule
import ch.tutti.data.repository.search.searchModule
import ch.tutti.data.repository.gravity.gravityModule
import ch.tutti.forceupdate.forceUpdateModule
import ch.tutti.maintenace.di.maintenanceModeModule
import ch.tutti.splash.splashModule
import ch.tutti.navigation.navigationModule
import ch.tutti.authentication.authenticationModule
import ch.tutti.analytics.analyticsModule
import ch.tutti.analytics.beagle.di.beagleModule
import ch.tutti.analytics.firebase.firebaseAnalyticsModule
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.android.get
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import ch.tutti.catalog.catalogModule as listingsCatalogModule
import ch.tutti.data.domain.catalog.catalogModule as catalogUseCasesModule
import ch.tutti.home.homeModule
import ch.tutti.categories.categoriesModule
import ch.tutti.favorites.favoritesModule as favouritesListModule
import ch.tutti.favorites.favoritesNavigationModule
import ch.tutti.pdp.pdpModule
import ch.tutti.billing.billingModulePlay
import ch.tutti.subscriptions.subscriptionsNavigationModule
import ch.tutti.ad_insertion.adInsertionModule
import ch.tutti.my_listings.myListingsModule
import ch.tutti.edit_profile.editProfileModule
import ch.tutti.edit_profile.editProfileNavigationModule
import ch.tutti.public_profile.publicListingsModule
import ch.tutti.profile.profileNavigatorModule
import ch.tutti.public_profile.publicProfileNavigationModule
import ch.tutti.profile.profileModule
import ch.tutti.subscriptions.subscriptionsModule
import ch.tutti.core.di.configModule as environmentConfigModule
import ch.tutti.data.config.configModule as remoteConfigModule
import ch.tutti.data.datasourceModule as legacyDatasourceModule
import ch.tutti.core.di.appModule
import ch.tutti.splash.splashNavigatorModule
import ch.tutti.promote.item.itemProxyModule
import ch.tutti.promote.promoteModules
import ch.tutti.ad_insertion.adInsertionNavigationModule
import ch.tutti.my_listings.myListingsNavigationModule
import ch.tutti.pdp.pdpNavigationModule
import ch.tutti.app_review.ratingModule
import ch.tutti.ui.uiModule
import ch.tutti.ui.appUiModule
import ch.tutti.util.InputFieldsUtils
import ch.tutti.deeplink.deepLinkModule
import ch.tutti.dform.dynamicFormModule
import ch.tutti.core.notifications.notificationsModule
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import ch.tutti.state.AppLifecycleState
import ch.tutti.state.AppLifecycleStateProvider

/**
 * The app's root modules, one a line: each part adds its own here once its files compile.
 */
private val appModules: List<Module>
    get() = listOf(
        // start: the launcher chain
        splashModule,
        splashNavigatorModule,
        itemProxyModule,
        navigationModule,
        maintenanceModeModule,
        forceUpdateModule,
        // app shell
        authenticationModule,
        analyticsModule,
        beagleModule,
        firebaseAnalyticsModule,
        appsflyerModule,
        marketingModule,
        uiModule,
        appUiModule,
        deepLinkModule,
        ratingModule,
        // data layer
        apiModule,
        networkModule,
        preferencesRepositoryModule,
        preferencesModule,
        remoteConfigModule,
        remoteConfigDefaultsModule,
        cacheModule,
        cipherModule,
        dbModule,
        searchModule,
        gravityModule,
        pushModule,
        notificationsModule,
        datasourceModule,
        legacyDatasourceModule,
        appModule,
        *domainModules.toTypedArray(),
        *coreModule.toTypedArray(),
        environmentConfigModule,
        resourcesModule,
        legacyApiModule,
        commonDomainModule,
        regionManagerModule,
        advertisingModule,
        // app shell
        *consentModule.toTypedArray(),
        // messaging and search
        galleryPreviewNavigationModule,
        galleryModule,
        imagePickerModule,
        searchSuggestionsModule,
        savedSearchesModule,
        blockedUsersModule,
        messagingModule,
        messagingNavigationModule,
        adReplyModule,
        adReplyNavigationModule,
        reportModule,
        searchResultsModule,
        srpNavigatorModule,
        // listings and account
        profileModule,
        subscriptionsModule,
        billingModulePlay,
        subscriptionsNavigationModule,
        adInsertionModule,
        myListingsModule,
        editProfileModule,
        editProfileNavigationModule,
        publicListingsModule,
        profileNavigatorModule,
        publicProfileNavigationModule,
        *promoteModules.toTypedArray(),
        adInsertionNavigationModule,
        myListingsNavigationModule,
        dynamicFormModule,
        // catalog
        listingsCatalogModule,
        homeModule,
        categoriesModule,
        favouritesListModule,
        favoritesNavigationModule,
        pdpModule,
        pdpNavigationModule,
        searchDomainModule,
        catalogUseCasesModule,
    )

class TuttiApplication : Application() {

    /** Lives as long as the process: the scope of the SDK and tracking set-up work. */
    private val appScope = MainScope()

    override fun onCreate() {
        super.onCreate()
        instance = this
        InputFieldsUtils.init(this)
        // No-op in a real process; a host that creates an Application per test in one process
        // (Robolectric) gets each instance's graph in place of the previous one's.
        stopKoin()
        startKoin {
            androidContext(this@TuttiApplication)
            modules(appModules)
        }
        startUp()
    }

    /**
     * Start-up work that nothing else starts, one a line.
     */
    private fun startUp() {
        get<ConsentManager>().setup(appScope)
        // The app's foreground/background state (read by FCMService), tracked as it changes.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> get<AppLifecycleStateProvider>().update(AppLifecycleState.FOREGROUND)
                Lifecycle.Event.ON_STOP -> get<AppLifecycleStateProvider>().update(AppLifecycleState.BACKGROUND)
                else -> Unit
            }
        })
        get<AdvertisingManager>().setup(appScope)
        get<AdvertisingDispatcher>().setup(appScope)
        get<BeagleDispatcher>().setup(appScope)
        get<FirebaseDispatcher>().setup(appScope)
        get<SegmentDispatcher>().setup(appScope)
        get<AppsflyerDispatcher>().setup(appScope)
        get<MarketingManager>().setup(appScope)
        get<MarketingDispatcher>().setup(appScope)
        ContextCompat.registerReceiver(
            this,
            ConsentChangeBroadcastReceiver(),
            IntentFilter().apply { ConsentCategory.entries.filter { it != ConsentCategory.Unknown }.forEach { addAction(it.categoryId) } },
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        registerActivityLifecycleCallbacks(object : SimpleActivityLifeCycleCallback() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? LifecycleOwner)?.lifecycle?.addObserver(AdvertisingLifecycleObserver(activity))
            }
        })
    }

    companion object {
        private lateinit var instance: TuttiApplication

        @JvmStatic
        fun me(): TuttiApplication = instance
    }
}
