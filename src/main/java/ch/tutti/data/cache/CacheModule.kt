/*
 * Declares the Koin module that builds the data layer's caches as singletons, each created on
 * first request. Disk-backed caches get a preferences DataStore from the application Context, a
 * cipher requested with its own string parameter, and the shared Moshi. In-memory caches are plain
 * objects bound to their interfaces. The file-level DataStore delegates give one store per file
 * name for the process, and the caches share these stores.
 */
package ch.tutti.data.cache

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.rxjava2.rxPreferencesDataStore
import androidx.datastore.rxjava2.RxDataStore
import ch.tutti.data.cache.catalog.CatalogCache
import ch.tutti.data.cache.catalog.CatalogMemoryCache
import ch.tutti.data.cache.categories.CategoriesCache
import ch.tutti.data.cache.categories.CategoriesInMemoryCache
import ch.tutti.data.cache.filterconfig.FilterConfigCache
import ch.tutti.data.cache.filterconfig.FilterConfigDataStoreCache
import ch.tutti.data.cache.regions.RegionsCache
import ch.tutti.data.cache.regions.RegionsInMemoryCache
import ch.tutti.data.cache.session.SessionCache
import ch.tutti.data.cipher.EncryptionCipher
import ch.tutti.data.fflag.FeatureFlagProvider
import ch.tutti.data.model.mappers.ProfileEntityMapper
import ch.tutti.data.model.mappers.PublicProfileEntityMapper
import com.squareup.moshi.Moshi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Visible only in this file, where the filter-config cache is its only user. It is built with the
 * RxJava 2 adapter rather than the coroutine DataStore used by the profile stores.
 */
private val Context.filterConfigDataStore: RxDataStore<Preferences> by rxPreferencesDataStore(name = "filter-config-preferences")

/**
 * Shared by ProfileDiskCache and PaywallDiskCache below, which both use this one file, so the
 * preference keys of the two caches must stay distinct.
 */
val Context.userProfileDataStore: DataStore<Preferences> by preferencesDataStore(name = "user-profile-preferences")

val Context.publicProfileDataStore: DataStore<Preferences> by preferencesDataStore(name = "public-profile-preferences")

/**
 * The opt-in annotation makes every user of cacheModule opt in to the experimental coroutines API
 * as well.
 */
@ExperimentalCoroutinesApi
val cacheModule = module {
    single {
        SessionCache(
            preferencesRepository = get(),
        )
    }

    single<ProfileCache> {
        // Registered only under ProfileCache, so this object can be injected only as ProfileCache.
        // The "profile-cache" string is passed as a parameter to the cipher's definition.
        ProfileDiskCache(
            dataStore = androidContext().userProfileDataStore,
            encryptionCipher = get<EncryptionCipher<String, String>>(parameters = { parametersOf("profile-cache") }),
            profileEntityMapper = get<ProfileEntityMapper>(),
            moshi = get<Moshi>(),
        )
    }
    single<PaywallCache> {
        PaywallDiskCache(
            dataStore = androidContext().userProfileDataStore,
            encryptionCipher = get<EncryptionCipher<String, String>>(parameters = { parametersOf("paywall-cache") }),
            moshi = get<Moshi>(),
        )
    }
    single<PublicProfileCache> {
        PublicProfileDiskCache(
            dataStore = androidContext().publicProfileDataStore,
            encryptionCipher = get<EncryptionCipher<String, String>>(parameters = { parametersOf("public-profile") }),
            publicProfileEntityMapper = get<PublicProfileEntityMapper>(),
            moshi = get<Moshi>(),
        )
    }
    single {
        FeatureFlagProvider()
    }
    // bind also exposes this instance as CatalogCache, so the concrete type and the interface both
    // resolve to the same object.
    single {
        CatalogMemoryCache()
    } bind CatalogCache::class
    single {
        CategoriesInMemoryCache()
    } bind CategoriesCache::class
    single {
        RegionsInMemoryCache()
    } bind RegionsCache::class
    single<FilterConfigCache> {
        FilterConfigDataStoreCache(
            dataStore = androidContext().filterConfigDataStore,
            moshi = get<Moshi>(),
        )
    }
}
