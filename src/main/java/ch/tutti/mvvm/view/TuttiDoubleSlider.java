/*
 * Form field for a range over the model's list of steps, shown as a range seek bar with a text
 * label. Positions 1..n select steps 0..n-1, and positions 0 and n + 1 mean an open start and an
 * open end. Moving the bar updates the label and pushes getInput() into a subject, whose stream is
 * filtered by an EventsFilter and shared through getEvents(). setInput registers a state with that
 * filter and then moves the thumbs. setModel must run first, after inflation.
 */
package ch.tutti.mvvm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.tutti.R;
import ch.tutti.api.models.forms.DoubleSlider;
import ch.tutti.api.models.forms.DoubleSliderState;
import ch.tutti.api.models.forms.KeyValue;
import ch.tutti.api.models.forms.Step;
import ch.tutti.ui.view.RangeSeekBar;

import java.util.Comparator;

import rx.Observable;
import rx.subjects.PublishSubject;

public class TuttiDoubleSlider extends LinearLayout implements FormView<DoubleSlider, DoubleSliderState> {
    /**
     * Serves only as an equality test: it returns 0 when both are null or when key and value
     * match, and -1 otherwise.
     */
    private static Comparator<KeyValue> KEYVALUE_COMP = (a, b) -> {
        if(a == null && b == null) return 0;
        if(a == null || b == null) return -1;
        boolean key = a.getKey() == null ? b.getKey() == null : a.getKey().equals(b.getKey());
        boolean value = a.getValue() == null ? b.getValue() == null : a.getValue().equals(b.getValue());
        return  key && value ? 0 : -1;
    };
    /**
     * Equal when the keys and both bound pairs match, and a missing bound equals only another
     * missing bound.
     */
    private static Comparator<DoubleSliderState> DOUBLE_SLIDER_COMP  = (a, b) -> {
        if(a == null && b == null) return 0;
        if(a == null || b == null) return -1;
        boolean key = a.getKey() == null ? b.getKey() == null : a.getKey().equals(b.getKey());
        boolean start = KEYVALUE_COMP.compare(a.getStartKeyValue(), b.getStartKeyValue()) == 0;
        boolean end = KEYVALUE_COMP.compare(a.getEndKeyValue(), b.getEndKeyValue()) == 0;
        return key && start && end ? 0 : -1;
    };
    private PublishSubject<DoubleSliderState> mInternalEvents;
    private DoubleSlider mModel;
    private RangeSeekBar<Integer> mSeekBar;
    private TextView mLabel;
    private Observable<DoubleSliderState> mEvents;
    private TextView mTitle;
    private EventsFilter<DoubleSliderState> mEventsFilter = new EventsFilter<>(DOUBLE_SLIDER_COMP);

    public TuttiDoubleSlider(Context context, AttributeSet attrs){
        super(context, attrs);
        mInternalEvents = PublishSubject.create();
        // share() runs one filtered subscription for all subscribers, so the EventsFilter state
        // advances once per event.
        mEvents = mInternalEvents.filter(mEventsFilter.filter()).share();
    }

    @Override
    public void setModel(@NonNull DoubleSlider model) {
        mLabel = findViewById(R.id.double_slider_label);
        mTitle = findViewById(R.id.double_slider_title);
        mModel = model;
        setTag(model.getKey());
        mTitle.setText(model.getPlaceholder());
        // The placeholder is replaced by a bar whose range needs the step count, and the new bar
        // keeps the old id but is appended at the end of this layout.
        View oldView = findViewById(R.id.double_slider_seek_bar);
        removeView(oldView);
        mSeekBar = new RangeSeekBar<Integer>(0, getStepsNumber()-1, getContext());
        mSeekBar.setId(oldView.getId());
        addView(mSeekBar);
        mSeekBar.setNotifyWhileDragging(true);
        mSeekBar.setOnRangeSeekBarChangeListener( (bar, minValue, maxValue) -> {
            TuttiDoubleSlider.this.updateLabel(minValue,maxValue);
            mInternalEvents.onNext(getInput());
        });
        updateLabel();
    }

    private int getStepsNumber() {
        // Adds one extra position at each end for the open bounds, so 5 steps give positions 0..6.
        int offset = 2;
        return mModel.getSteps().size() + offset;
    }

