/*
 * A vertical stack of Level rows forming a cascading selection over a PullDown tree; each row is a
 * spinner over one node's children plus a cancel view. Picking an item removes every deeper row
 * and, unless the picked child is a final node, appends a row for it. Every row event then emits
 * the whole chain from getInput through one PublishSubject, shared as getEvents. setInput walks
 * the PullDownState linked list alongside the model tree, reusing or adding rows. Spinner position
 * 0 is the empty entry, so option i sits at position i+1.
 */
package ch.tutti.mvvm.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import ch.tutti.R;
import ch.tutti.api.models.forms.PullDown;
import ch.tutti.api.models.forms.PullDownState;
import ch.tutti.util.InputFieldsUtils;
import ch.tutti.util.ObjectUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;

import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class TuttiSpinner extends LinearLayout implements FormView<PullDown, PullDownState> {
    /**
     * Merged into a row's drawable state while nothing is selected, so backgrounds can style the
     * empty case.
     */
    private static final int[] STATE_EMPTY = { android.R.attr.state_empty };

    private PullDown mModel;
    /**
     * Every row's events are subscribed into this subject in addLevel; mEvents shares it.
     */
    private PublishSubject<PullDownState> mInternalEvents;
    private Observable<PullDownState> mEvents;

    /**
     * setModel must run before getKey or setInput, since both read mModel or the first row.
     */
    public TuttiSpinner(Context context) {
        super(context);
        mInternalEvents = PublishSubject.create();
        mEvents = mInternalEvents.share();

        setOrientation(VERTICAL);
        setDividerDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.filter_block_divider, null));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void setModel(@NonNull PullDown model) {
        mModel = model;
        setTag(model.getKey());
        addLevel(model);
    }

    private Level addLevel(@NonNull PullDown model) {
        // The row is attached before setModel; its events are subscribed once, for the life of the
        // row.
        Level newLevel = new Level(getContext());
        addView(newLevel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        newLevel.setModel(model);

        newLevel.events
                .doOnNext(position -> {
                    // Position 0 (the cleared or empty entry) only drops the deeper rows. Any
                    // other position drops them too, then adds a row for the picked child.
                    // Example: with rows [canton, city], picking another canton removes the city
                    // row and adds a new one for that canton.
                    if (position == 0) {
                        clearInputStartingWith(newLevel, false);
                    } else {
                        clearInputStartingWith(newLevel, false);

                        // Non-null here because a positive position always gives a state.
                        PullDownState state = newLevel.getInput();
                        PullDown item = ObjectUtils.getElementInList(model.getChildren(), input -> state.getValue().equals(input.getValue()));
                        if (!InputFieldsUtils.isPullDownFinalNode(item)) {
                            addLevel(item);
                        }
                    }
                })
                .map(ix -> getInput())
                .subscribe(mInternalEvents);

        return newLevel;
    }

    @Override
    public void setInput(PullDownState input) {
        // Re-enables the first row, drops every deeper row and resets the first row to its empty
        // entry.
        if (input == null) {
            ((Level) getChildAt(0)).setEnabled(true);
            clearInputStartingWith(0, true);
            setEnabled(true);

        } else {
            int levelIx = 0;
            PullDown model = mModel;
            boolean shouldAddNextLevel = true;
            // The loop stops when the states run out or when a value matches no child, which
            // leaves model null. Example: Bern→Thun sets row 0 to Bern and row 1, reused or added,
            // to Thun. If Thun is not final and no row 2 exists, an empty row 2 is appended. Rows
            // deeper than the chain are kept.
            while(input != null && model != null) {
                Level lvl = (Level) getChildAt(levelIx++);
                if(lvl == null) {
                    lvl = addLevel(model);
                }
                String value = input.getValue();
                // The row is enabled before its selection is set, because setSelection shows the
                // cancel view only for an enabled row.
                if (!input.getDisabled() && !lvl.isEnabled()) {
                    lvl.setEnabled(true);
                }
                lvl.setInput(value);
                // A disabled state locks its row and stops the trailing empty row from being
                // added.
                if (input.getDisabled()) {
                    lvl.setEnabled(false);
                    shouldAddNextLevel = false;
                }

                input = input.getNext();
                String currentValue = value;
                model = ObjectUtils.getElementInList(model.getChildren(), input1 -> currentValue.equals(input1.getValue()));
            }

            if (input == null && !InputFieldsUtils.isPullDownFinalNode(model) && getChildAt(levelIx) == null && shouldAddNextLevel) {
                addLevel(model);
            }
        }
    }

    @Override
    public PullDownState getInput() {
        // chain the inputs of all levels into a linked list of states
        PullDownState state = null;
        PullDownState prevChild = null;

        for (int i = 0; i < getChildCount(); i++) {
            Level level = (Level) getChildAt(i);
            PullDownState levelInput = level.getInput();
            if (state == null) {
                state = levelInput;
            } else {
                // Each row builds a new state on every call, so linking them with setNext changes
                // no stored object.
                prevChild.setNext(levelInput);
            }

            prevChild = levelInput;
        }

        return state;
    }

    private void clearInputStartingWith(int level, boolean includeIt) {
        int childCount = getChildCount();
        int clearThreshold = level + 1;
        // Example: 4 rows and level 1 removes indices 2 and 3; with includeIt the row at index 1
        // is also reset to position 0.
        if (childCount > clearThreshold) {
            removeViews(clearThreshold, childCount - clearThreshold);
        }
        if(includeIt) {
            ((Level)getChildAt(level)).clearInput();
        }
    }

    private void clearInputStartingWith(@NonNull Level level, boolean includeIt) {
        // Rows are matched by identity; a row that is not found falls back to index 0, which keeps
        // only the first row.
        int levelToDelete = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (level == getChildAt(i)) {
                levelToDelete = i;
                break;
            }
        }

        clearInputStartingWith(levelToDelete, includeIt);
    }

    @Override
    public String getKey() {
        // Read from the model rather than the tag, although setModel stores the same key in both.
        return mModel.getKey();
    }

    @Override
    public Observable<PullDownState> getEvents() {
        return mEvents;
    }


    @SuppressLint("ViewConstructor")
    private static class Level extends LinearLayout {
        private PullDown mCurrentModel;
        private Spinner mSpinner;
        private View mCancel;
        /**
         * Primed by clearInput and setInput with the position they set.
         */
        private EventsFilter<Integer> mEventsFilter = new EventsFilter<>(INTEGER_COMPARATOR);

        public Observable<Integer> events;

        /**
         * Equal for two nulls, -1 when only one is null, otherwise the sign of compareTo.
         */
        private static Comparator<Integer> INTEGER_COMPARATOR = (i1, i2) -> {
            if (i1 == null && i2 == null) {
                return 0;
            } else if (i1 == null || i2 == null) {
                return -1;
            }

            return i1.compareTo(i2);
        };

        public Level(Context context) {
            super(context);

            setOrientation(HORIZONTAL);

            mSpinner = new Spinner(context);
            mSpinner.setBackgroundResource(R.drawable.spinner_background);
            mSpinner.setDuplicateParentStateEnabled(true);
            mSpinner.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.h_input_m));
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(mSpinner, layoutParams);

            int cancelWidth = getResources().getDimensionPixelSize(R.dimen.cancel_width);
            mCancel = new View(context);
            mCancel.setBackgroundResource(R.drawable.ic_spinner_cancel);
            mCancel.setVisibility(View.GONE); // at the beginning no options available
            layoutParams = new LayoutParams(cancelWidth, LayoutParams.MATCH_PARENT);
            addView(mCancel, layoutParams);

            setFocusableInTouchMode(true);
            setFocusable(true);

            // A cancel click resets the row and is reported as position 0. A spinner selection
            // requests focus, updates the cancel view and refreshes the drawable state so
            // STATE_EMPTY follows the selection. Both sources pass the filter and share one
            // subscription.
            events = Observable.merge(
                    RxView.clicks(mCancel).doOnNext(aVoid -> {
                        clearInput();
                        requestFocus();
                    }).map(aVoid -> 0),
                    RxAdapterView.itemSelections(mSpinner)
                            .doOnNext(position -> {
                                requestFocus();
                                setCancelVisibilityDependingOnPosition(position);
                                refreshDrawableState();
                            }))
                    .filter(mEventsFilter.filter())
                    .share();
        }

        private void setSelection(int index) {
            // Passing false selects without animation; the cancel view is updated here directly.
            mSpinner.setSelection(index, false);
            setCancelVisibilityDependingOnPosition(index);
        }


        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The dropdown matches the full row width, including the cancel view.
                mSpinner.setDropDownWidth(getMeasuredWidth());
                mSpinner.setPopupBackgroundResource(R.drawable.spinner_dropdown_background);
            }
        }

        private void setCancelVisibilityDependingOnPosition(int position) {
            // The cancel view is hidden on the empty entry or when the row is disabled.
            if (position == 0 || !isEnabled()) {
                mCancel.setVisibility(View.GONE);
            } else if (mCancel.getVisibility() != View.VISIBLE){
                mCancel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
            // Only the row itself is frozen and thawed; the state of the spinner and the cancel
            // view is neither saved nor restored here.
            dispatchFreezeSelfOnly(container);
        }

        @Override
        protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
            dispatchThawSelfOnly(container);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // Reserves room for the extra state; a null spinner counts as empty.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
            if (mSpinner == null || mSpinner.getSelectedItemPosition() == 0) {
                mergeDrawableStates(drawableState, STATE_EMPTY);
            }

            return drawableState;
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            mSpinner.setEnabled(enabled);
            // Enabling shows the cancel view whatever the selection; the next selection event
            // recomputes it by position.
            mCancel.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }


        protected void setModel(@NonNull PullDown model) {
            mCurrentModel = model;

            // The adapter's position 0 is the empty entry; options follow from position 1, as
            // getInput and setInput assume.
            mSpinner.setAdapter(TuttiSpinnerAdapterProvider.getAdapter(getContext(), model));
        }

        protected void clearInput() {
            // The filter is primed with 0 before the selection moves.
            mEventsFilter.setInput(0);
            setSelection(0);
        }

        // spinner position 0 is the empty entry, so the options start at position 1
        protected void setInput(String value) {

            List<PullDown> options = mCurrentModel.getChildren();
            // Matched by value equality. If the value is the third option (index 2), position 3 is
            // selected; an unknown value leaves the selection unchanged.
            int selectedPosition = ObjectUtils.getPositionInList(options, position -> position.getValue().equals(value));
            if (selectedPosition >= 0) {
                int itemPosition = selectedPosition + 1;
                mEventsFilter.setInput(itemPosition);
                setSelection(itemPosition);
            }
        }

        protected PullDownState getInput() {
            int position = mSpinner.getSelectedItemPosition();
            // Covers the empty entry (0) and no selection at all (a negative position).
            if (position <= 0) {
                return null;
            }

            // The key is this node's key, and the value comes from the child at position - 1.
            PullDown model = mCurrentModel.getChildren().get(position - 1);

            PullDownState state = new PullDownState();
            state.setKey(mCurrentModel.getKey());
            state.setValue(model.getValue());
            state.setDisabled(!isEnabled());
            return state;
        }
    }
}
