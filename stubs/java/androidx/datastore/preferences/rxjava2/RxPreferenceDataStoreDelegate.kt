// Stand-in for androidx.datastore:datastore-preferences-rxjava2 (not served): the rxPreferencesDataStore delegate.
package androidx.datastore.preferences.rxjava2

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.rxjava2.RxDataStore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun rxPreferencesDataStore(name: String): ReadOnlyProperty<Context, RxDataStore<Preferences>> =
    object : ReadOnlyProperty<Context, RxDataStore<Preferences>> {
        @Volatile
        private var instance: RxDataStore<Preferences>? = null

        override fun getValue(thisRef: Context, property: KProperty<*>): RxDataStore<Preferences> =
            instance ?: synchronized(this) {
                instance ?: RxDataStore.create(
                    PreferenceDataStoreFactory.create { thisRef.applicationContext.preferencesDataStoreFile(name) }
                ).also { instance = it }
            }
    }
