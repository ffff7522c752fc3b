/*
 * An editable form field that reads and writes TextFieldState values and draws, inside its own
 * right padding, an optional suffix and a clear or edit icon. init records the base right padding,
 * sizes the icons and builds one shared stream of text changes. Each change is mapped through
 * getInput and passed through mEventsFilter, which setInput primes with the state it applies.
 * updatePadding reserves room for the suffix and, when the field is focused or empty, for the
 * icon; onDraw paints into that room. onTouchEvent treats an ACTION_UP over the icon area as a
 * clear request.
 */
package ch.tutti.mvvm.view;

import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import ch.tutti.R;
import ch.tutti.api.models.forms.TextField;
import ch.tutti.api.models.forms.TextFieldState;
import ch.tutti.api.models.forms.TextView;
import ch.tutti.api.models.forms.TextViewState;
import ch.tutti.ui.activity.BaseActivity;
import ch.tutti.ui.dialog.ActionRequiredDialogFragment;
import ch.tutti.ui.view.TuttiEditTextBase;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.Serializable;

import rx.Observable;

/**
 * InputField supporting clear action and events.
 */
public class TuttiInputField<M extends Serializable, S extends Serializable> extends TuttiEditTextBase implements FormView<M, S> {
    /**
     * Drawn after the text by onDraw; its measured width is also added to the right padding.
     */
    private String mSuffix;
    /**
     * The three icons are mIconSize squares. The faded clear icon shows when the field is focused
     * and empty, the normal one when focused with text, and the edit icon when unfocused and
     * empty.
     */
    private Drawable mClearDrawable;
    private Drawable mClearEmptyDrawable;
    private Drawable mEditDrawable;
    /**
     * Built once in init and shared, so every caller of getEvents subscribes to the same
     * text-change source.
     */
    private Observable<S> mTextChanges;
    private final int mIconSize;
    /**
     * Right padding before this view adds icon and suffix space; updatePadding always starts from
     * it, so it must be recaptured whenever something else changes the padding.
     */
    private int mOriginalPaddingRight;

    /**
     * Two states count as equal (0) when both are null or when key and value both match; the
     * disabled flag is ignored, and any difference gives -1, never a positive value. The casts
     * hold because setInput and getInput only hand TextFieldState instances to the filter.
     */
    private EventsFilter<S> mEventsFilter = new EventsFilter<>((s1, s2) -> {
        if (s1 == null && s2 == null) {
            return 0;
        }
        else if (s1 == null || s2 == null) {
            return -1;
        }

        TextFieldState model1 = (TextFieldState)s1;
        TextFieldState model2 = (TextFieldState)s2;

        boolean keysEquals = model1.getKey() == null ? model2.getKey() == null : model1.getKey().equals(model2.getKey());
        boolean valuesEquals = model1.getValue() == null ? model2.getValue() == null : model1.getValue().equals(model2.getValue());

        return keysEquals && valuesEquals ? 0 : -1;
    });

    public TuttiInputField(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must be read before init, which uses it for the icon bounds and the padding.
        mIconSize = getResources().getDimensionPixelSize(R.dimen.icon_s);
        init();
    }

