/*
 * Drives the edit-profile screen by turning each UI event into new screen state through onNewState
 * and into one-shot effects through onNewEffect. On first opening it fetches the form config. It
 * then takes the "logo" value out of the form values into a separate image model and stores the
 * form items grouped by FormsGroupInfo. Field edits are validated by UpdateForm for the group that
 * owns the key, while segmented options are set locally. Saving first works out the logo name,
 * either by reusing the one already known or by uploading, then writes it back under "logo" and
 * sends every value to UpdateProfile.
 */
package ch.tutti.edit_profile

import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.forms.FormItem.FormInputItem.SegmentedInput
import ch.tutti.common_domain.entities.forms.FormItem.FormInputItem.SegmentedInput.SegmentedOption
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.adinsertion.GetFormForInputValuesMap
import ch.tutti.common_domain.usecases.forms.UpdateForm
import ch.tutti.common_domain.usecases.profile.GetCurrentUserProfile
import ch.tutti.common_domain.usecases.profile.MapFormInputItemsIntoValuesMap
import ch.tutti.core.extensions.contains
import ch.tutti.data.network.NoInternet
import ch.tutti.edit_profile.domain.entities.LogoImageName
import ch.tutti.edit_profile.domain.usecases.EditProfileTracker
import ch.tutti.edit_profile.domain.usecases.FetchEditProfileConfig
import ch.tutti.edit_profile.domain.usecases.MakeLogoURL
import ch.tutti.edit_profile.domain.usecases.UpdateProfile
import ch.tutti.edit_profile.domain.usecases.UploadProfileLogo
import ch.tutti.ui.viewmodel.BaseViewModel2
import unnamed.EditProfileFormError

/**
 * The initial state takes the email from the current profile and falls back to an empty string
 * when there is no profile.
 */
