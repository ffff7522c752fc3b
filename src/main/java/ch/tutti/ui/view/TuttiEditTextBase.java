/*
 * A base edit text that adds the empty drawable state while it has no text, clears any error on
 * each text change, and tells an optional listener when the text goes from empty to filled or
 * back. Each text change runs setError(null), then a drawable state refresh, then the fill check,
 * in that order.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import ch.tutti.ui.listener.OnFillStateChangedListener;

public class TuttiEditTextBase extends AppCompatEditText {

    private static final int[] STATE_EMPTY = {android.R.attr.state_empty};

    private OnFillStateChangedListener mOnFillStateChangedListener;
    /**
     * onCreateDrawableState can run during the super constructor, before this flag is set; until
     * it is set the empty state is not added.
     */
    private boolean mIsInitialized = false;
    private boolean mIsFilled;

    public TuttiEditTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mIsInitialized = true;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // Asks for one extra slot on top of those requested, for STATE_EMPTY.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);

        if (mIsInitialized && TextUtils.isEmpty(getText().toString())) {
            EditText.mergeDrawableStates(state, STATE_EMPTY);
        }

        return state;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Any edit removes the current error.
        setError(null);
        refreshDrawableState();

        notifyFillStateChanged();
    }

    private void notifyFillStateChanged() {
        if (mOnFillStateChangedListener != null) {
            // mIsFilled is only updated while a listener is set, so it starts false. A listener
            // attached to a filled field is told true on the next change that leaves the text
            // filled.
            boolean wasFilled = mIsFilled;
            mIsFilled = !TextUtils.isEmpty(getText());
            if (wasFilled != mIsFilled) {
                mOnFillStateChangedListener.onFillStateChanged(mIsFilled);
            }
        }
    }

    public void setOnFillStateChangedListener(OnFillStateChangedListener onFillStateChangedListener) {
        mOnFillStateChangedListener = onFillStateChangedListener;
    }
}
