package ch.tutti.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.TuttiApplication
import ch.tutti.network.Tracker
import com.trello.rxlifecycle.android.ActivityEvent
import io.reactivex.ObservableTransformer
import org.koin.android.ext.android.inject
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Base of the legacy MVVM activities: builds the view model named by [RequiresActivityViewModel]
 * through its (TuttiApplication) constructor, hands it this view on resume and exposes the
 * lifecycle as RxJava 1 and 2 streams.
 */
abstract class BaseMvvmActivity<VM : ActivityViewModel<*>> : AppCompatActivity(), ActivityLifecycleType {

    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    private val lifecycleEvents =
        io.reactivex.subjects.BehaviorSubject.create<com.trello.rxlifecycle2.android.ActivityEvent>()

    private val injectedTracker: Tracker by inject()

    private var viewModel: VM? = null

    @Suppress("UNCHECKED_CAST")
    fun viewModel(): VM {
        viewModel?.let { return it }
        val annotation = javaClass.getAnnotation(RequiresActivityViewModel::class.java)
        val created = (annotation?.value?.java ?: ActivityViewModel::class.java)
            .getConstructor(TuttiApplication::class.java)
            .newInstance(getTuttiApplication()) as VM
        viewModel = created
        return created
    }

    fun getTuttiApplication(): TuttiApplication = TuttiApplication.me()

    fun getTracker(): Tracker = injectedTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emit(ActivityEvent.CREATE, com.trello.rxlifecycle2.android.ActivityEvent.CREATE)
    }

    override fun onStart() {
        super.onStart()
        emit(ActivityEvent.START, com.trello.rxlifecycle2.android.ActivityEvent.START)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResume() {
        super.onResume()
        emit(ActivityEvent.RESUME, com.trello.rxlifecycle2.android.ActivityEvent.RESUME)
        (viewModel() as ActivityViewModel<ActivityLifecycleType>).onResume(this)
    }

    override fun onPause() {
        emit(ActivityEvent.PAUSE, com.trello.rxlifecycle2.android.ActivityEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        emit(ActivityEvent.STOP, com.trello.rxlifecycle2.android.ActivityEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        emit(ActivityEvent.DESTROY, com.trello.rxlifecycle2.android.ActivityEvent.DESTROY)
        super.onDestroy()
        viewModel?.onDestroy()
    }

    private fun emit(event: ActivityEvent, event2: com.trello.rxlifecycle2.android.ActivityEvent) {
        lifecycleSubject.onNext(event)
        lifecycleEvents.onNext(event2)
    }

    @Deprecated("use lifecycleEvents() instead")
    override fun lifecycle(): Observable<ActivityEvent> = lifecycleSubject.asObservable()

    override fun lifecycleEvents(): io.reactivex.Observable<com.trello.rxlifecycle2.android.ActivityEvent> =
        lifecycleEvents.hide()

    /**
     * Ends the source when this activity is destroyed.
     */
    fun <T> bindLifecycle(): ObservableTransformer<T, T> = ObservableTransformer { source ->
        source.takeUntil(lifecycleEvents.filter { it == com.trello.rxlifecycle2.android.ActivityEvent.DESTROY })
    }

    @Deprecated("Uses RxJava1")
    fun <T> bindToLifecycle(): Observable.Transformer<T, T> = Observable.Transformer { source ->
        source.takeUntil(lifecycleSubject.filter { it == ActivityEvent.DESTROY })
    }

    /**
     * Closes the screen the way the back key does.
     */
    open fun back() {
        onBackPressedDispatcher.onBackPressed()
    }
}