class EditProfileViewModel(
    private val fetchEditProfileConfig: FetchEditProfileConfig,
    private val getFormForInputValuesMap: GetFormForInputValuesMap,
    getCurrentUserProfile: GetCurrentUserProfile,
    private val updateProfile: UpdateProfile,
    private val mapFormInputItemsIntoValuesMap: MapFormInputItemsIntoValuesMap,
    private val editProfileTracker: EditProfileTracker,
    private val updateForm: UpdateForm,
    private val uploadProfileLogo: UploadProfileLogo,
    private val makeLogoURL: MakeLogoURL,
    languageManager: LanguageManager,
    ) : BaseViewModel2<EditProfileScreenState, EditProfileEvent, EditProfileEffect>(
        initialState =
            EditProfileScreenState(
                email = getCurrentUserProfile.profile()?.email ?: "",
                languageManager = languageManager,
            ),
    ) {
    /**
     * Set only after a successful config fetch, so later ScreenOpened events skip refetching;
     * after a failed fetch it stays false and the next opening tries again.
     */
    private var hasScreenOpenedEventBeenHandled = false

    override suspend fun handleViewEvent(event: EditProfileEvent) {
        when (event) {
            is EditProfileEvent.AddImageClicked -> onNewEffect(EditProfileEffect.CheckImagePickingPermissions)
            is EditProfileEvent.AddImagePermissionGranted -> onNewEffect(EditProfileEffect.OpenSingleImagePicker)
            is EditProfileEvent.ImageClicked -> handleImageClicked()
            is EditProfileEvent.ImageSelected -> handleImageSelected(event)
            is EditProfileEvent.RemoveImageClicked -> onNewState(
                currentState.copy(selectedLogoImage = null)
            )

            is EditProfileEvent.RetryUploadImageClicked -> { uploadLogo() }
            EditProfileEvent.NavigateBack -> onNewEffect(EditProfileEffect.NavigateBack)
            is EditProfileEvent.OpenSingleSelect ->
                onNewEffect(
                    EditProfileEffect.OpenSingleSelect(
                        singleSelect = event.singleSelect,
                        selectedValue = currentState.values[event.singleSelect.key],
                    ),
                )

            is EditProfileEvent.ResetValue -> handleValueChanged(event.key, null)
            is EditProfileEvent.SegmentedControlOptionClicked ->
                handleSegmentedControlOptionClicked(event.item)

            is EditProfileEvent.SaveClicked -> handleSaveClicked()
            EditProfileEvent.ScreenOpened -> handleScreenOpened()
            is EditProfileEvent.ValueChanged -> handleValueChanged(event.key, event.value)
            is EditProfileEvent.ProFeaturesBannerClicked -> onNewEffect(EditProfileEffect.OpenSubscriptionPromotionScreen)
            // Unlike ScreenOpened, a retry ignores the handled flag and always fetches.
            EditProfileEvent.RetryConfigFetch -> fetchConfig()
        }
    }

    private suspend fun fetchConfig() {
        // Clearing error here hides a previous failure screen while the retry runs.
        onNewState(currentState.copy(loading = true, error = false))
        fetchEditProfileConfig()
            .onSuccess { config ->
                val groupInfo = config ?: emptyMap<FormsGroupInfo, List<FormItem>>()
                val allFormItems: List<FormItem> = groupInfo.values.flatten()
                val map = mapFormInputItemsIntoValuesMap(allFormItems)
                val currentLogoPath = map["logo"]
                // A non-empty logo value becomes both the initial and the selected image. Its raw
                // value is kept as name, so saving unchanged can reuse it without uploading again.
                val currentLogoImage = if (!currentLogoPath.isNullOrEmpty()) {
                    MediaImageUiModel(
                        path = makeLogoURL(LogoImageName(currentLogoPath)),
                        name = currentLogoPath
                    )
                } else {
                    null
                }
                // "logo" is dropped from the editable values so it is not treated as a form field;
                // handleSaveClicked puts it back before updating the profile.
                val finalMap = map.toMutableMap().apply { remove("logo") }

                onNewState(
                    currentState.copy(
                        formItems = getFormForInputValuesMap(
                            inputValues = finalMap,
                            startingFormMap = config ?: emptyMap(),
                        ),
                        initialValues = finalMap,
                        loading = false,
                        values = finalMap,
                        initialLogoImage = currentLogoImage,
                        selectedLogoImage = currentLogoImage,
                    ),
                )
                hasScreenOpenedEventBeenHandled = true
            }
            .onFailure {
                // error is set only when no form was ever loaded, so a failed retry over an
                // already shown form keeps the form and reports the failure through an effect.
                onNewState(
                    currentState.copy(
                        loading = false,
                        error = currentState.formItems == null,
                    ),
                )
                if (it is NoInternet) {
                    onNewEffect(EditProfileEffect.ShowNoInternetError)
                } else {
                    onNewEffect(EditProfileEffect.ShowConfigFetchError)
                }
            }
    }

    /**
     * Returns silently when no form is loaded or no group holds the key. UpdateForm gets only the
     * owning group's items but the full values, errors and nested-field maps. On success only that
     * group's entry is replaced: with groups A holding "name" and B holding "city", changing
     * "city" sends B's items and rewrites only B.
     */
    private suspend fun handleValueChanged(
        key: String,
        value: String?,
    ) {
        val currentFormItems = currentState.formItems ?: return
        val formsGroupInfo = currentFormItems.entries.firstOrNull {
            it.value.contains { formItem -> formItem.key == key }
        } ?: return

        onNewState(currentState.copy(loading = true))
        val formItems = currentState.formItems?.get(formsGroupInfo.key) ?: emptyList()
        updateForm(
            key = key,
            value = value,
            currentFormItems = formItems,
            currentInputValues = currentState.values,
            currentErrorsMap = currentState.errorsMap,
            currentNestedFieldsMap = currentState.nestedFieldsMap,
        )
            .onSuccess {
                onNewState(
                    currentState.copy(
                        formItems = currentState.formItems?.toMutableMap()?.apply {
                            put(formsGroupInfo.key, it.formItems)
                        },
                        values = it.inputValues,
                        loading = false,
                        errorsMap = it.errorsMap,
                        nestedFieldsMap = it.nestedFieldsMap,
                    ),
                )
            }.onFailure {
                // On failure the values stay as they were, so the edit is effectively not applied.
                if (it is NoInternet) {
                    onNewEffect(EditProfileEffect.ShowNoInternetError)
                } else {
                    onNewEffect(EditProfileEffect.ShowConfigUpdateError)
                }
                onNewState(currentState.copy(loading = false))
            }
    }

    private fun handleImageClicked() {
        val selectedImage = currentState.selectedLogoImage
        // uri is preferred over path; path alone is what fetchConfig sets for an already stored
        // logo.
        val uriOrPath = selectedImage?.uri ?: selectedImage?.path
        if (uriOrPath != null) {
            onNewEffect(EditProfileEffect.OpenGallery(uriOrPath.toString()))
        } else {
            logger.error("Image URI does not exist.")
            onNewEffect(EditProfileEffect.ShowGenericError(message = null))
        }
    }

    /**
     * Unlike handleValueChanged, this makes no UpdateForm call. It takes the first SegmentedInput
     * whose options contain the clicked option and returns if none matches.
     */
    private fun handleSegmentedControlOptionClicked(segmentedOption: SegmentedOption) {
        val formItems = currentState.formItems ?: return
        val item = formItems
            .values
            .flatten()
            .filterIsInstance<SegmentedInput>()
            .firstOrNull { segmentedOption in it.options }
            ?: return

        // In one go, clear the input's error and set the chosen segment
        onNewState(
            currentState.copy(
                errorsMap = currentState.errorsMap.toMutableMap().apply { remove(item.key) },
                values = currentState.values.toMutableMap().apply { put(item.key, segmentedOption.value) },
            )
        )
    }

    /**
     * Whether the new image carries a name decides later, in handleSaveClicked, whether it has to
     * be uploaded.
     */
    private fun handleImageSelected(event: EditProfileEvent.ImageSelected) {
        onNewState(
            currentState.copy(
                selectedLogoImage = event.image,
            ),
        )
    }

    private suspend fun handleScreenOpened() {
        editProfileTracker.trackEditProfileOpened()
        if (!hasScreenOpenedEventBeenHandled) {
            fetchConfig()
        }
    }

    private suspend fun handleSaveClicked() {
        // Mark loading true before uploading the logo.
        onNewState(
            currentState.copy(
                loading = true,
                selectedLogoImage = currentState.selectedLogoImage?.copy(loading = true, error = false),
            ),
        )

        // No logo when none is selected; reuse the name of an already uploaded logo, otherwise upload it.
        val selectedLogoImage = currentState.selectedLogoImage
        // A null selection saves without a logo, a known name is reused as is, and anything else
        // is uploaded.
        val newLogoName: LogoImageName? =
            when {
                selectedLogoImage == null -> null

                selectedLogoImage.name != null -> {
                    LogoImageName(selectedLogoImage.name!!)
                }

                else -> {
                    // The return inside fold leaves handleSaveClicked itself, so a failed upload
                    // aborts the save. The image is left marked as failed, and
                    // RetryUploadImageClicked can upload it again.
                    uploadLogo().fold(
                        onSuccess = { it },
                        onFailure = { return },
                    )
                }
            }

        onNewState(
            currentState.copy(
                values = currentState.values.toMutableMap().apply {
                    // Puts back the key removed in fetchConfig, so the profile update always
                    // receives a "logo" entry.
                    put("logo", newLogoName?.value ?: "")
                },
            ),
        )

        // Reads currentState again so the values include the logo written just above.
        updateProfile(params = currentState.values)
            .onSuccess { backstackMessage ->
                onNewState(
                    currentState.copy(
                        loading = false,
                    ),
                )
                // The success value of UpdateProfile is passed on as the message shown after
                // closing.
                onNewEffect(EditProfileEffect.Close(message = backstackMessage))
            }.onFailure {
                // Field validation errors replace errorsMap so they show next to their inputs;
                // other failures only clear loading and raise an effect.
                when (it) {
                    is EditProfileFormError -> {
                        onNewState(
                            currentState.copy(
                                errorsMap = it.errors,
                                loading = false,
                            ),
                        )
                    }
                    is NoInternet -> {
                        onNewState(
                            currentState.copy(
                                loading = false,
                            ),
                        )
                        onNewEffect(EditProfileEffect.ShowNoInternetError)
                    }
                    else -> {
                        onNewState(
                            currentState.copy(
                                loading = false,
                            ),
                        )
                        onNewEffect(EditProfileEffect.ShowGenericError(message = it.message))
                    }
                }

            }
    }

    /**
     * Uploads the selected image from its uri, returning the stored logo name. Without a uri it
     * fails at once and changes no state. Called both from save and directly on retry, where the
     * result is dropped and only the state updates matter.
     */
    private suspend fun uploadLogo(): Result<LogoImageName> {
        val selectedLogoImage = currentState.selectedLogoImage
        val uri = selectedLogoImage?.uri ?: return Result.failure(Exception("Image URI is null."))

        // Mark the logo as uploading
        onNewState(
            currentState.copy(
                selectedLogoImage = selectedLogoImage.copy(loading = true, error = false),
            ),
        )

        // On success the image gets its server URL and name, so a later save reuses that name
        // instead of uploading again.
        return uploadProfileLogo(uri).onSuccess { logoName ->
            onNewState(
                currentState.copy(
                    selectedLogoImage = currentState.selectedLogoImage?.copy(
                        path = makeLogoURL(logoName),
                        loading = false,
                        error = false,
                        name = logoName.value,
                    ),
                ),
            )
        }.onFailure {
            // Mark logo as failed uploading but keep the image as selected.
            onNewState(
                currentState.copy(
                    loading = false,
                    selectedLogoImage = currentState.selectedLogoImage?.copy(
                        loading = false,
                        error = true,
                    ),
                ),
            )
        }
    }
}
