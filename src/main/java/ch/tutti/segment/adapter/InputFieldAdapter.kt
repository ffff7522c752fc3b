/*
 * Flattens form input states into a string-keyed map of plain values. Each overload builds a fresh
 * ArrayMap and an anonymous DoOnInputFieldState whose callbacks write a state's key and value into
 * that map. It then feeds every state through doOnState, which picks the callback. doOnState
 * either unwraps the nullable sub-states of an InputState or matches the state's concrete type.
 * The ProfileResponse overload also seeds the map with account identifiers first, and any later
 * write with the same key replaces the earlier one.
 */
package ch.tutti.segment.adapter

import androidx.collection.ArrayMap

import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.forms.DoubleNumericState
import ch.tutti.api.models.forms.DoubleSliderState
import ch.tutti.api.models.forms.InputState
import ch.tutti.api.models.forms.PullDownState
import ch.tutti.api.models.forms.SegmentedControlState
import ch.tutti.api.models.forms.SwitchInputState
import ch.tutti.api.models.forms.TextFieldState
import ch.tutti.api.models.forms.TextViewState
import ch.tutti.util.SessionUtil

import java.io.Serializable

/**
 * Holds no state, so one instance can serve any number of calls.
 */
class InputFieldAdapter {

    /**
     * Example: an id of "a1", an empty email and one InputState whose switch state has key
     * "newsletter" and isOn true give {publicAccountId="a1", brivetroBid=<what
     * SessionUtil.getBrivetroBid returns for "a1">, newsletter=true}.
     */
    fun convertToKeyValue(profileResponse: ProfileResponse): ArrayMap<String, Any?> {
        val result = ArrayMap<String, Any?>()

        // isNullOrEmpty on the safe-call chain skips the entries both when info is null and when
        // the id is null or "". A blank string such as " " is still added.
        if (!profileResponse.info?.publicAccountId.isNullOrEmpty()) {
            result["publicAccountId"] = profileResponse.info?.publicAccountId
            result["brivetroBid"] = SessionUtil.getBrivetroBid(profileResponse.info?.publicAccountId)
        }
        if (!profileResponse.info?.email.isNullOrEmpty()) {
            result["email"] = profileResponse.info?.email
        }

        // Only pull-down, text field, text view and switch states produce entries; segmented
        // control, double slider and double numeric states are skipped. A state key equal to
        // "publicAccountId", "brivetroBid" or "email" overwrites the profile value set above.
        val doOnInputFieldState = object : DoOnInputFieldState {
            override fun doOnPullDownState(pullDownState: PullDownState) {
                result[pullDownState.key] = pullDownState.value
            }

            override fun doOnTextFieldState(textFieldState: TextFieldState) {
                result[textFieldState.key] = textFieldState.value
            }

            override fun doOnTextViewState(textViewState: TextViewState) {
                result[textViewState.key] = textViewState.value
            }

            override fun doOnSegmentedControlState(segmentedControlState: SegmentedControlState) {}

            override fun doOnDoubleSliderState(doubleSliderState: DoubleSliderState) {}

            override fun doOnSwitchInputState(switchInputState: SwitchInputState) {
                result[switchInputState.key] = switchInputState.isOn
            }

            override fun doOnDoubleNumericState(doubleNumericState: DoubleNumericState) {}
        }

        // A null states list leaves only the profile entries. States run in list order, so when
        // two states share a key, the later one's value is kept.
        profileResponse.states?.forEach { doOnState(it, doOnInputFieldState) }

        return result
    }

