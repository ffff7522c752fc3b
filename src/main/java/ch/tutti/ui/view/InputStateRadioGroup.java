/*
 * RadioGroup whose buttons come from a layout named by an attribute and take their values and
 * labels from a SegmentedControl model. applyModel pairs each model button with the next
 * RadioButton child and records maps from view id to value and back. getInputState, addPostParams
 * and setInputState translate between the checked id and its value through those maps. The field
 * id is the view's tag. Until applyModel has run no value maps, so setInputState clears the
 * selection.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.collection.SimpleArrayMap;

import ch.tutti.R;
import ch.tutti.api.models.forms.Button;
import ch.tutti.api.models.forms.SegmentedControl;
import ch.tutti.api.models.forms.SegmentedControlState;
import ch.tutti.ui.InputStateView;
import ch.tutti.util.InputFieldsUtils;
import ch.tutti.util.LogUtil;

import com.google.gson.Gson;

import java.util.Map;

public class InputStateRadioGroup extends RadioGroup
        implements InputStateView<SegmentedControlState>, InputModelView<SegmentedControl> {

    /**
     * Both maps are filled together by applyModel; if two model buttons share a value, tagsToIds
     * keeps the later id.
     */
    SimpleArrayMap<Integer, String> idsToTags = new SimpleArrayMap<>(4);
    SimpleArrayMap<String, Integer> tagsToIds = new SimpleArrayMap<>(4);

    public InputStateRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InputStateRadioGroup);
        int layoutResId = a.getResourceId(0, -1);
        // A missing attribute yields -1, and construction then throws.
        if (layoutResId > 0) {
            inflate(getContext(), layoutResId, this);
        } else {
            throw new RuntimeException("Please specify a layout resource for the " + getClass().getSimpleName());
        }
    }

    @Override
    public void setInputState(SegmentedControlState inputState) {
        final String value = inputState.getValue();
        // The empty value saved for "nothing checked" (and any value applyModel did not map) has
        // no button, so it clears the selection.
        final Integer id = tagsToIds.get(value);
        check(id != null ? id : -1);
    }

    @Override
    public SegmentedControlState getInputState() {
        SegmentedControlState state = new SegmentedControlState();
        state.setKey(getFieldId());
        state.setValue(getTagForCheckedButton());
        return state;
    }

    public String getTagForCheckedButton() {
        final int checkedId = getCheckedRadioButtonId();
        // With nothing checked, the empty string is returned, and setInputState maps it back to no
        // selection. A checked button that applyModel never mapped yields null.
        if (checkedId < 0) {
            return "";
        }
        return idsToTags.get(checkedId);
    }

    @Override
    public Class getInputStateType() {
        return SegmentedControlState.class;
    }

    @Override
    public void addPostParams(Map<String, String> stringStringMap) {
        stringStringMap.put(getFieldId(), getTagForCheckedButton());
    }

    @Override
    public String getFieldId() {
        // Throws ClassCastException if the tag is set to something other than a String.
        return (String) getTag();
    }

    @Override
    public void applyModel(SegmentedControl segmentedControl) {
        // childNum is shared across model buttons, so each button takes the next RadioButton after
        // the previous one and other children are skipped. Example: children [RadioButton,
        // divider, RadioButton] with buttons [a, b] map a to child 0 and b to child 2. Extra model
        // buttons each log a mismatch; extra RadioButtons keep their layout text and stay
        // unmapped.
        int childNum = -1;
        for (Button button : segmentedControl.getButtons()) {
            while (true) {
                childNum++;
                if (childNum >= getChildCount()) {
                    // no radio button left for this button
                    LogUtil.log(InputFieldsUtils.TAG,
                            "Mismatch between layout and SegmentedControl: " + new Gson().toJson(segmentedControl));
                    break;
                }
                View child = getChildAt(childNum);
                if (child instanceof RadioButton) {
                    final int id = child.getId();
                    final String tag = button.getValue();
                    final String label = button.getLabel();

                    idsToTags.put(id, tag);
                    tagsToIds.put(tag, id);
                    // The button's own tag is set to its value as well.
                    child.setTag(tag);
                    ((RadioButton) child).setText(label);
                    break;
                }
            }
        }
    }
}
