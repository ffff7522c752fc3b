/*
 * Form field for a numeric range, with two price text fields and a range seek bar kept in step
 * with each other. Moving the bar writes values from a fixed step table into the fields, and
 * typing reformats the text. Both push getInput() into a subject whose stream is filtered by an
 * EventsFilter and shared through getEvents(). setInput registers a state with that filter and
 * then writes it back into the fields and the bar. setModel must run after inflation and before
 * the other methods, because it binds the child views and builds the step table and the bar.
 */
package ch.tutti.mvvm.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.tutti.R;
import ch.tutti.api.models.forms.DoubleNumeric;
import ch.tutti.api.models.forms.DoubleNumericState;
import ch.tutti.api.models.forms.KeyValue;
import ch.tutti.ui.view.RangeSeekBar;

import java.util.Comparator;

import rx.Observable;
import rx.subjects.PublishSubject;

public class TuttiDoubleNumeric extends LinearLayout implements FormView<DoubleNumeric, DoubleNumericState> {
    /**
     * Serves only as an equality test: it returns 0 when both are null or when key and value both
     * match (null equals null), and -1 otherwise.
     */
    private static Comparator<KeyValue> KEYVALUE_COMP = (a, b) -> {
        if(a == null && b == null) return 0;
        if(a == null || b == null) return -1;
        boolean key = a.getKey() == null ? b.getKey() == null : a.getKey().equals(b.getKey());
        boolean value = a.getValue() == null ? b.getValue() == null : a.getValue().equals(b.getValue());
        return  key && value ? 0 : -1;
    };
    /**
     * Two states are equal when their keys match and both bound pairs match, and a missing bound
     * equals only another missing bound.
     */
    private static Comparator<DoubleNumericState> DOUBLE_SLIDER_COMP  = (a, b) -> {
        if(a == null && b == null) return 0;
        if(a == null || b == null) return -1;
        boolean key = a.getKey() == null ? b.getKey() == null : a.getKey().equals(b.getKey());
        boolean start = KEYVALUE_COMP.compare(a.getStartKeyValue(), b.getStartKeyValue()) == 0;
        boolean end = KEYVALUE_COMP.compare(a.getEndKeyValue(), b.getEndKeyValue()) == 0;
        return key && start && end ? 0 : -1;
    };
    private TextView mTitle;
    private EditText mPriceStart;
    private EditText mPriceEnd;
    private RangeSeekBar<Integer> mSeekBar;
    private DoubleNumeric mModel;
    /**
     * Bar position p in 1..steps.length maps to steps[p - 1], position 0 means a start of 0, and
     * steps.length + 1 means an open end shown as ∞.
     */
    private int[] steps;
    private EventsFilter<DoubleNumericState> mEventsFilter = new EventsFilter<>(DOUBLE_SLIDER_COMP);
    private Observable<DoubleNumericState> mEvents;
    private PublishSubject<DoubleNumericState> mInternalEvents;
    private boolean mWritingPrices;

    public TuttiDoubleNumeric(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInternalEvents = PublishSubject.create();
        // share() runs one filtered subscription for all subscribers, so the EventsFilter state
        // advances once per event.
        mEvents = mInternalEvents.onBackpressureDrop().filter(mEventsFilter.filter()).share();
    }

    @Override
    public void setModel(@NonNull DoubleNumeric model) {
        mModel = model;
        mTitle = findViewById(R.id.double_numeric_title);
        mPriceStart = findViewById(R.id.double_numeric_start_num);
        mPriceStart.addTextChangedListener(new PriceTextWatcher());
        mPriceEnd = findViewById(R.id.double_numeric_end_num);
        mPriceEnd.addTextChangedListener(new PriceTextWatcher());

        setTag(model.getKey());
        mTitle.setText(model.getPlaceholder());

        // The layout's placeholder bar is replaced by one whose range depends on the step count,
        // and the new bar keeps the old id, layout params and child index.
        View oldView = findViewById(R.id.double_numeric_seek_bar);
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        removeView(oldView);
        steps = generateSteps();
        mSeekBar = new RangeSeekBar<Integer>(0,steps.length + 1, getContext());
        mSeekBar.setId(oldView.getId());
        mSeekBar.setLayoutParams(oldView.getLayoutParams());
        addView(mSeekBar, index);
        mSeekBar.setNotifyWhileDragging(true);
        mSeekBar.setOnRangeSeekBarChangeListener(sliderListener);
        // mWritingPrices is false here, so each field written by updatePrices emits through the
        // subject.
        updatePrices();
    }