    /**
     * Adds no profile entries and ignores the map's keys; only the values are dispatched. The
     * map's iteration order decides which of two states with the same state key wins.
     */
    fun convertToKeyValue(profileStates: Map<String, Serializable>): ArrayMap<String, Any?> {
        val result = ArrayMap<String, Any?>()
        val doOnInputFieldState = object : DoOnInputFieldState {

            override fun doOnPullDownState(pullDownState: PullDownState) {
                result[pullDownState.key] = pullDownState.value
            }

            override fun doOnTextFieldState(textFieldState: TextFieldState) {
                result[textFieldState.key] = textFieldState.value
            }

            override fun doOnTextViewState(textViewState: TextViewState) {
                result[textViewState.key] = textViewState.value
            }

            override fun doOnSegmentedControlState(segmentedControlState: SegmentedControlState) {
            }

            override fun doOnDoubleSliderState(doubleSliderState: DoubleSliderState) {}

            override fun doOnSwitchInputState(switchInputState: SwitchInputState) {
                result[switchInputState.key] = switchInputState.isOn
            }

            override fun doOnDoubleNumericState(doubleNumericState: DoubleNumericState) {
            }
        }

        // A value that is neither InputState nor one of the seven state types matches no branch
        // and adds nothing.
        profileStates.entries.forEach { doOnState(it.value, doOnInputFieldState) }

        return result
    }

    /**
     * A null state matches no branch and is ignored.
     */
    private fun doOnState(state: Serializable?, doOnInputFieldState: DoOnInputFieldState) {
        when (state) {
            is InputState -> {
                val pullDownState = state.pullDownState
                val textFieldState = state.textFieldState
                val segmentedControlState = state.segmentedControlState
                val doubleSliderState = state.doubleSliderState
                val switchInputState = state.switchInputState
                val textViewState = state.textViewState
                val doubleNumericState = state.doubleNumericState

                // Only the first non-null sub-state in this order is dispatched. An InputState
                // holding both a pull-down and a text field produces just the pull-down entry, and
                // one with all seven null produces nothing.
                when {
                    pullDownState != null -> doOnInputFieldState.doOnPullDownState(pullDownState)
                    textFieldState != null -> doOnInputFieldState.doOnTextFieldState(textFieldState)
                    // A segmented control state is checked before the switch and text view states.
                    // Since both callers ignore it, an InputState carrying a segmented control and
                    // a switch adds no entry at all.
                    segmentedControlState != null -> doOnInputFieldState.doOnSegmentedControlState(
                        segmentedControlState)
                    doubleSliderState != null -> doOnInputFieldState.doOnDoubleSliderState(
                        doubleSliderState)
                    switchInputState != null -> doOnInputFieldState.doOnSwitchInputState(
                        switchInputState)
                    textViewState != null -> doOnInputFieldState.doOnTextViewState(textViewState)
                    doubleNumericState != null -> doOnInputFieldState.doOnDoubleNumericState(
                        doubleNumericState)
                }
            }

            is PullDownState -> doOnInputFieldState.doOnPullDownState(state)
            is TextFieldState -> doOnInputFieldState.doOnTextFieldState(state)
            is TextViewState -> doOnInputFieldState.doOnTextViewState(state)
            is SegmentedControlState -> doOnInputFieldState.doOnSegmentedControlState(state)
            is DoubleSliderState -> doOnInputFieldState.doOnDoubleSliderState(state)
            is SwitchInputState -> doOnInputFieldState.doOnSwitchInputState(state)
            is DoubleNumericState -> doOnInputFieldState.doOnDoubleNumericState(state)
        }
    }
}

/** The callbacks of InputFieldsUtils.DoOnInputFieldState over the Gson state types that ProfileResponse holds. */
private interface DoOnInputFieldState {
    /**
     * doOnState calls at most one of these methods per state, passing the non-null state it
     * matched.
     */
    fun doOnPullDownState(pullDownState: PullDownState)
    fun doOnTextFieldState(textFieldState: TextFieldState)
    fun doOnTextViewState(textViewState: TextViewState)
    fun doOnSegmentedControlState(segmentedControlState: SegmentedControlState)
    fun doOnDoubleSliderState(doubleSliderState: DoubleSliderState)
    fun doOnDoubleNumericState(doubleNumericState: DoubleNumericState)
    fun doOnSwitchInputState(switchInputState: SwitchInputState)
}
