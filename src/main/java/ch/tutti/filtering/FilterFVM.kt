/*
 * Backs a filter form. Category and region changes load category parameters from the API. Type
 * choices pick matching field lists from those parameters. Saving turns the form into the current
 * filter and the latest search. Two form-event pipelines in init share lastCatParams: the first
 * writes it and the second reads it. applyFilter restores stored states in stages and waits for
 * the form to rebuild after a category replay before it restores type-dependent inputs.
 */
package ch.tutti.filtering

import android.os.Bundle
import android.os.Handler

import ch.tutti.TuttiApplication
import ch.tutti.api.TuttiApiNew
import ch.tutti.api.TuttiApiRequestBuilder
import ch.tutti.api.models.catparams.Params
import ch.tutti.api.models.forms.InputField
import ch.tutti.api.models.forms.PullDownState
import ch.tutti.api.models.forms.SwitchInputState
import ch.tutti.base.FormFragmentViewModel
import ch.tutti.data.model.search.ParametersSearch
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.model.FilterStates
import ch.tutti.network.Tracker
import ch.tutti.util.CategoriesUtil
import ch.tutti.util.FiltersAccess
import ch.tutti.util.InputFieldsUtils
import ch.tutti.util.RxUtils

import io.reactivex.disposables.Disposable

import org.koin.core.component.inject

import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

@Suppress("TooManyFunctions", "MoveLambdaOutsideParentheses")
class FilterFVM(application: TuttiApplication, arguments: Bundle?) : FormFragmentViewModel<FilterFragment>(application, arguments) {
    private val tracker: Tracker by inject()

    private val filtersAccess by inject<FiltersAccess>()
    private val searchRepository by inject<SearchRepository>()
    private var filterStateDisposable: Disposable? = null

    /**
     * BehaviorSubject keeps the latest Params, so a subscriber that arrives after a response still
     * gets it.
     */
    private val outCatParamsConfig = BehaviorSubject.create<Params>()
    /**
     * Only current subscribers receive field lists; nothing is replayed to later ones.
     */
    private val outCatParamsForType: PublishSubject<List<InputField>> = PublishSubject.create()

    /**
     * RxJava 2 subject, unlike the RxJava 1 subjects above; it emits the index passed to
     * saveFilter.
     */
    private val outResult = io.reactivex.subjects.PublishSubject.create<Int>()

    /**
     * The category pipeline writes this and the type pipeline reads it. It stays null until the
     * first response, and until then type lookups yield nothing.
     */
    private var lastCatParams: Params? = null

    init {
        inFormEvents
            .filter {
                it.first == InputFieldsUtils.TAG_CATEGORY
                        || it.first == InputFieldsUtils.TAG_REGION
            }
            .map {
                // Both inputs are reread from the form on either event, so each request uses the
                // current pair. A missing region disables the neighboring-cantons switch below,
                // even when no category is set and no request follows.
                val cat = mForm.getInput(InputFieldsUtils.TAG_CATEGORY) as PullDownState?
                val region = mForm.getInput(InputFieldsUtils.TAG_REGION) as PullDownState?
                Pair(CategoriesUtil.getCategoryValues(cat), region?.value)
            }
            .doOnNext { changeStateOfNeighCantons(it.second == null) }
            .filter { it.first.first != null }
            .switchMap {
                // switchMap drops the previous request when a newer change arrives, so only Params
                // for the latest category and region reach outCatParamsConfig.
                val (cat, region) = it
                makeCatParamsRequest(cat.first!!, cat.second, region)
            }
            .doOnNext { lastCatParams = it }
            .subscribe(outCatParamsConfig)

        // Maps a type or buy/sell choice to the field list that lastCatParams holds for it. Other
        // keys, null states and unmatched values emit nothing.
        inFormEvents
            .filter { it.second != null }
            .flatMap {
                when {
                    it.first == InputFieldsUtils.PARAM_TYPE -> Observable.just((it.second as PullDownState).value)
                    it.first == InputFieldsUtils.PARAM_IMM_BUYSELL -> {
                        val v = it.second as PullDownState
                        if(v.next != null) {
                            // The key joins the nested choice and this one, e.g. next value "a"
                            // and value "b" give "a_b". Without a nested choice there is no key.
                            Observable.just(v.next!!.value + "_" + v.value)
                        } else {
                            Observable.empty()
                        }
                    }
                    else -> Observable.empty()
                }
            }
            .map {
                lastCatParams?.fieldsForType?.find { inputField ->
                    inputField.value == it
                }
            }
            .map {
                it?.fields
            }
            .filter {
                it != null
            }
            .subscribe(outCatParamsForType)
    }

    override fun inResetForm() {
        super.inResetForm()
        // The switch is disabled and turned off, as if no region were chosen.
        changeStateOfNeighCantons(true)
        tracker.trackFilterReset()
    }

