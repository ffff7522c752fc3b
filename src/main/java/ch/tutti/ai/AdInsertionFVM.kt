/*
 * Drives the ad insertion and ad edit form: input methods push events into Rx subjects, the init
 * block wires those subjects to network calls and form updates, and the out methods expose
 * read-only views of the result subjects. A non-empty editAdId switches every branch to edit mode,
 * so inEditMode has to run before inLoadData, inPublishAd or inResetForm for the edit path to be
 * taken. Publishing verifies a new ad with item/new.json and commit=false, then emits the params,
 * while an edit posts item/edit.json and emits the response. Choosing a category fetches the extra
 * input fields for the chosen type. Photo work goes to an AddPhotosFVM registered through
 * inAddPhotosViewModel.
 */
package ch.tutti.ai

import android.content.Context
import android.net.Uri
import android.os.Bundle
import ch.tutti.R
import ch.tutti.TuttiApplication
import ch.tutti.api.models.ai.LoadItemResponse
import ch.tutti.api.models.ai.Newitem
import ch.tutti.api.models.catparams.Params
import ch.tutti.api.models.forms.InputField
import ch.tutti.api.models.forms.PullDownState
import ch.tutti.api.models.forms.TextFieldState
import ch.tutti.base.FormFragmentViewModel
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.network.Tracker
import ch.tutti.splash.data.ProfileData
import ch.tutti.util.InputFieldsUtils.TAG_AREA
import ch.tutti.util.InputFieldsUtils.TAG_CATEGORY
import ch.tutti.util.InputFieldsUtils.TAG_COMPANY_AD
import ch.tutti.util.InputFieldsUtils.TAG_EMAIL
import ch.tutti.util.InputFieldsUtils.TAG_NAME
import ch.tutti.util.InputFieldsUtils.TAG_PHONE
import ch.tutti.util.InputFieldsUtils.TAG_PHONE_HIDDEN
import ch.tutti.util.InputFieldsUtils.TAG_REGION
import ch.tutti.util.InputFieldsUtils.TAG_SUBAREA
import ch.tutti.util.InputFieldsUtils.TAG_TYPE
import ch.tutti.util.InputFieldsUtils.TAG_ZIPCODE
import ch.tutti.util.InputFieldsUtils.convertStateToParams
import ch.tutti.util.InputFieldsUtils.convertToKeyStateMap
import ch.tutti.util.InputFieldsUtils.extractSingleValueFromInputFieldsStates
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import java.io.Serializable
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AdInsertionFVM(
    application: TuttiApplication,
    savedInstanceState: Bundle?
) : FormFragmentViewModel<AdInsertionFragment>(application, savedInstanceState) {

    private val logger: Logger = LoggerFactory.getLogger(AdInsertionFVM::class.java)

    private val inAddPhotosFragmentCreated = PublishSubject.create<AddPhotosFVM>()
    /**
     * A ReplaySubject keeps every Uri, so an AddPhotosFVM registered later still receives all
     * photos added before it.
     */
    private val inAddPhoto = ReplaySubject.create<Uri>()
    private val inLoadEdit = PublishSubject.create<String>()
    private val inLoadPhoto = PublishSubject.create<String>()
    private val inLoadProfile = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject hands its last value to each new subscriber, so a dialog request is still
     * delivered to a view that subscribes after it was raised.
     */
    private val outShowUploadPendingDialog = BehaviorSubject.create<Boolean>()
    private val outCatParamsConfig = PublishSubject.create<List<InputField>>()
    private val outPublishEditResult = PublishSubject.create<Newitem>()
    private val scrollToBeginning = PublishSubject.create<Unit>()
    private val publishTitle = BehaviorSubject.create<Int>()
    /**
     * The verified params stay as the latest value and are emitted again to any later subscriber.
     */
    private val outNewAdReady = BehaviorSubject.create<Map<String, String>>()
    private val outAccountNameInfo = PublishSubject.create<Int>()

    private val tracker: Tracker by KoinJavaComponent.inject(Tracker::class.java)
    private val profileData: ProfileData by inject()
    private val sessionRepository: SessionRepository by inject()

    private val inTypeAndCategorySelected = PublishSubject.create<PullDownState>()
    private val postParams = PublishSubject.create<Map<String, String>>()

    /**
     * These are the only form keys that inSaveUserData stores for users who are not logged in.
     */
    private val persistentFields = listOf(
        TAG_REGION, TAG_AREA, TAG_SUBAREA, TAG_ZIPCODE,
        TAG_COMPANY_AD, TAG_NAME, TAG_EMAIL, TAG_PHONE, TAG_PHONE_HIDDEN
    )

    private lateinit var editAdId: String

    private var addPhotosFVM: AddPhotosFVM? = null

    /* Initializations */
    init {
        // The empty string means new-ad mode, and isEditMode is derived from it.
        editAdId = ""

        // switchMap drops a pending request when a newer category selection arrives, so only the
        // latest selection's fields are emitted.
        inTypeAndCategorySelected
            .compose(bindLifecycle())
            .switchMap { catTypePDS ->
                val type = generateSequence(catTypePDS) { it.next }.firstOrNull { it.key == TAG_TYPE }?.value

                // Without a type nothing is requested, and the fields shown for the previous
                // selection stay as they are.
                if (type.isNullOrEmpty()) {
                    Observable.empty()
                } else {
                    // The request is sent with the chain up to, but not including, the type node.
                    // For category → subcategory → type, only category and subcategory become
                    // request params.
                    val newPDSWithoutType = removeTypeFromCategoryPDS(catTypePDS)!!
                    makeCatParamsRequest(newPDSWithoutType)
                        .map { params ->
                            val fieldsList = params.fieldsForType
                            // Only the first field whose value equals the selected type is used; a
                            // missing match is logged below and emits nothing rather than fields
                            // for another type.
                            var typeIndex = -1
                            fieldsList?.forEachIndexed { index, field ->
                                if (typeIndex < 0 && field.value == type) {
                                    typeIndex = index
                                }
                            }
                            if (typeIndex < 0) {
                                throw RuntimeException("the type: \"$type\" was not returned in aiCatParams response")
                            }

                            // Any error, including the unmatched-type exception, is logged and
                            // turned into an empty inner stream. The selection stream therefore
                            // keeps running for later selections.
                            params.fieldsForType?.get(typeIndex)?.fields
                        }
                        .doOnError { e -> logger.error("Error loading category params", e) }
                        .onErrorResumeNext(Observable.empty())
                }
            }
            .subscribe { inputFields -> outCatParamsConfig.onNext(inputFields ?: emptyList()) }

        // Both publish chains subscribe to postParams, and isEditMode is read for each emission,
        // so exactly one chain handles each publish.
        postParams
            .compose<Map<String, String>>(bindLifecycle())
            .filter { it -> isEditMode }
            .flatMap { params -> makeEditAdCall(params) }
            .subscribe { result -> outPublishEditResult.onNext(result) }

        // On a successful verification the original form params are emitted, not the verify
        // response.
        postParams
            .compose<Map<String, String>>(bindLifecycle())
            .filter { it -> !isEditMode }
            .flatMap { params ->
                makeVerifyAdCall(params)
                    .map { verifyResult -> params }
            }
            .subscribe { it -> outNewAdReady.onNext(it) }

        // Each registered view model subscribes to the replayed photos, getting past and future
        // Uris. flatMap does not cancel earlier registrations, so they keep receiving new photos
        // too.
        inAddPhotosFragmentCreated
            .flatMap { viewModel -> inAddPhoto.map { photo -> Pair(photo, viewModel) } }
            .compose(bindLifecycle())
            .subscribe(
                { (photo, viewModel) -> viewModel.inAddPhoto(photo) },
                { e -> logger.error("Error while adding images in AI", e) }
            )

        // combineLatest forwards only the latest photo id. Ids loaded before any view model is
        // registered therefore collapse to the last one, while after registration each new id goes
        // to the latest view model.
        Observable.combineLatest(
            inLoadPhoto,
            inAddPhotosFragmentCreated,
            BiFunction { photoUrl, viewModel -> Pair(photoUrl, viewModel) }
        )
            .compose(bindLifecycle()).subscribe { (photoUrl, viewModel) ->
                viewModel.inLoadPhoto(
                    photoUrl
                )
            }

        // A newer load request cancels an older one, and the response is applied to the form on
        // the main thread.
        inLoadEdit
            .compose(bindLifecycle())
            .switchMap { edit -> makeLoadAdForEditCall(edit) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadItemResponse -> load(loadItemResponse) },
                { e -> logger.error("Error caught on inLoadEdit", e) }
            )

        inLoadProfile
            .compose(bindLifecycle())
            .flatMapSingle {
                // A failed profile fetch is ignored, and the locally held profile is read and used
                // anyway.
                profileData
                    .fetchProfile(false)
                    .onErrorComplete()
                    .andThen(Single.fromCallable { profileData.getProfile() })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { map ->
                    setAccountNameInfo(map)
                    // The account-name hint is emitted before the profile values are written into
                    // the form.
                    mForm.setInputs(map)
                },
                { e -> logger.error("Error loading profile", e) }
            )
    }

    /* Input functions */
    val isEditMode: Boolean
        get() = editAdId.isNotEmpty()

    /**
     * Setting the id switches the form into edit mode and changes the publish button title.
     */
    fun inEditMode(adId: String) {
        editAdId = adId
        publishTitle.onNext(R.string.submit)
    }

    fun inCategorySelected(catAndTypePDS: PullDownState?) {
        catAndTypePDS?.let { inTypeAndCategorySelected.onNext(it) }
    }

    fun inPublishAd() {
        mForm.clearErrors()
        // Publishing is refused while photos are still uploading, and the dialog is shown instead.
        if (addPhotosFVM?.arePhotosUploading() == true) {
            outShowUploadPendingDialog.onNext(true)
            return
        }
        val params: MutableMap<String, String> = if (isEditMode) {
            val p = mForm.getStatesAsParams(true)
            // Edit requests identify the ad through item_id taken from editAdId.
            p["item_id"] = editAdId
            p
        } else {
            mForm.getStatesAsParams(false)
        }

        // Photo params are added after the form params, so a photo key overwrites a form key with
        // the same name.
        addPhotosFVM?.let {
            params.putAll(it.getPhotosParams())
        }
        postParams.onNext(params)
    }

    fun inLoadData() {
        if (isEditMode) {
            inLoadEdit.onNext(editAdId)
        } else {
            inLoadProfile.onNext(Unit)
        }
    }

    fun inSaveUserData(context: Context) {
        // Logged-in sessions are skipped. Otherwise only the keys in persistentFields are kept
        // before the profile is updated.
        if (sessionRepository.session is Session.AuthenticatedSession) return

        val data: MutableMap<String, Serializable> = mForm.getStates()
        data.keys.retainAll(persistentFields)

        profileData.update(data)
    }

    override fun inResetForm() {
        super.inResetForm()

        // An edit form reloads the ad from the server, while a new form is refilled from the
        // stored profile.
        if (isEditMode) {
            inLoadEdit.onNext(editAdId)
        } else {
            val data: Map<String, Serializable> = profileData.getProfile()
            mForm.setInputs(data)
        }
        scrollToBeginning.onNext(Unit)

        if (isEditMode) {
            tracker.trackAEFormReset()
        } else {
            tracker.trackAIFormReset()
        }
    }

    /**
     * Each call adds subscriptions that scroll the form when the photos view asks and reset the
     * photos on form reset. Emitting the view model then starts the photo replay chains.
     */
    fun inAddPhotosViewModel(viewModel: AddPhotosFVM) {
        addPhotosFVM = viewModel
        addPhotosFVM?.outScrollToBeginning()
            ?.subscribe { scrollToBeginning.onNext(Unit) }

        inResetForm
            .subscribe { viewModel.inResetPhotos() }

        inAddPhotosFragmentCreated.onNext(viewModel)
    }

    fun inAddPhoto(photoUri: Uri) {
        inAddPhoto.onNext(photoUri)
    }

    fun inLoadPhoto(serverImageId: String) {
        inLoadPhoto.onNext(serverImageId)
    }

    /* Output functions */
    fun outShowUploadPendingDialog(): Observable<Boolean> {
        return outShowUploadPendingDialog.hide()
    }

    fun outCatParamsChanged(): Observable<List<InputField>> {
        return outCatParamsConfig.hide()
    }

    fun outPublishEditResult(): Observable<Newitem> {
        return outPublishEditResult.hide()
    }

    fun outScrollToBeginning(): Observable<Unit> {
        return scrollToBeginning.hide()
    }

    fun outPublishTitle(): Observable<Int> {
        return publishTitle.hide()
    }

    fun outNewAdReady(): Observable<Map<String, String>> {
        return outNewAdReady.hide()
    }

    fun outAccountNameInfo(): Observable<Int> {
        return outAccountNameInfo.hide()
    }

    /* Private functions */
    private fun removeTypeFromCategoryPDS(pds: PullDownState?): PullDownState? {
        var pdsToReturn: PullDownState? = null
        var latest: PullDownState? = null
        var iterator = pds

        while (iterator != null && iterator.key != TAG_TYPE) {
            val clone = PullDownState()
            clone.key = iterator.key
            clone.value = iterator.value
            if (pdsToReturn == null) {
                pdsToReturn = clone
                latest = pdsToReturn
            } else {
                latest!!.next = clone
                latest = clone
            }
            iterator = iterator.next
        }
        return pdsToReturn
    }

    private fun makeCatParamsRequest(pds: PullDownState): Observable<Params> {
        // The category chain, without the type, becomes the query params.
        val request = api.get("config/category_params_newitem.json", Params::class.java)
            .param(convertStateToParams(pds, false))
        return executeNetworkCall(request)
    }

    private fun makeVerifyAdCall(params: Map<String, String>): Observable<Newitem> {
        val request = api.post("item/new.json", Newitem::class.java)
            .param(params)
            .param("commit", false.toString())
        // commit=false posts the ad for verification only.
        return executeNetworkCall(request)
    }

    private fun makeEditAdCall(params: Map<String, String>): Observable<Newitem> {
        val request = api.post("item/edit.json", Newitem::class.java)
            .param(params)
        return executeNetworkCall(request)
    }

    private fun makeLoadAdForEditCall(adId: String): Observable<LoadItemResponse> {
        val request = api.get("item/load.json", LoadItemResponse::class.java)
            .param("item_id", adId)
        return executeNetworkCall(request)
    }

    /**
     * The category is replayed first, and the remaining values are applied only after the next
     * form structure change.
     */
    private fun load(loadItemResponse: LoadItemResponse) {
        val loadItem = loadItemResponse.loadItem
        val data: MutableMap<String, Serializable> = convertToKeyStateMap(loadItem)

        // The loaded item must contain a category entry that is a PullDownState, or the cast
        // throws.
        val catState = data.remove(TAG_CATEGORY) as PullDownState
        mForm.replayInput(catState)
        inFormStructureChanged
            .take(1)
            .subscribe {
                // image_list holds comma-separated image ids, and trailing empty pieces are
                // dropped: "a,b," gives ["a","b"]. A null or empty value gives no photos. Removing
                // the key also keeps it out of setInputs.
                val filesListString =
                    extractSingleValueFromInputFieldsStates(data.remove("image_list"))
                        ?.takeIf { it.isNotEmpty() }
                        ?.split(",")
                        ?.dropLastWhile { it.isEmpty() }
                        .orEmpty()
                filesListString.forEach { imageId -> inLoadPhoto(imageId) }
                mForm.setInputs(data)
            }
    }

    private fun setAccountNameInfo(map: Map<String, Serializable>) {
        // A name entry that is missing or not a TextFieldState counts as empty.
        val accountName = (map[TAG_NAME] as? TextFieldState)?.value.orEmpty()
        // A non-empty name selects the update hint, and an empty one selects the create hint.
        outAccountNameInfo.onNext(
            if (accountName.isNotNullNorEmpty()) {
                R.string.account_name_info_update
            } else {
                R.string.account_name_info_create
            }
        )
    }
}