    @Override
    public void setInput(@NonNull DoubleSliderState model) {
        mEventsFilter.setInput(model);
        // A null state clears both bounds back to the open ends.
        if(model ==  null){
            mSeekBar.setSelectedMinValue(mSeekBar.getAbsoluteMinValue());
            mSeekBar.setSelectedMaxValue(mSeekBar.getAbsoluteMaxValue());
            setEnabled(true);
        }else {
            // Missing bounds go to the open ends, and a present bound moves to the step with an
            // equal value, at position i + 1. If no step matches, the thumb keeps its place, and
            // if values repeat, the last match wins.
            if(model.getStartKeyValue() == null) {
                mSeekBar.setSelectedMinValue(mSeekBar.getAbsoluteMinValue());
            }
            if(model.getEndKeyValue() == null) {
                mSeekBar.setSelectedMaxValue(mSeekBar.getAbsoluteMaxValue());
            }
            for (int i = 0; i < mModel.getSteps().size(); i++) {
                String key = mModel.getSteps().get(i).getValue();
                if(model.getStartKeyValue() != null) {
                    if(key.equals(model.getStartKeyValue().getValue())){
                        mSeekBar.setSelectedMinValue(i + 1);
                    }
                }
                if(model.getEndKeyValue() != null) {
                    if(key.equals(model.getEndKeyValue().getValue())){
                        mSeekBar.setSelectedMaxValue(i + 1);
                    }
                }
            }
            this.setEnabled(!model.getDisabled());
        }
        updateLabel();
    }

    @Nullable
    @Override
    public DoubleSliderState getInput() {
        int start = mSeekBar.getSelectedMinValue();
        int end = mSeekBar.getSelectedMaxValue();

        if(start <= 0 && end >= getStepsNumber() - 1){ //null if unchanged
            return null;
        }
        DoubleSliderState doubleSliderState = new DoubleSliderState();
        doubleSliderState.setKey(mModel.getKey());
        // The start is clamped to the last step, so with 5 steps a start at position 6 gives step
        // 4.
        if(start > 0){
            doubleSliderState.setStartKeyValue(new KeyValue(mModel.getStartKey(), mModel.getSteps().get(Math.min(start - 1, mModel.getSteps().size() - 1)).getValue()));
        }
        if(end < getStepsNumber() - 1){
            // Position end maps to step end-1; if end is 0 while start is also 0 the first step
            // is used.
            doubleSliderState.setEndKeyValue(new KeyValue(mModel.getEndKey(), mModel.getSteps().get(Math.max(end -1, 0)).getValue()));
        }
        doubleSliderState.setDisabled(isEnabled() == false);
        return doubleSliderState;
    }


    @Override
    public String getKey() {
        return mModel.getKey();
    }

    @Override
    public Observable<DoubleSliderState> getEvents() {
        return mEvents;
    }

    private void updateLabel(){
        updateLabel(mSeekBar.getSelectedMinValue(), mSeekBar.getSelectedMaxValue());
    }


    private void updateLabel(Integer minValue, Integer maxValue) {
        String label;
        // When both ends are open, the all string is shown. An open start prefixes the until text,
        // an open end prefixes the from text, and otherwise the two step labels are joined by a
        // dash, with any suffix appended. For example, with steps a, b, c and thumbs at 0 and 2,
        // the label is the until text and b.
        if(minValue <= 0 && maxValue >= this.getStepsNumber()-1){
            //it's all!
            label = this.getContext().getString(R.string.all);;
        }else{
            // A max of 0 is shown as the first step.
            if(minValue == 0){
                //way down!
                label = mModel.getSteps().get(Math.max(maxValue - 1, 0)).getLabel();
                label = mModel.getUntil() + " " + label;
            }else if(maxValue == this.getStepsNumber()-1){
                //way up!
                label = mModel.getSteps().get(Math.min(minValue - 1, mModel.getSteps().size() - 1)).getLabel();
                label = mModel.getFrom() + " " + label;
            }else{
                //between them
                String startLabel = mModel.getSteps().get(minValue - 1).getLabel();
                String endLabel = mModel.getSteps().get(maxValue - 1).getLabel();
                label = startLabel + " - " + endLabel;
            }
            if(!TextUtils.isEmpty(mModel.getSuffix())) {
                label += " " + mModel.getSuffix();
            }
        }
        mLabel.setText(label);
    }
}
