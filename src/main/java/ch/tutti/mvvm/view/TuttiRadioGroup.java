/*
 * A RadioGroup form field whose buttons come from a layout named by a styleable attribute and
 * whose values come from a SegmentedControl model. setModel pairs the model's buttons, in order,
 * with the RadioButton children and records id-to-value and value-to-id maps. getInput reads the
 * checked button's value through idsToTags, and setInput checks a button through tagsToIds. Each
 * check change requests focus, is mapped to getInput and passes through mEventsFilter, which
 * setInput primes.
 */
package ch.tutti.mvvm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import ch.tutti.R;
import ch.tutti.api.models.forms.Button;
import ch.tutti.api.models.forms.SegmentedControl;
import ch.tutti.api.models.forms.SegmentedControlState;
import ch.tutti.util.InputFieldsUtils;
import ch.tutti.util.LogUtil;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxRadioGroup;

import java.util.List;

import rx.Observable;

/**
 * RadioGroup supporting events for check changes.
 */
public class TuttiRadioGroup extends RadioGroup implements FormView<SegmentedControl, SegmentedControlState> {
    Observable<SegmentedControlState> mSelectionChanged;
    /**
     * Filled only by setModel; both maps are keyed by view id or value, so the buttons need
     * distinct ids and distinct values.
     */
    SimpleArrayMap<Integer, String> idsToTags = new SimpleArrayMap<>(4);
    SimpleArrayMap<String, Integer> tagsToIds = new SimpleArrayMap<>(4);

    /**
     * Equal (0) when both are null or when key and value match; the disabled flag is ignored, and
     * any difference gives -1.
     */
    private EventsFilter<SegmentedControlState> mEventsFilter = new EventsFilter<>((s1, s2) -> {
        if (s1 == null && s2 == null) {
            return 0;
        }
        else if (s1 == null || s2 == null) {
            return -1;
        }

        boolean keysEquals = s1.getKey() == null ? s2.getKey() == null : s1.getKey().equals(s2.getKey());
        boolean valuesEquals = s1.getValue() == null ? s2.getValue() == null : s1.getValue().equals(s2.getValue());

        return keysEquals && valuesEquals ? 0 : -1;
    });

    public TuttiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InputStateRadioGroup);
        // Attribute index 0 must be a layout resource id; without one the constructor throws.
        int layoutId = a.getResourceId(0, -1);

        if (layoutId > 0) {
            inflate(getContext(), layoutId, this);
            // The stream is created only after the buttons are inflated.
            mSelectionChanged = RxRadioGroup.checkedChanges(this).doOnNext(checkedId -> requestFocus()).map(checkedId -> getInput()).filter(mEventsFilter.filter()).share();
        }
        else {
            throw new RuntimeException("Please specify a layout resource for the " + this.getClass().getSimpleName());
        }

        // Focusable in touch mode, so the requestFocus triggered by a check change can take focus.
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    public String getTagForCheckedButton() {
        int checkedId = this.getCheckedRadioButtonId();
        // A negative id means nothing is checked and gives ""; a checked id missing from the map
        // gives null.
        return checkedId < 0 ? "" : idsToTags.get(checkedId);
    }

    /**
     * It checks the button matching the value; if there is none, it does not clear the input.
     *
     * @param input Input value
     */
    @Override
    public void setInput(@NonNull SegmentedControlState input) {
        // The filter is primed before check, so it already holds the new state when the
        // check-change event follows.
        mEventsFilter.setInput(input);

        if (input == null) {
            check(-1);
            setEnabled(true);
        }
        else {
            String value = input.getValue();
            // A value with no matching button leaves the current check untouched, as the doc says.
            Integer viewId = tagsToIds.get(value);
            if (viewId != null) {
                check(viewId);
            }

            setEnabled(!input.getDisabled());
        }
    }

    @Override
    public SegmentedControlState getInput() {
        String value = getTagForCheckedButton();
        // Covers both the "" and the null results of getTagForCheckedButton.
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            SegmentedControlState state = new SegmentedControlState();
            state.setKey(getKey());
            state.setValue(value);
            state.setDisabled(!isEnabled());
            return state;
        }
    }

    @Override
    public String getKey() {
        return (String) this.getTag();
    }

    @Override
    public Observable<SegmentedControlState> getEvents() {
        return mSelectionChanged;
    }

    @Override
    public void setModel(SegmentedControl model) {
        setTag(model.getKey());

        //map values to individual buttons
        List<Button> buttons = model.getButtons();
        // childIx carries across buttons, so each model button takes the next RadioButton child
        // and other children are skipped. For layout [divider, rb1, rb2] and buttons A and B, A
        // maps to rb1 and B to rb2.
        int childIx = -1;
        for(Button current : buttons) {
            while(true) {
                // When the children run out, the model is logged as JSON and this button stays
                // unmapped, as does every later button.
                if(++childIx >= getChildCount()) {
                    LogUtil.log(InputFieldsUtils.TAG, "Mismatch between layout and SegmentedControl: " + new Gson().toJson(model));
                    break;
                }
                View v = getChildAt(childIx);
                if(v instanceof RadioButton) {
                    int viewId = v.getId();
                    String value = current.getValue();
                    String label = current.getLabel();
                    idsToTags.put(viewId, value);
                    tagsToIds.put(value, viewId);
                    v.setTag(value);
                    ((RadioButton) v).setText(label);
                    break;
                }
            }
        }
    }
}
