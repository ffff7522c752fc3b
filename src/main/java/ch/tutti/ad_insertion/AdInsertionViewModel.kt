/*
 * Drives the screen for creating a new listing or editing an existing one, turning each view event
 * into a new immutable screen state or a one-shot effect through the onNewState and onNewEffect
 * hooks of BaseViewModel2. When the screen opens, the form config is loaded from the create or the
 * edit source, and that source is picked by isEditMode. Field edits are then sent through
 * updateForm one form group at a time, and images are kept as local picks (a uri) or server copies
 * (a path). On submit, the flow first rotates stored images, then uploads new ones, then strips
 * disabled fields, adds a comma-joined image_list and calls the create or update use case. Every
 * handler reads and replaces currentState, and one private flag stops the config being loaded
 * again after it has once loaded.
 */
package ch.tutti.ad_insertion

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.tutti.ad_insertion.data.datasources.CreateListingFormException
import ch.tutti.ad_insertion.data.datasources.UpdateListingFormException
import ch.tutti.ad_insertion.domain.usecases.CreateListing
import ch.tutti.ad_insertion.domain.usecases.FetchCreateListingConfig
import ch.tutti.ad_insertion.domain.usecases.FetchEditListingConfig
import ch.tutti.ad_insertion.domain.usecases.FullImageUrlMaker
import ch.tutti.ad_insertion.domain.usecases.GetAiForceDisabledFormInputKeys
import ch.tutti.ad_insertion.domain.usecases.RotateListingImage
import ch.tutti.ad_insertion.domain.usecases.UpdateListing
import ch.tutti.ad_insertion.domain.usecases.UploadNewListingImage
import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.forms.UpdateForm
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import ch.tutti.core.extensions.ImageResizeException
import ch.tutti.core.extensions.contains
import ch.tutti.data.network.NoInternet
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The initial state comes from the saved-state arguments "ad_id" and "images", where images is an
 * array of uri strings parsed into local, not yet uploaded images. maxImages falls back to 5 when
 * there is no subscription, plan, feature set or maxImages value. getCurrentSubscription is called
 * separately for maxImages and for currentSubscription.
 */