    fun setFilterObservable(filterStateObservable: io.reactivex.Observable<FilterStates>) {
        // Only one source applies states at a time. An error is printed and ends that
        // subscription.
        filterStateDisposable?.dispose()
        filterStateDisposable =
            filterStateObservable
                .compose(bindLifecycle())
                .subscribe({ applyFilter(it) }, { it.printStackTrace() })
    }

    fun outCatParamsChanged(): Observable<Params?> {
        return RxUtils.discardOnceDelivered(outCatParamsConfig)
    }

    fun outCatParamsForType(): Observable<List<InputField>> {
        return outCatParamsForType.asObservable()
    }

    fun outResult(): io.reactivex.Observable<Int> = outResult.hide()

    /**
     * Uses the given state, else the form's switch; if neither exists, nothing happens. Disabling
     * also turns the switch off, while enabling keeps its on/off value.
     */
    private fun changeStateOfNeighCantons(disabled: Boolean, state: SwitchInputState? = null) {
        val state = state ?: mForm.getInput(InputFieldsUtils.PARAM_NEIGHBORING_CANTONS) as? SwitchInputState
        state?.let {
            if (disabled) {
                it.disabled = true
                it.isOn = false
            } else {
                it.disabled = false
            }
            mForm.setInput(it)
        }
    }

    private fun makeCatParamsRequest(category: String, subCat: String?, region: String?): Observable<Params> {
        // Each error is first passed to updateShowNetworkErrorSubject. Loading ends in
        // doOnTerminate, placed after retry(), so it fires once the retried stream as a whole
        // completes or fails.
        return makeCatParamsRequest(api, category, subCat, region)
                .executeToObservable()
                .compose(bindToLifecycle())
                .doOnSubscribe { clearShowNetworkErrorSubject(); changeLoadingStatus(true) }
                .doOnError { throwable -> updateShowNetworkErrorSubject(throwable) }
                .compose(retry())
                .doOnTerminate { changeLoadingStatus(false) }
    }

    /**
     * The stored sort index comes from the existing filter, not from sortParamIndex, which is only
     * emitted through outResult. The query state is copied in under its own key so it survives the
     * replacement.
     */
    private fun saveFilter(sortParamIndex: Int) {
        tracker.trackFilterApplied()
        val currentFilter = filtersAccess.currentFilter
        val filterStates = FilterStates(mForm.getStates())
        filterStates.sortParamIndex = currentFilter.sortParamIndex
        val queryState = currentFilter.queryState
        if (queryState?.key != null) {
            filterStates.setState(queryState.key!!, queryState)
        }
        filtersAccess.currentFilter = filterStates
        searchRepository.latestSearch = ParametersSearch(filterStates.getParams())

        outResult.onNext(sortParamIndex)
    }


    fun inSearch() {
        // Subscribers to outResult receive -1 for a plain search.
        saveFilter(-1)
    }

    private fun applyFilter(filterStates: FilterStates) {
        // The region goes in before the switch state, and the switch is disabled whenever no
        // region is stored. The stored switch is copied into a new SwitchInputState.
        mForm.clearAllInputs()

        val allStates = filterStates.allStates
        val regionState = filterStates.getRegion()
        if (regionState != null) {
            mForm.setInput(regionState)
        }
        changeStateOfNeighCantons(regionState == null, filterStates.getNeighboringCantons()?.let { SwitchInputState(it.disabled, it.isOn, it.key) })

        // Without a category, states are set directly. With one, the category is replayed so the
        // form can rebuild its fields first.
        val catState = filterStates.getCategory()
        if (catState == null) {
            mForm.setInputs(allStates)
        } else {
            mForm.replayInput(catState)
        }

        // Waits for the first structure change after this call, then posts to the current thread's
        // Looper so restoring runs in a later message. Buy/sell and type are replayed before the
        // full set, so their dependent fields exist when allStates is applied.
        inFormStructureChanged
            .take(1)
            .subscribe {
                // Delay update by one loop
                Handler().post {
                    // Prepare for type
                    filterStates.getStateForKey(InputFieldsUtils.PARAM_IMM_BUYSELL)?.let {
                        mForm.replayInput(it)
                    }
                    filterStates.getStateForKey(InputFieldsUtils.PARAM_TYPE)?.let {
                        mForm.replayInput(it)
                    }

                    mForm.setInputs(allStates)
                }
            }
    }

    companion object {
        /**
         * Lives on the companion so callers outside the view model can build the same cached
         * request for category, subcategory and region.
         */
        fun makeCatParamsRequest(apiNew: TuttiApiNew, category: String, subCat: String?, region: String?): TuttiApiRequestBuilder<Params> {
            return apiNew
                    .get("config/category_params_list.json", Params::class.java)
                    .setShouldCache(true)
                    .param(InputFieldsUtils.TAG_CATEGORY, category)
                    .param(InputFieldsUtils.TAG_SUBCATEGORY, subCat)
                    .param(InputFieldsUtils.TAG_REGION, region)
        }
    }
}
