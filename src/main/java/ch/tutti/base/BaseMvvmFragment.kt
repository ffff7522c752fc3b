package ch.tutti.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ch.tutti.TuttiApplication
import ch.tutti.network.Tracker
import ch.tutti.ui.activity.BaseActivity
import com.trello.rxlifecycle.android.FragmentEvent
import io.reactivex.ObservableTransformer
import org.koin.android.ext.android.inject
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Base of the legacy MVVM fragments: inflates [layoutId], calls [initFragment] once the view
 * exists, builds the view model named by [RequiresFragmentViewModel] through its
 * (TuttiApplication, Bundle?) constructor and exposes the lifecycle as RxJava 1 and 2 streams.
 */
abstract class BaseMvvmFragment<VM : FragmentViewModel<*>> : Fragment(), FragmentLifecycleType,
    FragmentLifecycleProvider {

    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    private val lifecycleEvents =
        io.reactivex.subjects.BehaviorSubject.create<com.trello.rxlifecycle2.android.FragmentEvent>()

    private val injectedTracker: Tracker by inject()

    private var viewModel: VM? = null

    @LayoutRes
    protected abstract fun layoutId(): Int

    protected abstract fun initFragment(savedInstanceState: Bundle?)

    protected open fun saveInstanceState(outState: Bundle) {}

    @Suppress("UNCHECKED_CAST")
    fun viewModel(): VM {
        viewModel?.let { return it }
        val annotation = javaClass.getAnnotation(RequiresFragmentViewModel::class.java)
        val created = (annotation?.value?.java ?: FragmentViewModel::class.java)
            .getConstructor(TuttiApplication::class.java, Bundle::class.java)
            .newInstance(TuttiApplication.me(), arguments) as VM
        viewModel = created
        return created
    }

    fun getTracker(): Tracker = injectedTracker

    fun getBaseActivity(): BaseActivity<*> = requireActivity() as BaseActivity<*>

    fun hideKeyboard() {
        val focused = activity?.currentFocus ?: view ?: return
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    open fun finishActivity() {
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        emit(FragmentEvent.ATTACH, com.trello.rxlifecycle2.android.FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emit(FragmentEvent.CREATE, com.trello.rxlifecycle2.android.FragmentEvent.CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emit(FragmentEvent.CREATE_VIEW, com.trello.rxlifecycle2.android.FragmentEvent.CREATE_VIEW)
        initFragment(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        emit(FragmentEvent.START, com.trello.rxlifecycle2.android.FragmentEvent.START)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResume() {
        super.onResume()
        emit(FragmentEvent.RESUME, com.trello.rxlifecycle2.android.FragmentEvent.RESUME)
        (viewModel() as FragmentViewModel<FragmentLifecycleType>).onResume(this)
    }

    override fun onPause() {
        emit(FragmentEvent.PAUSE, com.trello.rxlifecycle2.android.FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        emit(FragmentEvent.STOP, com.trello.rxlifecycle2.android.FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        emit(FragmentEvent.DESTROY_VIEW, com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        emit(FragmentEvent.DESTROY, com.trello.rxlifecycle2.android.FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onDetach() {
        emit(FragmentEvent.DETACH, com.trello.rxlifecycle2.android.FragmentEvent.DETACH)
        super.onDetach()
        viewModel?.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        viewModel().inActivityResult(ActivityResult(requestCode, resultCode, data))
    }

    private fun emit(event: FragmentEvent, event2: com.trello.rxlifecycle2.android.FragmentEvent) {
        lifecycleSubject.onNext(event)
        lifecycleEvents.onNext(event2)
    }

    @Deprecated("use lifecycleEvents() instead")
    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.asObservable()

    override fun lifecycleEvents(): io.reactivex.Observable<com.trello.rxlifecycle2.android.FragmentEvent> =
        lifecycleEvents.hide()

    @Deprecated("use bindToLifecycleEvents() instead")
    override fun <T> bindToLifecycle(): Observable.Transformer<T, T> = Observable.Transformer { source ->
        source.takeUntil(lifecycleSubject.filter { it == FragmentEvent.DETACH })
    }

    override fun <T> bindToLifecycleEvents(): ObservableTransformer<T, T> = ObservableTransformer { source ->
        source.takeUntil(lifecycleEvents.filter { it == com.trello.rxlifecycle2.android.FragmentEvent.DETACH })
    }
}