    protected void init() {
        mClearDrawable = getResources().getDrawable(R.drawable.ic_close);
        mClearDrawable.setBounds(0, 0, mIconSize, mIconSize);
        mClearEmptyDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close, null);
        if (mClearEmptyDrawable != null) {
            // mutate gives this copy its own state, so the alpha of 120 does not fade other
            // drawables loaded from ic_close.
            mClearEmptyDrawable.mutate().setAlpha(120);
            mClearEmptyDrawable.setBounds(0, 0, mIconSize, mIconSize);
        }
        mEditDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_edit, null);
        if (mEditDrawable != null) {
            mEditDrawable.setBounds(0, 0, mIconSize, mIconSize);
        }

        // Captured before updatePadding widens the padding, otherwise the added space would be
        // counted twice.
        mOriginalPaddingRight = getPaddingRight();
        updatePadding();

        // getInput yields null for blank text, so clearing the field emits null rather than an
        // empty state.
        mTextChanges = RxTextView.textChanges(this).map(charSequence -> getInput()).filter(mEventsFilter.filter()).share();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Adding the scroll offset keeps the icon fixed at the visible right edge while the text
        // scrolls horizontally.
        final int right = getMeasuredWidth() + getScrollX();
        // getLineBounds returns the baseline of the first line, which is used as the y of the
        // suffix.
        int bottom = getLineBounds(0, null);

        TextPaint paint = getPaint();

        // By default the suffix starts where the text area ends, inside the space updatePadding
        // reserved for it.
        int suffixRight = right - getPaddingRight();
        if (null != mSuffix) {
            if (!TextUtils.isEmpty(getText())) {
                // With left gravity the suffix follows the text directly when the text fits. For
                // example, a text width of 120 with 300 available and a left padding of 16 puts
                // the suffix at x 136.
                if ((getGravity() & Gravity.LEFT) == Gravity.LEFT) {
                    CharSequence text = getText();
                    float textSize = getPaint().measureText(text, 0, text.length());
                    int maxTextWidth = (int) (getMeasuredWidth() - getPaddingRight() - getPaddingLeft());
                    int shift = (int) textSize;
                    if (shift < maxTextWidth) {
                        shift += getPaddingLeft();
                        suffixRight = shift;
                    }
                }

                canvas.drawText(mSuffix, suffixRight, bottom, paint);
            }
        }

        canvas.save();
        // By default the icon's bottom edge sits on the baseline. With baseline 60, ascent -20 and
        // icon 24, the ascent is shorter than the icon, so the icon top becomes 60 - 10 - 12 = 38.
        int centerHeight = getBaseline() - mIconSize;
        if (-paint.ascent() < mIconSize) { // icon taller than the text ascent: center it on the text instead
            centerHeight = (int) (getBaseline() + paint.ascent() / 2.0f - mIconSize / 2);
        }

        // Leaves a gap of mOriginalPaddingRight between the icon and the right edge.
        canvas.translate(right - mIconSize - mOriginalPaddingRight, centerHeight);
        // An unfocused field that has text shows no icon, matching updatePadding, which then
        // reserves no icon space.
        if (isFocused()) {
            (TextUtils.isEmpty(getText()) ? mClearEmptyDrawable : mClearDrawable).draw(canvas);
        } else {
            if (TextUtils.isEmpty(getText())) {
                mEditDrawable.draw(canvas);
            }
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area starts at the inner edge of the icon space. With width 400, base padding 16
        // and icon 24, an ACTION_UP beyond x 344 while focused clears the field.
        final int AOuterX = getMeasuredWidth() - 2 * mOriginalPaddingRight - mIconSize;
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > AOuterX && isFocused()) {
            doTheClearTextAction();
        }

        // Exceptions thrown by the base touch handling are swallowed and the event is reported as
        // consumed.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Text of 75 or more characters asks for confirmation first; shorter text is cleared at once.
     * If the dialog cannot be shown, for example because the context is not a BaseActivity, the
     * text is cleared directly.
     */
    private void doTheClearTextAction() {
        final Editable text = this.getText();
        final int textLength = text != null ? text.length() : 0;

        final int max = 75;
        if (textLength >= max) {
            try {
                showActionRequiredDialog();
            } catch (Exception ignore) {
                setText("");
            }
        } else {
            this.setText("");
        }
    }

    private void showActionRequiredDialog() {
        final BaseActivity activity = (BaseActivity) getContext();
        final ActionRequiredDialogFragment dialogFragment = ActionRequiredDialogFragment.create(null, getResources().getString(R.string.erase_field), "eraseTag", true);
        // Only the positive button of the dialog tagged "eraseTag" clears the text; other buttons
        // leave it unchanged.
        dialogFragment.setOnDialogActionEventListener(event -> {
            if ("eraseTag".equals(event.dialogTag)) {
                if (event.action == DialogInterface.BUTTON_POSITIVE) {
                    setText("");
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus decides whether icon space is reserved, so the padding is recomputed on every
        // change.
        updatePadding();
    }

    @Override
    public boolean onDragEvent(@NonNull DragEvent event) {
        // Returning false at ACTION_DRAG_STARTED refuses the whole drag, so drags whose clip
        // offers no plain text are not delivered here.
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            if (!event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return false;
            }
        }
        return super.onDragEvent(event);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        //remember for future use the original padding after applying of the background
        mOriginalPaddingRight = getPaddingRight();
        // Re-adds icon and suffix space on top of the padding that the new background set.
        updatePadding();
    }

    /**
     * Padding and the redraw are both needed, since the suffix changes both the reserved space and
     * the drawn content.
     */
    public void setSuffix(String suffix) {
        mSuffix = suffix;
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        // Emptiness is read only when one of the callers runs, not on every keystroke. Example:
        // base 16, suffix width 30, icon 24 gives 2*16+30+24 = 86 when focused or empty, and 16+30
        // = 46 otherwise.
        int suffixPadding = TextUtils.isEmpty(mSuffix) ? 0 : ((int) getPaint().measureText(mSuffix));
        boolean extendedRight = isFocused() || TextUtils.isEmpty(getText());

        int newPaddingRight;
        if (extendedRight) {
            newPaddingRight = 2 * mOriginalPaddingRight + suffixPadding + mIconSize;
        } else {
            newPaddingRight = mOriginalPaddingRight + suffixPadding;
        }

        //remember to restore Padding mOriginalPaddingRight when background of the view changes
        setPadding(getPaddingLeft(), getPaddingTop(), newPaddingRight, getPaddingBottom());
    }


    /**
     * It applies ONLY basic attributes to itself (initial input):
     *   - placeholder: {@link TuttiInputField#setHint(CharSequence)}
     *   - keyboardType: {@link TuttiInputField#setInputType(int)}
     *   - suffix: {@link TuttiInputField#setSuffix(String)}
     *
     *   - tag (set to key): {@link TuttiInputField#setTag(Object)}
     *
     * @param model a {@link TextField} or {@link TextView} model
     */
    @Override
    public void setModel(@NonNull M model) {
        // Only a TextField supplies a keyboard type and a suffix; for a TextView the suffix stays
        // null, so setSuffix removes any earlier suffix.
        String key, placeholder;
        TextField.KeyboardTypeEnum keyboardType = null;
        String suffix = null;

        if (model instanceof TextField) {
            TextField tmp = ((TextField) model);
            key = tmp.getKey();
            placeholder = tmp.getPlaceholder();
            keyboardType = tmp.getKeyboardType();
            suffix = tmp.getSuffix();

        } else if (model instanceof TextView) {
            TextView tmp = ((TextView) model);
            key = tmp.getKey();
            placeholder = tmp.getPlaceholder();

        } else {
            throw new RuntimeException("Model must be either " + TextField.class.getSimpleName() + " or " + TextView.class.getSimpleName());
        }

        setHint(placeholder);
        setTag(key);
        setSuffix(suffix);

        // A null keyboard type leaves the current input type in place; NUMBER uses the phone
        // class.
        if (keyboardType != null) {
            switch (keyboardType) {
                case EMAIL:
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case NUMBER:
                    setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case TEXT:
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    break;
            }
        }
    }

    /**
     * Applies TextFieldState to itself. Information about the state is retained
     *
     * @param input Input value
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setInput(S input) {
        TextFieldState state;
        // A null input resets the field: the filter is cleared, the field is enabled and the text
        // is emptied.
        if (input == null) {
            mEventsFilter.setInput(null);
            setEnabled(true);
            setText("");

        } else {
            if (input instanceof TextFieldState) {
                state = (TextFieldState) input;
            } else if (input instanceof TextViewState) {
                // A TextViewState is copied into a TextFieldState, so the filter and the
                // comparator always receive the same type.
                TextViewState tmp = (TextViewState) input;
                state = new TextFieldState();
                state.setKey(tmp.getKey());
                state.setValue(tmp.getValue());
                state.setDisabled(tmp.getDisabled());
            } else {
                throw new RuntimeException("State must be either " + TextFieldState.class.getSimpleName() + " or " + TextViewState.class.getSimpleName());
            }

            ((EventsFilter) mEventsFilter).setInput(state);
            // The filter is set first, so it already holds the new state when setText raises the
            // text-change event.
            setText(state.getValue());
            setEnabled(!state.getDisabled());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public S getInput() {
        // Text is trimmed, so whitespace-only content reads as null input, and stored values lose
        // surrounding spaces.
        String text = getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            TextFieldState state = new TextFieldState();
            state.setKey((String) getTag());
            state.setValue(text);
            state.setDisabled(!isEnabled());
            return (S) state;
        }
    }

    @Override
    public String getKey() {
        // The tag holds the key that setModel stored.
        return (String) getTag();
    }

    /**
     * A stream of {@link TextFieldState} as user types.
     */
    @Override
    public Observable<S> getEvents() {
        // The same shared observable is returned on every call.
        return mTextChanges;
    }
}
