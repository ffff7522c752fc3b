// Stand-in for androidx.datastore:datastore-rxjava2 (not served): an Rx face over a coroutine DataStore.
package androidx.datastore.rxjava2

import androidx.datastore.core.DataStore
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

class RxDataStore<T : Any> internal constructor(private val delegate: DataStore<T>) {

    fun data(): Flowable<T> = delegate.data.asFlowable()

    fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> =
        rxSingle { delegate.updateData { transform.apply(it).await() } }

    companion object {
        fun <T : Any> create(delegate: DataStore<T>): RxDataStore<T> = RxDataStore(delegate)
    }
}
