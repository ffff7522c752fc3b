/*
 * Drives a registration screen by turning UI events into new immutable screen states and one-off
 * effects, both published through the base class's onNewState and onNewEffect. Close, login and
 * password-tips events emit effects directly. Field edits copy the current state with the new
 * value and drop that field's error keys. Opening the screen or retrying loads password
 * requirements, and each password edit starts a delayed validation coroutine that replaces the
 * previous one. The registration click clears errors, submits the three fields and maps the Result
 * to loading, error-map or message effects.
 */
package ch.tutti.authentication.ui.register

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.tutti.authentication.R
import ch.tutti.authentication.data.datasources.InvalidRegistrationFormException
import ch.tutti.authentication.data.datasources.PasswordBreachedException
import ch.tutti.authentication.domain.usecases.FetchPasswordRequirements
import ch.tutti.authentication.domain.usecases.Register
import ch.tutti.authentication.domain.usecases.ValidatePassword
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The initial state takes its email from the saved-state key "email", falling back to an empty
 * Email, while both password fields always start empty.
 */
class RegistrationViewModel(
    private val register: Register,
    private val registrationTracker: RegistrationTracker,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val validatePassword: ValidatePassword,
    private val fetchPasswordRequirements: FetchPasswordRequirements,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<RegistrationScreenState, RegistrationEvent, RegistrationEffect>(
        initialState =
            RegistrationScreenState(
                email = Email(savedStateHandle["email"] ?: ""),
                password = Password(""),
                confirmPassword = Password(""),
            ),
    ) {

    /**
     * Holds the latest password validation coroutine; it is null until the first password change,
     * and each new change cancels it before replacing it.
     */
    private var passwordJob: Job? = null

    /**
     * Registration clicks and requirement fetches run inline, so this call suspends until they
     * finish, whereas a password change only launches a job and returns.
     */
    override suspend fun handleViewEvent(event: RegistrationEvent) {
        when (event) {
            RegistrationEvent.CloseScreenClicked -> {
                onNewEffect(RegistrationEffect.Close)
            }

            is RegistrationEvent.RegistrationClicked -> {
                handleRegistrationClicked()
            }

            is RegistrationEvent.OpenLoginClicked -> {
                onNewEffect(RegistrationEffect.OpenLogin(currentState.email))
            }

            is RegistrationEvent.EmailChanged -> {
                val latestEvent = event.email
                // Only the "email" key is dropped from a copy of the errors map, so errors {email,
                // password} become {password} and the password message stays visible.
                val errors = currentState.errors.toMutableMap()
                errors.remove("email")
                onNewState(
                    currentState.copy(
                        email = latestEvent,
                        errors = errors,
                    ),
                )
            }

            is RegistrationEvent.PasswordChanged -> {
                handlePasswordChanged(event.password)
            }

            is RegistrationEvent.ConfirmPasswordChanged -> {
                val latestEvent = event.password
                val errors = currentState.errors.toMutableMap()
                // The "password" error is left in place, because editing the confirmation does not
                // change the password itself.
                errors.remove("password_confirm")
                onNewState(
                    currentState.copy(
                        confirmPassword = latestEvent,
                        errors = errors,
                    ),
                )
            }

            RegistrationEvent.ScreenOpened -> {
                handleScreenOpened()
            }

            RegistrationEvent.OpenStrongPasswordTips -> {
                onNewEffect(RegistrationEffect.OpenPasswordTips)
            }

            RegistrationEvent.RetryRequirementsFetch -> {
                fetchInitialRequirements()
            }
        }
    }

    /**
     * Tracking runs before the fetch, so the open is recorded even if the requirements call fails.
     */
    private suspend fun handleScreenOpened() {
        registrationTracker.trackRegistrationScreenOpened()
        fetchInitialRequirements()
    }

    /**
     * loadingRequirements is set to true before the fetch and reset to false on both outcomes, so the
     * screen never stays in the validating state after a failure. This path is also used for the
     * explicit retry event.
     */
    private suspend fun fetchInitialRequirements() {
        onNewState(
            currentState.copy(
                loadingRequirements = true,
            ),
        )
        // A single Result is returned, so exactly one of the onSuccess and onFailure blocks below
        // runs.
        val requirementsResult = fetchPasswordRequirements()
        requirementsResult
            .onSuccess { requirements ->
                onNewState(
                    currentState.copy(
                        rules = requirements,
                        loadingRequirements = false,
                    ),
                )
            }
            .onFailure { exception ->
                onNewState(
                    currentState.copy(
                        loadingRequirements = false,
                    ),
                )
                // The loading flag is cleared before the error effect is emitted, so the screen
                // has already left its loading state when the message appears.
                onNewEffect(
                    RegistrationEffect.ShowErrorFetchingRules(
                        message = exception?.message,
                    ),
                )
            }
    }

    private fun handlePasswordChanged(password: Password) {
        // If "ab" and then "abc" arrive within 500 ms, the first job is cancelled during its delay
        // and only "abc" is validated.
        passwordJob?.cancel()
        passwordJob =
            viewModelScope.launch(defaultDispatcher) {
                // currentState is read when the coroutine runs on defaultDispatcher, not when the
                // event arrives, so any edits made in between are kept.
                val errors = currentState.errors.toMutableMap()
                errors.remove("password")
                // The confirmation error is cleared too, since any match check depends on the
                // password that just changed.
                errors.remove("password_confirm")
                // The new password and the loading flag are published before the delay, so the
                // field reflects the typed text while validation is still pending.
                onNewState(
                    currentState.copy(
                        password = password,
                        errors = errors,
                        loadingRequirements = true,
                    ),
                )
                // Debounce: a newer password change cancels this job before validation runs
                delay(500)
                val validatePasswordResult = validatePassword(password)
                // Rechecks cancellation after validatePassword returns. A newer keystroke may have
                // cancelled this job while the call was running, and the stale result must not
                // overwrite the newer requirements or clear loadingRequirements.
                if (!coroutineContext.isActive) return@launch
                validatePasswordResult
                    .onSuccess { requirements ->
                        onNewState(
                            currentState.copy(
                                rules = requirements,
                                loadingRequirements = false,
                            ),
                        )
                    }
                    .onFailure { exception ->
                        onNewState(
                            currentState.copy(
                                loadingRequirements = false,
                            ),
                        )
                        onNewEffect(
                            RegistrationEffect.ShowErrorValidatingPassword(
                                message = exception?.message,
                            ),
                        )
                    }
            }
    }

    /**
     * The start event is tracked with the raw email string before anything is submitted.
     */
    private suspend fun handleRegistrationClicked() {
        registrationTracker.trackRegistrationStarted(currentState.email.value)
        // Errors are reset to an empty map, so messages from an earlier attempt disappear while
        // the request runs.
        onNewState(
            currentState.copy(
                loading = true,
                errors = mapOf(),
            ),
        )

        // The values sent are the ones in currentState after the loading update, so they match
        // what the screen currently shows.
        val registerResult =
            register(
                email = currentState.email,
                password = currentState.password,
                passwordConfirmation = currentState.confirmPassword,
            )

        // A Result is either success or failure, so exactly one of the two branches runs.
        if (registerResult.isSuccess) {
            registrationTracker.trackRegistrationCompleted(currentState.email.value)
            onNewState(
                currentState.copy(
                    loading = false,
                ),
            )
            // The message comes from the success value. It is null if the result
            // carries no value.
            onNewEffect(
                RegistrationEffect.ShowRegistrationSuccess(message = registerResult.getOrNull()?.value),
            )
        } else if (registerResult.isFailure) {
            // Failures are tracked once here, before the exception type chooses how the failure is
            // shown.
            registrationTracker.trackRegistrationFailed(currentState.email.value)
            // A form error puts its errors map into the state without emitting an effect, and its
            // keys are the same ones ("email", "password", "password_confirm") that later field
            // edits remove.
            when (val e = registerResult.exceptionOrNull()) {
                is PasswordBreachedException -> {
                    onNewState(
                        currentState.copy(
                            loading = false,
                        ),
                    )
                    onNewEffect(
                        RegistrationEffect.ShowPasswordBreachedErrorMessage(
                            message = e.message,
                        ),
                    )
                }

                is InvalidRegistrationFormException -> {
                    onNewState(
                        currentState.copy(
                            loading = false,
                            errors = e.errors,
                        ),
                    )
                }

                else -> {
                    onNewState(
                        currentState.copy(
                            loading = false,
                        ),
                    )
                    // Any other exception, or a missing one, falls back to the generic string
                    // resource, and the exception's message is passed along when there is one.
                    onNewEffect(
                        RegistrationEffect.ShowStateBarErrorMessage(
                            stringResId = R.string.something_went_wrong,
                            message = e?.message,
                        ),
                    )
                }
            }
        }
    }
}
