package ch.tutti.data.network

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val networkModule = module {
    single<ConnectionChecker> { AndroidConnectionChecker(androidContext()) }
    factory { GetInternetConnectionState(get()) }
}