    /**
     * Produces 1 to 9 times each power of ten from 10 to 100000 (10, 20, ..., 900000), then
     * 1000000, 2000000 and 5000000, giving 48 ascending values.
     */
    private int[] generateSteps() {
        int[] out = new int[100];
        int i = 0;
        for(int x = 10; x < 1000000; x*=10){
            for(int y = 1; y < 10; y++){
                out[i] = x * y;
                i++;
            }
        }
        out[i++] = 1000000;
        out[i++] = 2000000;
        out[i++] = 5000000;
        //trim the array
        int[] result = new int[i];
        System.arraycopy(out,0,result,0,i);
        return result;
    }

    @Nullable
    @Override
    public DoubleNumericState getInput() {
        // Stripping non-digits removes apostrophes and ∞. An empty or out-of-int string makes
        // Integer.valueOf throw, and the default is kept.
        String priceStart = mPriceStart.getText().toString().replaceAll("\\D","");
        String priceEnd = mPriceEnd.getText().toString().replaceAll("\\D","");
        int endPrice = Integer.MAX_VALUE;
        try {
            endPrice = Integer.valueOf(priceEnd);
        }catch(NumberFormatException e){
            //pass. keep the default value.
        }
        int startPrice = 0;
        try {
            startPrice = Integer.valueOf(priceStart);
        }catch(NumberFormatException e){
            //pass. keep the default value.
        }

        // A start of 0 and an end of Integer.MAX_VALUE (from empty, ∞ or too large text) count as
        // open bounds; when both are open, null is returned.
        boolean startEmpty = TextUtils.isEmpty(priceStart) || startPrice == 0;
        boolean endEmpty = TextUtils.isEmpty(priceEnd) || endPrice == Integer.MAX_VALUE;

        if(endEmpty && startEmpty) {
            return null;
        }
        DoubleNumericState doubleSliderState = new DoubleNumericState();
        doubleSliderState.setKey(mModel.getKey());
        if(!endEmpty){
            doubleSliderState.setEndKeyValue(new KeyValue(mModel.getEndKey(), Integer.toString(endPrice)));
        }
        if(!startEmpty){
            doubleSliderState.setStartKeyValue(new KeyValue(mModel.getStartKey(),Integer.toString(startPrice)));
        }

        // Orders the bounds by digit strings: the longer string is larger, and equal lengths
        // compare lexicographically, since leading zeros were already stripped. For example, start
        // 500 and end 90 are swapped to 90 and 500.
        if(!startEmpty && !endEmpty){
            boolean swap = false;
            int startLength = priceStart.length();
            int endLength = priceEnd.length();
            if(startLength == endLength){
                swap = priceStart.compareTo(priceEnd) > 0;
            }else{
                swap = startLength > endLength;
            }
            if(swap) {
                doubleSliderState.setStartKeyValue(new KeyValue(mModel.getStartKey(), Integer.toString(endPrice)));
                doubleSliderState.setEndKeyValue(new KeyValue(mModel.getEndKey(), Integer.toString(startPrice)));
            }
        }
        doubleSliderState.setDisabled(isEnabled() == false);
        return doubleSliderState;
    }

    @Override
    public void setInput(DoubleNumericState  state) {
        // Recorded first so an event equal to it is suppressed. The price writes below emit
        // nothing, as their state would still hold an old bound, except the end price written
        // last for a non-null state, whose event carries both bounds and is matched against it.
        mEventsFilter.setInput(state);
        if(state == null){
            // Clearing moves both thumbs to the open ends and rewrites the fields while
            // mWritingPrices keeps the watchers silent.
            mSeekBar.setSelectedMinValue(mSeekBar.getAbsoluteMinValue());
            mSeekBar.setSelectedMaxValue(mSeekBar.getAbsoluteMaxValue());
            mWritingPrices = true;
            updatePrices();
            mWritingPrices = false;
            this.setEnabled(true);
        }else{
            // Detached here so that moving the thumbs does not run updatePrices and overwrite the
            // texts with step values.
            mSeekBar.setOnRangeSeekBarChangeListener(null);
            KeyValue startKeyValue = state.getStartKeyValue();
            if(startKeyValue != null){
                mWritingPrices = true;
                mPriceStart.setText(state.getStartKeyValue().getValue());
                mWritingPrices = false;
                // Nearest-step search: the difference shrinks as steps approach value, and the
                // first index i where it grows selects position i, which is step i - 1. For 30 the
                // differences are 20, 10, 0, 10, so the search stops at i = 3. A tie such as 250
                // picks 300. A value at or past the last step leaves the thumb unchanged, and
                // non-numeric text makes parseInt throw.
                int value = Integer.parseInt(state.getStartKeyValue().getValue());
                int diff = Integer.MAX_VALUE;
                int oldDiff=0;
                for (int i = 0; i < steps.length; i++) {
                    oldDiff = diff;
                    diff = Math.abs(steps[i] - value);
                    if(oldDiff < diff) {
                        mSeekBar.setSelectedMinValue(i);
                        break;
                    }
                }
            }

            if(state.getEndKeyValue() != null){
                mPriceEnd.setText(state.getEndKeyValue().getValue());
                int value = Integer.parseInt(state.getEndKeyValue().getValue());
                int diff = Integer.MAX_VALUE;
                int oldDiff=0;
                for (int i = 0; i < steps.length; i++) {
                    oldDiff = diff;
                    diff = Math.abs(steps[i] - value);
                    if(oldDiff < diff) {
                        mSeekBar.setSelectedMaxValue(i);
                        break;
                    }
                }
            }else{
                // getInput reads ∞ back as an open end.
                mPriceEnd.setText("∞");
                mSeekBar.setSelectedMaxValue(mSeekBar.getAbsoluteMaxValue());
            }
            this.setEnabled(!state.getDisabled());
            mSeekBar.setOnRangeSeekBarChangeListener(sliderListener);
        }
    }

