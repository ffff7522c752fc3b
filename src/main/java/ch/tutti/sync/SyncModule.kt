/*
 * Koin module of singletons: a SyncManager built on the WorkManager for the app Context, and a
 * FetchSavedSearchUpdate.
 */
package ch.tutti.sync

import android.content.Context

import androidx.work.WorkManager

import ch.tutti.data.domain.search.FetchSavedSearchUpdate

import org.koin.dsl.module

val syncModule = module {
    single { SyncManager(get()) }

    single {
        WorkManager.getInstance(get<Context>())
    }

    single {
        FetchSavedSearchUpdate(get(), get(), get())
    }
}