class AdInsertionViewModel(
    private val fetchCreateListingConfig: FetchCreateListingConfig,
    private val getCurrentSubscription: GetCurrentSubscription,
    private val updateForm: UpdateForm,
    private val createListing: CreateListing,
    private val updateListing: UpdateListing,
    private val fetchEditListingConfig: FetchEditListingConfig,
    private val uploadNewListingImage: UploadNewListingImage,
    private val rotateListingImage: RotateListingImage,
    private val adInsertionTracker: AdInsertionTracker,
    private val fullImageUrlMaker: FullImageUrlMaker,
    private val getAiForceDisabledFormInputKeys: GetAiForceDisabledFormInputKeys,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    languageManager: LanguageManager,
    savedStateHandle: SavedStateHandle
) : BaseViewModel2<AdInsertionScreenState, AdInsertionEvent, AdInsertionEffect>(
    initialState = AdInsertionScreenState(
        languageManager = languageManager,
        maxImages = getCurrentSubscription()?.plan?.features?.maxImages ?: 5,
        adId = savedStateHandle.get<String>("ad_id"),
        images = savedStateHandle.get<Array<String>>("images")
            ?.map { MediaImageUiModel(uri = Uri.parse(it)) }?.toList() ?: emptyList(),
        currentSubscription = getCurrentSubscription()
    )
) {

    // Set to true only after a config fetch succeeds (in fetchEditListingConfig or fetchConfig).
    // Later ScreenOpened events then still track the display but do not load the config again. A
    // failed fetch leaves it false, so the next ScreenOpened tries the fetch again.
    private var hasScreenOpenedEventBeenHandled = false

    override suspend fun handleViewEvent(event: AdInsertionEvent) {
        // Most events map to one handler or one effect. OpenFormGroup passes a snapshot of the
        // current values, errors, disabled keys and nested fields to the group screen.
        // AddImagesPermissionGranted lets the picker choose only the free slots, so with maxImages
        // 5 and 3 images it allows 2.
        when (event) {
            is AdInsertionEvent.RemoveImageClicked -> handleImageRemoved(event.image)
            AdInsertionEvent.AddImagesClicked -> handleAddImagesClicked()
            is AdInsertionEvent.ImagesSelected -> handleImagesSelected(event.images)
            is AdInsertionEvent.ValueChanged -> handleValueChanged(event.key, event.value)
            is AdInsertionEvent.UpdateValues -> handleUpdateValues(
                groupId = event.groupId,
                newValues = event.values,
                newFormItems = event.formItems,
                newErrorsMap = event.errorsMap,
                newNestedFields = event.nestedFieldsMap
            )
            is AdInsertionEvent.OpenFormGroup -> onNewEffect(
                AdInsertionEffect.OpenFormGroup(
                    groupId = event.groupId,
                    formItems = event.formItems,
                    localisations = event.localisations,
                    values = currentState.values,
                    errorsMap = currentState.errorsMap,
                    disabledList = currentState.disabledList,
                    nestedFieldsMap = currentState.nestedFieldsMap
                )
            )

            is AdInsertionEvent.OpenSingleSelect -> onNewEffect(
                AdInsertionEffect.OpenSingleSelect(event.singleSelect)
            )

            is AdInsertionEvent.AddImagesPermissionGranted -> onNewEffect(
                AdInsertionEffect.OpenImagePicker(
                    allowedCount = currentState.maxImages - currentState.images.count()
                )
            )

            AdInsertionEvent.CreateListingClicked -> handleCreateListingClicked()
            AdInsertionEvent.ScreenOpened -> handleScreenOpened()
            // Used after a failed create-mode config load, when showRetry is shown.
            AdInsertionEvent.RetryConfigFetch -> fetchConfig()
            is AdInsertionEvent.SegmentedControlOptionClicked -> {
                handleSegmentedControlOptionClicked(event.item)
            }
            AdInsertionEvent.CloseScreenClicked -> handleCloseScreenClicked()
            is AdInsertionEvent.UpdateImageMoved -> handleImageMoved(event.from, event.to)
            // The edit-mode counterpart of RetryConfigFetch. It reloads the listing by
            // currentState.adId.
            AdInsertionEvent.RetryEditListingConfigFetch -> fetchEditListingConfig()
            is AdInsertionEvent.ImagesEditingDone -> handleImageEditingDone(
                images = event.images,
                rotations = event.rotations
            )
            is AdInsertionEvent.ResetValue -> handleValueChanged(event.key, null)
            is AdInsertionEvent.OpenImagePreviewClicked -> handleImagePreviewClicked(event.image)
            is AdInsertionEvent.RetryImageUpload -> {
                // An image without a path has never reached the server, so its failure came from
                // the upload. An image with a path is already stored, so its failure came from the
                // rotation request.
                if (event.image.path == null) {
                    handleRetryImageUpload(event.image)
                } else {
                    handleRetryImageRotate(event.image)
                }
            }
            // Reads the subscription again after a purchase, so the new plan's image limit takes
            // effect at once. It uses the same fallback of 5 as the initial state.
            AdInsertionEvent.SubscriptionPurchased -> {
                onNewState(
                    currentState.copy(
                        currentSubscription = getCurrentSubscription(),
                        maxImages = getCurrentSubscription()?.plan?.features?.maxImages ?: 5
                    )
                )
            }
            AdInsertionEvent.UpgradeForExternalLinkClicked -> {
                onNewEffect(AdInsertionEffect.OpenProSubscriptionScreen)
            }
            AdInsertionEvent.UpgradeForMoreImagesClicked -> {
                onNewEffect(AdInsertionEffect.OpenPlusSubscriptionScreen)
            }
        }
    }

    // Sends a rotate request for each stored image (one with a path) that has a pending rotation,
    // and all requests run in parallel on ioDispatcher. Images that exist only as a local uri are
    // skipped, because their rotation goes along with the upload. The function returns a bare
    // failure after it has emitted the error effect, so callers only check isFailure and need not
    // report anything.
    private suspend fun rotateImagesIfChanged(): Result<Unit> {
        val imagesToRotate = currentState.images.filter { it.rotation != 0 && it.path != null }

        if (imagesToRotate.isEmpty()) {
            return Result.success(Unit)
        } else {
            val deferredResultListOfRotate =
                imagesToRotate.map {
                    // The jobs are started in viewModelScope, so they are tied to the view model's
                    // lifetime and not to the calling coroutine.
                    viewModelScope.async(ioDispatcher) {
                        rotateListingImage(
                            imageUrl = fullImageUrlMaker.getJustPath(fullUrl = it.path!!),
                            rotation = it.rotation
                        )
                    }
                }

            // awaitAll returns the results in the order of the deferreds, so result[i] belongs to
            // imagesToRotate[i].
            val result = awaitAll(*deferredResultListOfRotate.toTypedArray())

            // The results are merged back by matching paths. On success the image takes the path
            // of the returned file and its rotation goes back to 0, so a later submit does not
            // rotate it again. On failure the old path and rotation stay and error is set, so the
            // retry rotation can find the image by its path.
            val newImages = currentState.images.map { image ->
                if (imagesToRotate.contains { it.path == image.path }) {
                    val index = imagesToRotate.indexOfFirst { it.path == image.path }
                    val hasFailed = result[index].isFailure
                    val rotatedImage = result[index].getOrNull()?.file
                    val rotatedImagePath =
                        rotatedImage?.let { fullImageUrlMaker.createBigImagePath(it) }
                    image.copy(
                        error = hasFailed,
                        path = rotatedImagePath ?: image.path,
                        rotation = if (result[index].isSuccess) 0 else image.rotation
                    )
                } else {
                    image
                }
            }

            onNewState(currentState.copy(images = newImages))

            // If any request failed with NoInternet, only the no-internet message is shown,
            // however many other failures there were. Otherwise the generic image error carries
            // the index of the first image flagged with an error in the updated list, so the UI
            // can point at it.
            return if (result.any { it.isFailure }) {
                if (result.any { it.exceptionOrNull() is NoInternet }) {
                    onNewEffect(AdInsertionEffect.ShowNoInternetError)
                } else {
                    val firstFailureMessage = result.firstOrNull()?.exceptionOrNull()?.message
                    val firstFailureIndex = currentState.images.indexOfFirst { it.error }
                    onNewEffect(
                        AdInsertionEffect.ShowErrorUploadingImagesError(
                            firstFailureMessage,
                            firstFailureIndex
                        )
                    )
                }
                Result.failure(Exception())
            } else {
                Result.success(Unit)
            }
        }
    }

    // New images are local picks: they have a uri and no path, or a blank one. Each is uploaded in
    // parallel on ioDispatcher together with its rotation, so the server stores it already turned.
    private suspend fun uploadImagesIfNewAreAdded(): Result<Unit> {


        val newImages = currentState.images.filter { it.path.isNullOrBlank() && it.uri != null }

        if (newImages.isEmpty()) {
            return Result.success(Unit)
        } else {
            val deferredResultListOfUpload =
                newImages.map {
                    viewModelScope.async(ioDispatcher) {
                        uploadNewListingImage(
                            imageUri = it.uri!!,
                            rotation = it.rotation
                        )
                    }
                }

            val result = awaitAll(*deferredResultListOfUpload.toTypedArray())

            // The results are merged back by matching uris. On success the uri is cleared and the
            // new path is set, so the image then counts as stored and is not uploaded again. On
            // failure the uri stays and the path comes out null, so the image still qualifies for
            // the next upload or for handleRetryImageUpload.
            val updatedImages = currentState.images.map { image ->
                if (newImages.contains { it.uri == image.uri }) {
                    val index = newImages.indexOfFirst { it.uri == image.uri }
                    val hasFailed = result[index].isFailure
                    val pathOfUpload = result[index].getOrNull()?.file
                    val newPath = pathOfUpload?.let { fullImageUrlMaker.createBigImagePath(it) }
                    image.copy(
                        error = hasFailed,
                        rotation = if (result[index].isSuccess) 0 else image.rotation,
                        uri = if (result[index].isSuccess) null else image.uri,
                        path = newPath
                    )
                } else {
                    image
                }
            }
            onNewState(currentState.copy(images = updatedImages))

            // Errors are reported in priority order: no internet, then an image that is too big,
            // then a generic error. For example, with images [A(path), B(uri), C(uri)], newImages
            // is [B, C]. If the results are [success, ImageSizeTooBig], then imageToRetry is C and
            // the effect gets index 2 in the full list.
            return if (result.any { it.isFailure }) {
                if (result.any { it.exceptionOrNull() is NoInternet }) {
                    onNewEffect(AdInsertionEffect.ShowNoInternetError)
                } else if (result.any { it.exceptionOrNull() is ImageResizeException.ImageSizeTooBig }) {
                    val imageToRetry = newImages[
                        result.indexOfFirst { it.exceptionOrNull() is ImageResizeException.ImageSizeTooBig }
                    ]
                    val imageIndex = currentState.images.indexOfFirst { it.uri == imageToRetry.uri }
                    onNewEffect(AdInsertionEffect.ShowImageSizeTooBig(imageIndex))
                } else {
                    val firstFailureMessage = result.firstOrNull()?.exceptionOrNull()?.message
                    val firstFailureIndex = currentState.images.indexOfFirst { it.error }
                    onNewEffect(
                        AdInsertionEffect.ShowErrorUploadingImagesError(
                            firstFailureMessage,
                            firstFailureIndex
                        )
                    )
                }
                Result.failure(Exception())
            } else {
                Result.success(Unit)
            }
        }
    }

    // Rebuilds the image list from the gallery preview result. Each id is the uri string or path
    // that handleImagePreviewClicked sent, so the order and the set of the returned ids become the
    // new list. Every id must match an existing image, because first throws when none matches. An
    // id with no entry in rotations gets rotation 0.
    private fun handleImageEditingDone(
        images: List<String>,
        rotations: Map<String, Int>
    ) {


        val currentImages = currentState.images
        val newImages = images.map { path ->
            val originalImage = currentImages.first { imageUi ->
                imageUi.path == path || imageUi.uri.toString() == path
            }
            originalImage.copy(rotation = rotations[path] ?: 0)
        }

        onNewState(
            currentState.copy(
                images = newImages
            )
        )
    }

    private fun handleImagePreviewClicked(image: MediaImageUiModel) {
        val selectedIndex = currentState.images.indexOf(image)
        // Uses the uri first and the path second as each image's key. This is the same choice
        // handleImageEditingDone matches on when the preview returns.
        val images = currentState.images.mapNotNull { it.uri?.toString() ?: it.path }
        val rotations: Map<String, Int> = currentState.images.associate {
            val key = it.uri?.toString() ?: it.path ?: ""
            key to it.rotation
        }

        onNewEffect(
            AdInsertionEffect.OpenGalleryPreview(
                currentPosition = selectedIndex,
                images = images,
                rotations = rotations
            )
        )
    }

    // A direct close happens only when both the images and the values still equal the snapshots
    // taken when the config was loaded. Otherwise the confirmation dialog depends on the mode.
    private fun handleCloseScreenClicked() {
        val nothingChanged = currentState.initialImages == currentState.images &&
            currentState.initialValues == currentState.values
        when {
            nothingChanged -> onNewEffect(AdInsertionEffect.CloseScreen)
            currentState.isEditMode -> onNewEffect(AdInsertionEffect.ShowDiscardChangesDialog)
            else -> onNewEffect(AdInsertionEffect.ShowCancelAdInsertionDialog)
        }
    }

    // The display is tracked on every ScreenOpened event, but the config is only fetched until one
    // fetch has succeeded.
    private suspend fun handleScreenOpened() {
        if (currentState.isEditMode) {
            adInsertionTracker.trackAdEditDisplayed()
            if (!hasScreenOpenedEventBeenHandled) {
                fetchEditListingConfig()
            }
        } else {
            adInsertionTracker.trackAdInsertionDisplayed()
            if (!hasScreenOpenedEventBeenHandled) {
                fetchConfig()
            }
        }
    }

    // Retries one failed rotation in the caller's coroutine, not on ioDispatcher. The image is
    // found by its path in every update. The caller sends only images with a path here, so require
    // passes. A null path would throw IllegalArgumentException.
    private suspend fun handleRetryImageRotate(image: MediaImageUiModel) {
        require(image.path != null)
        // Sets loading and clears error first, so the tile shows progress while the request runs.
        onNewState(currentState.copy(images = currentState.images.map {
            if (image.path == it.path) {
                it.copy(
                    loading = true,
                    error = false
                )
            } else {
                it
            }
        }))

        val path = fullImageUrlMaker.getJustPath(image.path!!)
        val rotatedResponse = rotateListingImage(
            imageUrl = path,
            rotation = image.rotation
        )
        // On failure the image keeps its old path and rotation, so it can be retried again.
        if (rotatedResponse.isFailure) {
            onNewState(
                currentState.copy(images = currentState.images.map {
                    if (image.path == it.path) {
                        it.copy(
                            loading = false,
                            error = true
                        )
                    } else {
                        it
                    }
                })
            )
            when (rotatedResponse.exceptionOrNull()) {
                is NoInternet -> onNewEffect(AdInsertionEffect.ShowNoInternetError)
                else -> {
                    val firstFailureMessage = rotatedResponse.exceptionOrNull()?.message
                    val firstFailureIndex = currentState.images.indexOfFirst { it.error }
                    onNewEffect(
                        AdInsertionEffect.ShowErrorUploadingImagesError(
                            firstFailureMessage,
                            firstFailureIndex
                        )
                    )
                }
            }
        } else {
            // On success the path points to the rotated file and the rotation is reset, so a later
            // submit does not rotate the image twice.
            val rotatedImage = rotatedResponse.getOrNull()!!
            onNewState(
                currentState.copy(images = currentState.images.map {
                    if (image.path == it.path) {
                        it.copy(
                            path = fullImageUrlMaker.createBigImagePath(rotatedImage.file),
                            rotation = 0,
                            loading = false,
                            error = false
                        )
                    } else {
                        it
                    }
                })
            )
        }
    }

    // Applies a segmented choice locally, without the updateForm round trip. It finds the first
    // segmented input in any group whose options contain an option equal to the clicked one,
    // stores that option's value under the input's key and clears that key's error. The click is
    // ignored when the config has not loaded or no input owns the option.
    private fun handleSegmentedControlOptionClicked(
        item: FormItem.FormInputItem.SegmentedInput.SegmentedOption
    ) {
        val formItems = currentState.formItems ?: return
        val selectedInput = formItems.values
            .flatten()
            .filterIsInstance<FormItem.FormInputItem.SegmentedInput>()
            .firstOrNull { it.options.any { option -> option == item } } ?: return
        val selectedInputKey = selectedInput.key
        val updatedErrorsMap = currentState.errorsMap.toMutableMap()
        updatedErrorsMap.remove(selectedInputKey)
        val updatedValues = currentState.values.toMutableMap()
        updatedValues[selectedInputKey] = item.value
        onNewState(
            currentState.copy(
                values = updatedValues,
                errorsMap = updatedErrorsMap
            )
        )
    }

    // Takes the result of a form group screen. It replaces the whole values, errors and
    // nested-field maps, and the item list of the group whose key has a matching groupId. An
    // unknown groupId or a config that has not loaded leaves the state as it is.
    private fun handleUpdateValues(
        groupId: String,
        newValues: Map<String, String>,
        newFormItems: List<FormItem>,
        newErrorsMap: Map<String, String>,
        newNestedFields: Map<String, List<String>>
    ) {
        val formItems = currentState.formItems ?: return
        val itemToUpdate = formItems.entries
            .find { it.key.groupId == groupId }
            ?: return

        val isNewValuesSameAsOld = newValues == itemToUpdate.value

        if (isNewValuesSameAsOld) {
            return
        } else {
            onNewState(
                currentState.copy(
                    values = newValues,
                    errorsMap = newErrorsMap,
                    formItems = currentState
                        .formItems
                        ?.toMutableMap()
                        ?.apply {
                            put(itemToUpdate.key, newFormItems)
                        },
                    nestedFieldsMap = newNestedFields
                )
            )
        }
    }

    // Sends one field change to updateForm. The call covers only the items of the group that
    // contains the key, but it also receives the full values, errors and nested fields. On success
    // that group's items and all three maps are replaced by the returned ones. On failure only an
    // error is shown and the loading state is cleared. ResetValue comes here with a null value.
    private suspend fun handleValueChanged(key: String, value: String?) {
        val formItems = currentState.formItems ?: return
        val itemToUpdate = formItems.entries
            .find { it.value.contains { formItem -> formItem.key == key } }
            ?: return

        onNewState(
            currentState.copy(
                isLoading = true
            )
        )
        // Reads the group again from currentState by its key, with an empty list if it has since
        // disappeared.
        val itemsToUpdate = currentState.formItems?.get(itemToUpdate.key) ?: emptyList()


        val responseFormsGroupInfo = updateForm(
            key = key,
            value = value,
            currentFormItems = itemsToUpdate,
            currentInputValues = currentState.values,
            currentErrorsMap = currentState.errorsMap,
            currentNestedFieldsMap = currentState.nestedFieldsMap
        )

        when (val formsGroupInfo = responseFormsGroupInfo.getOrNull()) {
            null -> {
                onNewEffect(AdInsertionEffect.ShowConfigUpdateError)
                onNewState(
                    currentState.copy(
                        isLoading = false
                    )
                )
            }

            else -> onNewState(
                currentState.copy(
                    formItems = currentState.formItems?.toMutableMap()?.apply {
                        put(
                            itemToUpdate.key,
                            formsGroupInfo.formItems
                        )
                    },
                    nestedFieldsMap = formsGroupInfo.nestedFieldsMap,
                    values = formsGroupInfo.inputValues,
                    isLoading = false,
                    errorsMap = formsGroupInfo.errorsMap
                )
            )
        }
    }

    // Retries one failed upload, matched by uri, in the caller's coroutine. The caller sends only
    // images without a path, and require needs a non-null uri.
    private suspend fun handleRetryImageUpload(image: MediaImageUiModel) {
        require(image.uri != null)
        onNewState(currentState.copy(images = currentState.images.map {
            if (image.uri == it.uri) {
                it.copy(
                    loading = true,
                    error = false
                )
            } else {
                it
            }
        }))
        val uploadedResponse = uploadNewListingImage(
            imageUri = image.uri!!,
            rotation = image.rotation
        )
        if (uploadedResponse.isFailure) {
            onNewState(
                currentState.copy(images = currentState.images.map {
                    if (image.uri == it.uri) {
                        it.copy(
                            loading = false,
                            error = true
                        )
                    } else {
                        it
                    }
                })
            )
            // Errors follow the same order as in the batch upload: no internet, too big (shown
            // with this image's own position), then a generic error with the index of the first
            // flagged image.
            when (val exception = uploadedResponse.exceptionOrNull()) {
                is NoInternet -> onNewEffect(AdInsertionEffect.ShowNoInternetError)
                is ImageResizeException.ImageSizeTooBig -> {
                    val imageIndex = currentState.images.indexOfFirst { it.uri == image.uri }
                    onNewEffect(
                        AdInsertionEffect.ShowImageSizeTooBig(
                            imageIndex
                        )
                    )
                }

                else -> {
                    val firstFailureMessage = exception?.message
                    val firstFailureIndex = currentState.images.indexOfFirst { it.error }
                    onNewEffect(
                        AdInsertionEffect.ShowErrorUploadingImagesError(
                            firstFailureMessage,
                            firstFailureIndex
                        )
                    )
                }
            }
        } else {
            // On success the image becomes a stored one: it gets a path, loses its uri and keeps
            // no pending rotation.
            val uploadedImage = uploadedResponse.getOrNull()!!
            onNewState(
                currentState.copy(images = currentState.images.map {
                    if (image.uri == it.uri) {
                        it.copy(
                            path = fullImageUrlMaker.createBigImagePath(uploadedImage.file),
                            uri = null,
                            rotation = 0,
                            loading = false,
                            error = false
                        )
                    } else {
                        it
                    }
                })
            )
        }
    }

    // Loads an existing listing for editing. The loading flag is set and retry hidden before adId
    // is checked.
    private suspend fun fetchEditListingConfig() {

        onNewState(
            currentState.copy(
                isLoading = true,
                showRetry = false
            )
        )

        val adId = currentState.adId ?: return
        val response = fetchEditListingConfig(adId)
        val newValues: MutableMap<String, String>
        val newImages: List<MediaImageUiModel>
        when {
            // The images come back as a comma-separated image_list input value. That value is
            // taken out of the form values and turned into image models. For example,
            // "a.jpg,b.jpg" gives two stored images with path createBigImagePath("a.jpg") and
            // createBigImagePath("b.jpg"), both with no rotation. Submit rebuilds image_list from
            // the current images.
            response.isSuccess -> {
                val formsGroupInfoPair = response.getOrNull()!!

                newValues = formsGroupInfoPair.inputValues.toMutableMap()
                newValues.remove("image_list")

                newImages = formsGroupInfoPair.inputValues["image_list"]
                    ?.split(",")
                    ?.map { MediaImageUiModel(path = fullImageUrlMaker.createBigImagePath(it), rotation = 0) }
                    ?: emptyList()

                // initialValues and initialImages are the snapshots that handleCloseScreenClicked
                // compares against to detect unsaved changes.
                onNewState(
                    currentState.copy(
                        formItems = formsGroupInfoPair.inputFields,
                        nestedFieldsMap = formsGroupInfoPair.nestedFields,
                        images = newImages,
                        values = newValues,
                        isLoading = false,
                        disabledList = formsGroupInfoPair.disabledList,
                        initialValues = newValues,
                        initialImages = newImages
                    )
                )

                hasScreenOpenedEventBeenHandled = true

            }

            else -> when (response.exceptionOrNull()) {
                is NoInternet -> {
                    // Retry is offered only when no config has ever loaded. A later failure with a
                    // form already showing just reports the error.
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            showRetry = currentState.formItems == null
                        )
                    )
                    onNewEffect(AdInsertionEffect.ShowNoInternetError)
                }

                else -> {
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            showRetry = currentState.formItems == null
                        )
                    )
                    onNewEffect(
                        AdInsertionEffect.ShowEditListingConfigError(
                            message = response.exceptionOrNull()?.message
                        )
                    )
                }
            }
        }
    }

    // New picks are appended after the existing images, and the list is cut to maxImages. With
    // maxImages 5, 3 existing images and 4 picks, the result keeps the 3 old images and the first
    // 2 picks.
    private fun handleImagesSelected(images: List<MediaImageUiModel>) {
        val newImages =
            (currentState.images + images).take(currentState.maxImages)
        onNewState(
            currentState.copy(
                images = newImages
            )
        )
    }

    // Submits a new listing. All images are marked loading first. The steps then run in a fixed
    // order: rotate stored images, upload new images, then send the values. Either image step
    // stops the submit on failure, after the helper has already shown its error, so here only the
    // loading flags are cleared.
    private suspend fun createNewListing() {
        onNewState(
            currentState.copy(
                images = currentState.images.map { it.copy(loading = true) },
                isLoading = true
            )
        )

        val rotatedImages = rotateImagesIfChanged()
        if (rotatedImages.isFailure) {
            onNewState(
                currentState.copy(
                    isLoading = false,
                    images = currentState.images.map { it.copy(loading = false) }
                )
            )
            return
        }

        val uploadedImages = uploadImagesIfNewAreAdded()
        if (uploadedImages.isFailure) {
            onNewState(
                currentState.copy(
                    isLoading = false,
                    images = currentState.images.map { it.copy(loading = false) }
                )
            )
            return
        }

        // A key is left out when it is in disabledList and not among the AI force-disabled keys.
        // For example, with disabledList [a, b] and AI keys [b], a is dropped and b is still sent.
        val filteredToSendValues: MutableMap<String, String> = mutableMapOf()

        currentState.values.forEach {
            if (!currentState.disabledList.filter { item ->
                !getAiForceDisabledFormInputKeys().contains(item)
            }.contains(it.key)) {
                filteredToSendValues[it.key] = it.value
            }
        }

        // After the upload step every new image has a path, so mapNotNull keeps each image that
        // has one. Each path is reduced by getJustPath, and the results are joined with commas,
        // the same format fetchEditListingConfig splits.
        if (currentState.images.isNotEmpty()) {

            val imagesList =
                currentState.images.mapNotNull {
                    it.path?.let { imagePath ->
                        fullImageUrlMaker.getJustPath(imagePath)
                    }
                }

            filteredToSendValues += mapOf("image_list" to imagesList.joinToString(","))
        }

        val response = createListing(filteredToSendValues, false)

        when {
            // On success the field errors are cleared. The values that were sent go along with the
            // created item to the promotion step.
            response.isSuccess -> {
                onNewState(
                    currentState.copy(
                        isLoading = false,
                        images = currentState.images.map { it.copy(loading = false) },
                        errorsMap = emptyMap()
                    )
                )
                val addedItem = response.getOrNull()!!
                onNewEffect(AdInsertionEffect.OpenSelectPromotion(filteredToSendValues, addedItem))
                adInsertionTracker.trackAIFormSubmit()
            }

            // A CreateListingFormException carries errors for each field, which go into errorsMap
            // to be shown inline, with no extra effect. Only the generic branch is tracked as an
            // insertion error.
            response.isFailure -> when (val exception =
                response.exceptionOrNull() ?: Exception("Missing exception")) {
                is CreateListingFormException -> onNewState(
                    currentState.copy(
                        isLoading = false,
                        images = currentState.images.map { it.copy(loading = false) },
                        errorsMap = exception.errors
                    )
                )

                is NoInternet -> {
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            images = currentState.images.map { it.copy(loading = false) }
                        )
                    )
                    onNewEffect(AdInsertionEffect.ShowNoInternetError)
                }

                else -> {
                    adInsertionTracker.trackAdInsertionError()
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            images = currentState.images.map { it.copy(loading = false) }
                        )
                    )
                    onNewEffect(
                        AdInsertionEffect.ShowGenericError(
                            response.exceptionOrNull()?.message
                        )
                    )
                }
            }
        }
    }

    // The edit-mode counterpart of createNewListing. It has the same rotate, upload, filter and
    // image_list steps, but calls updateListing with adId, maps UpdateListingFormException into
    // errorsMap, tracks nothing and finishes with CompleteUpdateListing.
    private suspend fun submitAdEdit() {
        onNewState(
            currentState.copy(
                images = currentState.images.map { it.copy(loading = true) },
                isLoading = true
            )
        )

        val rotatedImages = rotateImagesIfChanged()
        if (rotatedImages.isFailure) {
            onNewState(
                currentState.copy(
                    isLoading = false,
                    images = currentState.images.map { it.copy(loading = false) }
                )
            )
            return
        }

        val uploadedImages = uploadImagesIfNewAreAdded()
        if (uploadedImages.isFailure) {
            onNewState(
                currentState.copy(
                    isLoading = false,
                    images = currentState.images.map { it.copy(loading = false) }
                )
            )
            return
        }

        val filteredToSendValues: MutableMap<String, String> = mutableMapOf()

        currentState.values.forEach {
            if (!currentState.disabledList.filter { item ->
                !getAiForceDisabledFormInputKeys().contains(item)
            }.contains(it.key)) {
                filteredToSendValues[it.key] = it.value
            }
        }

        if (currentState.images.isNotEmpty()) {

            val imagesList =
                currentState.images.mapNotNull {
                    it.path?.let { imagePath ->
                        fullImageUrlMaker.getJustPath(imagePath)
                    }
                }

            filteredToSendValues += mapOf("image_list" to imagesList.joinToString(","))
        }

        // The non-null assertion needs adId to be set. It comes from the saved-state argument.
        val response = updateListing(filteredToSendValues, adId = currentState.adId!!)

        when {
            response.isSuccess -> {
                onNewState(
                    currentState.copy(
                        isLoading = false,
                        images = currentState.images.map { it.copy(loading = false) },
                        errorsMap = emptyMap()
                    )
                )
                val addedItem = response.getOrNull()!!
                onNewEffect(AdInsertionEffect.CompleteUpdateListing(addedItem))
            }

            response.isFailure -> when (val exception =
                response.exceptionOrNull() ?: Exception("Missing exception")) {
                is UpdateListingFormException -> onNewState(
                    currentState.copy(
                        isLoading = false,
                        images = currentState.images.map { it.copy(loading = false) },
                        errorsMap = exception.errors
                    )
                )

                is NoInternet -> {
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            images = currentState.images.map { it.copy(loading = false) }
                        )
                    )
                    onNewEffect(AdInsertionEffect.ShowNoInternetError)
                }

                else -> {
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            images = currentState.images.map { it.copy(loading = false) }
                        )
                    )
                    onNewEffect(
                        AdInsertionEffect.ShowGenericError(
                            response.exceptionOrNull()?.message
                        )
                    )
                }
            }
        }
    }

    // With no subscription and exactly 5 images, the default maxImages, the user is sent to the
    // subscription screen instead of the picker. Otherwise the permission check runs, and the
    // picker opens through AddImagesPermissionGranted.
    private fun handleAddImagesClicked() {
        val hasReachedNonSubscribedLimit = currentState.images.count() ==
            5 && currentState.currentSubscription == null
        if (hasReachedNonSubscribedLimit) {
            onNewEffect(AdInsertionEffect.OpenPlusSubscriptionScreen)
        } else {
            onNewEffect(AdInsertionEffect.CheckImagePickingPermissions)
        }
    }

    private suspend fun handleCreateListingClicked() {
        if (currentState.isEditMode) {
            submitAdEdit()
        } else {
            createNewListing()
        }
    }

    // remove deletes the first element equal to the given model. If none is equal, the list stays
    // the same.
    private fun handleImageRemoved(image: MediaImageUiModel) {
        onNewState(
            currentState.copy(images = currentState.images.toMutableList().apply {
                remove(image)
            }
            )
        )
    }

    // Swaps the two positions, not a shift. For example, [A, B, C] with from 0 and to 2 becomes
    // [C, B, A]. Both indices must be in range, or an IndexOutOfBoundsException is thrown.
    private fun handleImageMoved(from: Int, to: Int) {
        onNewState(
            currentState.copy(images = currentState.images.toMutableList().apply {
                val current = this[from]
                this[from] = this[to]
                this[to] = current
            }
            )
        )
    }

    // Loads the create form config. Only a success with a non-null body fills the form and marks
    // the screen as handled. Failures clear loading and show retry only when no form has loaded
    // yet.
    private suspend fun fetchConfig() {
        onNewState(
            currentState.copy(
                isLoading = true,
                showRetry = false
            )
        )

        val response = fetchCreateListingConfig()

        when {
            response.isSuccess && response.getOrNull() != null -> {
                val formsGroupInfoPair = response.getOrNull()!!
                // initialValues records the starting values so that closing the screen can tell
                // whether the user changed anything.
                onNewState(
                    currentState.copy(
                        formItems = formsGroupInfoPair.formItems,
                        nestedFieldsMap = formsGroupInfoPair.nestedFields,
                        values = formsGroupInfoPair.inputValues,
                        isLoading = false,
                        disabledList = formsGroupInfoPair.disabledList,
                        initialValues = formsGroupInfoPair.inputValues,
                    )
                )
                hasScreenOpenedEventBeenHandled = true
            }

            response.isFailure -> when (response.exceptionOrNull()) {
                is NoInternet -> {
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            showRetry = currentState.formItems == null
                        )
                    )
                    onNewEffect(AdInsertionEffect.ShowNoInternetError)
                }

                else -> {
                    onNewState(
                        currentState.copy(
                            isLoading = false,
                            showRetry = currentState.formItems == null
                        )
                    )
                    onNewEffect(AdInsertionEffect.ShowConfigFetchError)
                }
            }
        }
    }
}