    @Override
    public String getKey() {
        return mModel.getKey();
    }

    @Override
    public Observable<DoubleNumericState> getEvents() {
        return mEvents;
    }

    /**
     * One bar move emits once from each rewritten field and once more here.
     */
    private RangeSeekBar.OnRangeSeekBarChangeListener<Integer> sliderListener = (bar, minValue, maxValue) -> {
        TuttiDoubleNumeric.this.updatePrices(minValue, maxValue);
        mInternalEvents.onNext(getInput());
    };

    private void updatePrices() {
        updatePrices(mSeekBar.getSelectedMinValue(), mSeekBar.getSelectedMaxValue());
    }

    private void updatePrices(Integer minValue, Integer maxValue) {
        String start = "0";
        String end = "0";
        // Position 0 shows a start of 0, and a minimum at the open-end position is clamped to the
        // last step.
        if(minValue > 0){
            start = Integer.toString(steps[Math.min(minValue, steps.length) - 1]);
        }
        // Keeps the end at least one position above the start. For example, min 3 and max 12 show
        // 30 and 300, and min 49 forces max 50, which shows ∞.
        if(maxValue <= minValue){
            maxValue = minValue + 1;
        }
        if(maxValue <= steps.length){
            end = Integer.toString(steps[maxValue - 1]);
        }else{
            end ="∞";
        }

        mPriceStart.setText(start);
        mPriceEnd.setText(end);

        // Taking focus and hiding the keyboard ends any text editing when the bar moves.
        mSeekBar.requestFocus();
        //hide soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSeekBar.getWindowToken(), 0);
    }


    private class PriceTextWatcher implements TextWatcher{
        private boolean isEditing;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // processPriceText edits s, which calls this method again, and the flag makes that
            // nested call return at once.
            if(isEditing) return;

            isEditing = true;
            InputFilter[] oldFilters = s.getFilters();

            // Input filters are lifted while reformatting so they cannot reject the inserted text,
            // then they are restored.
            s.setFilters(new InputFilter[0]);
            processPriceText(s);
            s.setFilters(oldFilters);

            isEditing = false;
            // Emits on every text change, including ones caused by updatePrices and the end price
            // written by setInput; EventsFilter drops the duplicates.
            if(!mWritingPrices) {
                TuttiDoubleNumeric.this.mInternalEvents.onNext(getInput());
            }
        }

        private void processPriceText(Editable s) {
            // Keeps digits and ∞, treats empty text as 0, strips leading zeros down to one
            // character (007 becomes 7), and drops ∞ when it is mixed with digits.
            String sequence = s.toString().replaceAll("[^∞\\d]", "");
            if(sequence.length() == 0) sequence = "0";

            boolean startsWithZero = true;
            while(sequence.length() > 1 && startsWithZero){
                startsWithZero = sequence.startsWith("0");
                if(startsWithZero) {
                    sequence = sequence.replaceFirst("0","");
                }
            }
            if(sequence.length() > 1 && sequence.contains("∞")){
                sequence = sequence.replace("∞","");
            }
            s.replace(0, s.length(), sequence);

            int offset = 0;
            if(!TextUtils.isEmpty(mModel.getSuffix())) {
                offset = mModel.getSuffix().length() + 1;
                s.insert(0, mModel.getSuffix() + " ");
            }
            int countPlaces = 0;
            // Walks from the right, skipping the suffix, and puts an apostrophe before every
            // fourth digit, so 1234567 becomes 1'234'567.
            for (int y = s.length()-1; y >= offset; y--) {
                countPlaces++;
                if(countPlaces == 4) {
                    s.insert(y + 1, "'");
                    countPlaces = 1;
                }
            }
        }
    };
}
