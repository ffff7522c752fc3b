/*
 * A SwitchCompat used as a form field. applyModel sets its checked state and label and stores the
 * field key in the view tag. That key is later used to export the state as a SwitchInputState and
 * to write "true" or "false" into the POST parameters.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import ch.tutti.api.models.forms.SwitchInput;
import ch.tutti.api.models.forms.SwitchInputState;
import ch.tutti.ui.InputStateView;

import java.util.Map;

public class SwitchSlider extends SwitchCompat implements InputStateView<SwitchInputState>, InputModelView<SwitchInput> {

    public SwitchSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on every drawable state change, such as checked or pressed, so the switch
        // repaints at once.
        invalidate();
    }

    //InputStateView
    @Override
    public void setInputState(SwitchInputState inputState) {
        setChecked(inputState.isOn());
    }

    @Override
    public SwitchInputState getInputState() {
        SwitchInputState switchInputState = new SwitchInputState();
        switchInputState.setKey(getFieldId());
        switchInputState.setOn(isChecked());
        return switchInputState;
    }

    @Override
    public Class getInputStateType() {
        return SwitchInputState.class;
    }

    @Override
    public void addPostParams(Map<String, String> params) {
        // The value is the literal string "true" or "false" under the field key.
        params.put(getFieldId(), Boolean.toString(isChecked()));
    }

    @Override
    public String getFieldId() {
        // The field key lives in the view tag, which applyModel sets; before that the tag is null.
        return (String) getTag();
    }

    @Override
    public void applyModel(SwitchInput data) {
        setChecked(data.isOn());
        setTag(data.getKey());
        setText(data.getLabel());
    }
}
