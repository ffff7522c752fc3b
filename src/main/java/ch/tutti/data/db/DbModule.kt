/*
 * Registers the Room database and its search-history DAO as eagerly created Koin singletons.
 */
package ch.tutti.data.db

import org.koin.dsl.module

val dbModule = module(createdAtStart = true) {
    single<PersistV2> {
        createDb(get())
    }

    single {
        get<PersistV2>().searchHistoryDao()
    }
}
