/*
 * A SwitchCompat bound to a switch form field. setModel fixes its key (kept in the view tag), its
 * label and its initial state; setInput applies a state snapshot; getInput rebuilds a snapshot
 * from the widget. Checked changes become fresh snapshots that pass through an EventsFilter, whose
 * comparator treats two states as equal when key and on-flag match and ignores the disabled flag.
 */
package ch.tutti.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import ch.tutti.api.models.forms.SwitchInput;
import ch.tutti.api.models.forms.SwitchInputState;

import com.jakewharton.rxbinding.widget.RxCompoundButton;

import rx.Observable;

public class TuttiSwitch extends SwitchCompat implements FormView<SwitchInput, SwitchInputState> {

    // 0 when both states match, -1 otherwise
    private EventsFilter<SwitchInputState> mEventsFilter = new EventsFilter<>((oldInput, newInput) -> {
        boolean sameInput = true;

        if (oldInput == null && newInput == null) {
            sameInput = true;
        } else if (oldInput == null || newInput == null) {
            sameInput = false;
        } else {
            if (oldInput.getKey() != null ? !oldInput.getKey().equals(newInput.getKey()) : newInput.getKey() != null) {
                sameInput = false;
            }

            if (oldInput.isOn() != newInput.isOn()) {
                sameInput = false;
            }
        }

        return sameInput ? 0 : -1;
    });
    private Observable<SwitchInputState> mEvents;

    public TuttiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each checked change becomes a full snapshot through getInput before filtering, whether
        // the user caused it or setChecked did.
        mEvents = RxCompoundButton.checkedChanges(this).map(ignore -> getInput()).filter(mEventsFilter.filter());
    }

    @Override
    public void setModel(@NonNull SwitchInput model) {
        setChecked(model.isOn());
        setTag(model.getKey());
        setText(model.getLabel());
    }

    @Override
    public void setInput(SwitchInputState input) {
        // The filter gets the new state before setChecked runs. The snapshot from the resulting
        // checked change therefore has the same key and on-flag, and the comparator returns 0 for
        // it.
        mEventsFilter.setInput(input);
        // A null state resets the switch to unchecked and enabled.
        if (input == null) {
            setChecked(false);
            setEnabled(true);
        } else {
            setChecked(input.isOn());
            setEnabled(!input.getDisabled());
        }
    }

    @Override
    public SwitchInputState getInput() {
        SwitchInputState input = new SwitchInputState();
        input.setKey(getKey());
        input.setOn(isChecked());
        input.setDisabled(!isEnabled());
        return input;
    }

    @Override
    public String getKey() {
        // This relies on setModel having stored the key as a String tag. Before that, the tag is
        // whatever the view was given, and a non-String tag would fail the cast.
        return (String)getTag();
    }

    @Override
    public Observable<SwitchInputState> getEvents() {
        return mEvents;
    }
}
