/*
 * An edit text for forms that draws its own right-hand icon and an optional suffix, clears itself
 * when that icon is tapped, and shows an inflated error bubble beside itself while focused.
 * updatePadding runs on init, focus change, new background and new suffix, and reserves right
 * padding for the icon and suffix. onDraw picks the icon: a clear icon when focused (faded when
 * empty), an error icon when unfocused with an error, and an edit icon when unfocused and empty.
 * The error view is attached to the nearest RelativeLayout or non-scroll FrameLayout ancestor and
 * removed on blur or when the error clears.
 */
package ch.tutti.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import ch.tutti.R;
import ch.tutti.api.models.forms.TextField;
import ch.tutti.api.models.forms.TextFieldState;
import ch.tutti.ui.InputStateView;
import ch.tutti.ui.activity.BaseActivity;
import ch.tutti.ui.dialog.ActionRequiredDialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

@SuppressLint("AppCompatCustomView")
public class TuttiEditText extends TuttiEditTextBase implements InputStateView<TextFieldState>, InputModelView<TextField> {

    /**
     * Text of at least this many characters asks for confirmation before the clear icon erases it.
     */
    private static int TEXT_LENGTH_THRESHOLD_CLEAR = 75;

    /**
     * Custom drawable state merged in while an error is set, so state-list backgrounds can style
     * the error case.
     */
    private static final int[] STATE_ERROR = {R.attr.state_error};

    private int mIconSize;
    private Drawable mClearDrawable;
    private Drawable mClearEmptyDrawable;
    private Drawable mEditDrawable;
    private Drawable mErrorDrawable;
    /**
     * Right padding taken from XML or the background before updatePadding widens it; it is the
     * base for icon placement and for the touch zone.
     */
    private int mOriginalPaddingRight;
    private String mSuffix;

    private ViewGroup mErrorView;

    /**
     * Current error text, read by onCreateDrawableState, onDraw, updatePadding and the error
     * bubble.
     */
    private CharSequence mError;

    public TuttiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads the clear, edit and error icons and remembers the original right padding.
     */
    protected void init() {
        Resources resources = getResources();
        mIconSize = resources.getDimensionPixelSize(R.dimen.icon_s);
        mClearDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null);
        // Bounds are a fixed icon_s square because onDraw draws the drawables directly at a
        // translated canvas origin.
        mClearDrawable.setBounds(0, 0, mIconSize, mIconSize);
        // mutate gives this copy its own state, so lowering its alpha does not also fade the
        // ic_close drawable used for mClearDrawable.
        mClearEmptyDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null).mutate();
        mClearEmptyDrawable.setAlpha(120);
        mClearEmptyDrawable.setBounds(0, 0, mIconSize, mIconSize);
        mEditDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_edit, null);
        mEditDrawable.setBounds(0, 0, mIconSize, mIconSize);
        mErrorDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_edittext_error, null);
        mErrorDrawable.setBounds(0, 0, mIconSize, mIconSize);

        // Read before updatePadding changes the right padding. updatePadding posts its setPadding,
        // so the new value only applies on a later pass.
        mOriginalPaddingRight = getPaddingRight();
        updatePadding();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int baseline;
        int absIconPadding;
        // Right edge in content coordinates; adding the horizontal scroll keeps the icon and
        // suffix fixed while the text scrolls.
        int location = getMeasuredWidth() + getScrollX();
        baseline = getLineBounds(0, null);
        TextPaint paint = getPaint();

        // By default the suffix starts where the right padding begins.
        int iconStart = location - getPaddingRight();

        if (mSuffix != null && isFocused() && !TextUtils.isEmpty(getText())) {
            // For left-gravity text that fits, the suffix follows the text directly; e.g. left
            // padding 16 and text width 80 put it at x 96.
            if ((getGravity() & Gravity.LEFT) == Gravity.LEFT) {
                CharSequence text = getText();
                float txtWidth = getPaint().measureText(text, 0, text.length());
                if (txtWidth < getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) {
                    iconStart = (int) (getPaddingLeft() + txtWidth);
                }
            }
            canvas.drawText(mSuffix, iconStart, baseline, paint);
        }

        //Drawable
        canvas.save();
        // The icon normally sits with its bottom on the text baseline.
        absIconPadding = mIconSize;
        int iconTop = getBaseline() - absIconPadding;

        // When the font ascent is smaller than the icon, the icon is centred on the middle of the
        // ascent instead; e.g. baseline 40, ascent -20 and icon 24 give top 40 - 10 - 12 = 18.
        if (-paint.ascent() < absIconPadding) {
            iconTop = (int) (getBaseline() + paint.ascent() / 2 - absIconPadding / 2);
        }

        // The icon's left edge is one icon width plus one original right padding in from the right
        // edge.
        int translateX = ((int) (location - mIconSize - mOriginalPaddingRight));
        canvas.translate(translateX, iconTop);
        final Drawable drawable;
        if (isFocused()) {
            drawable = TextUtils.isEmpty(getText()) ? mClearEmptyDrawable : mClearDrawable;
        } else {
            if (!TextUtils.isEmpty(mError)) {
                drawable = mErrorDrawable;
            } else {
                if (TextUtils.isEmpty(getText())) {
                    drawable = mEditDrawable;
                } else {
                    // Unfocused, with text and without an error, no icon is drawn.
                    drawable = null;
                }
            }
        }
        if (drawable != null) {
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap zone starts one icon plus twice the original right padding from the right; e.g.
        // width 300, padding 12 and icon 24 give x > 252.
        int touchX = getMeasuredWidth() - mOriginalPaddingRight * 2 - mIconSize;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() > touchX) {
                if (isFocused()) {
                    // Clearing only happens while focused, when onDraw shows the clear icon; the
                    // event still goes to super so normal cursor handling runs.
                    doTheClearTextAction();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void doTheClearTextAction() {
        // Long text asks first. If the dialog cannot be shown, e.g. the context is not a
        // BaseActivity and the cast throws, the text is cleared directly.
        if (getText().length() >= TEXT_LENGTH_THRESHOLD_CLEAR) {
            try {
                showActionRequiredDialog();
            } catch (Exception ignored) {
                setText("");
            }
        } else {
            setText("");
        }
    }

    private void showActionRequiredDialog() {
        BaseActivity baseActivity = ((BaseActivity) getContext());
        ActionRequiredDialogFragment props = ActionRequiredDialogFragment.create(null,
                getResources().getString(R.string.erase_field), "eraseTag", true);
        // Only the eraseTag dialog's positive button clears the text; any other answer keeps it.
        props.setOnDialogActionEventListener(event -> {
            String tag = event.dialogTag;
            int action = event.action;

            if ("eraseTag".equals(tag)) {
                if (action == Dialog.BUTTON_POSITIVE) {
                    setText("");
                }
            }
        });
        props.show(baseActivity.getSupportFragmentManager(), null);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        // The icon argument is not used, since onDraw draws the error icon itself.
        mError = error;
        updateErrorView();
        // Recomputes the drawable state so STATE_ERROR is added or dropped.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // Asks for one extra slot on top of those requested, for STATE_ERROR.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);

        if (!TextUtils.isEmpty(mError)) {
            EditText.mergeDrawableStates(state, STATE_ERROR);
        }

        return state;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updatePadding();
        refreshDrawableState();
        updateErrorView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height from the previous measure. After super.onMeasure the difference moves the error
        // view by the same amount so it stays below the field; e.g. growing from 48 to 72 moves it
        // down 24.
        int heightBefore = getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set the error views top margin.
        if (mErrorView != null && mErrorView.getLayoutParams() != null) {
            int heightNow = getMeasuredHeight();
            int diff = heightNow - heightBefore;
            // The cast holds because showError attaches the view with RelativeLayout or
            // FrameLayout params, both of which carry margins.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mErrorView.getLayoutParams();
            lp.topMargin = lp.topMargin + diff;
            mErrorView.setLayoutParams(lp);
        }

    }

    @Override
    public boolean onDragEvent(@NonNull DragEvent event) {
        boolean returnValue;
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            // A drag is accepted only if it carries plain text; super decides everything after
            // that.
            returnValue = event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && super.onDragEvent(event);
        } else {
            returnValue = super.onDragEvent(event);
        }
        return returnValue;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // A new background can bring its own padding, so the base right padding is read again
        // before updatePadding widens it.
        mOriginalPaddingRight = getPaddingRight();
        updatePadding();
    }

    private void updateErrorView() {
        // The bubble is shown only while focused and with a non-empty error.
        if (!isFocused() || TextUtils.isEmpty(mError)) {
            hideError();
        } else {
            showError();
        }
    }

    private void showError() {
        if (mErrorView != null) {
            // An error view that already exists only gets the new text; the layout holds the icon
            // at child 0 and the text at child 1.
            TextView errorText = (TextView) mErrorView.getChildAt(1);
            errorText.setText(mError);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mErrorView = (ViewGroup) inflater.inflate(R.layout.view_edittext_error, null);

        TextView errorText = (TextView) mErrorView.getChildAt(1);
        errorText.setText(mError);

        try {
            ImageView errorIcon = (ImageView) mErrorView.getChildAt(0);
            int errorIconHeight = errorIcon.getDrawable().getIntrinsicHeight();

            int iconLeft = getLeft();
            // Starts from the top that puts the error icon's bottom on this view's bottom edge, in
            // the parent's coordinates.
            int iconTop = getTop() + getHeight() - errorIconHeight;
            View currentLayout = this;
            // Walks up the parents, adding each ancestor's offset, until one can take the error
            // view with absolute margins. E.g. this view at top 100 in a LinearLayout at top 50
            // inside a FrameLayout gets top margin 150 + height - icon height.
            while (currentLayout != null) {
                ViewParent parent = currentLayout.getParent();
                if (parent instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = iconTop;
                    params.leftMargin = iconLeft;
                    ((RelativeLayout) parent).addView(mErrorView, params);
                    atteptToMakeThisVisible();
                    return;
                } else if (parent instanceof FrameLayout && !(parent instanceof ScrollView)) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = iconTop;
                    params.leftMargin = iconLeft;
                    params.gravity = Gravity.TOP;
                    ((FrameLayout) parent).addView(mErrorView, params);
                    atteptToMakeThisVisible();
                    return;
                } else if (parent instanceof View) {
                    currentLayout = ((View) parent);
                    iconTop += currentLayout.getTop();
                    iconLeft += currentLayout.getLeft();
                } else {
                    currentLayout = null;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Exception in trying to add the error view to TuttiEditText"));
        }
    }

    public void atteptToMakeThisVisible() {
        // Posted so the scroll runs after the newly added error view has been laid out and has a
        // height.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    searchForTheScrollViewParentAndScrollSoThatEditTextAndErrorMsgAreVisible();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void searchForTheScrollViewParentAndScrollSoThatEditTextAndErrorMsgAreVisible() {
        ScrollView scrollView = ViewUtil.findParentScrollView(TuttiEditText.this);
        if (scrollView != null) {
            if (mErrorView != null) {
                // Scrolls down by the amount the error view's bottom (its ViewUtil.getTop offset
                // plus its height) exceeds scrollY plus the scroll view's bottom; e.g. 900 against
                // 200 + 600 scrolls by 100.
                int errorLocation = ViewUtil.getTop(scrollView, mErrorView) + mErrorView.getHeight();
                int diff = errorLocation - scrollView.getScrollY() - scrollView.getBottom();
                if (diff > 0) {
                    scrollView.scrollBy(0, diff);
                }
            }
            // Scroll so that the current EditText is completely visible
            int localLocation = ViewUtil.getTop(scrollView, TuttiEditText.this);
            // If the field's top lies above scrollY it scrolls back up by that gap. This runs
            // second, so the field wins when both cannot fit.
            int diff = scrollView.getScrollY() - localLocation;
            if (diff > 0) {
                scrollView.scrollBy(0, diff * -1);
            }
        }
    }

    private void hideError() {
        if (mErrorView != null && mErrorView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mErrorView.getParent();
            parent.removeView(mErrorView);
            // Clearing the reference lets the next showError inflate and place a fresh error view.
            mErrorView = null;
        }
    }

    public void setSuffix(String suffix) {
        this.mSuffix = suffix;
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        int scrollMarginLeft = 0;

        // The right padding is the suffix width plus the icon and original padding on both of its
        // sides whenever onDraw draws an icon (focused, empty or with an error), otherwise just
        // the original padding. E.g. suffix 30, icon 24 and padding 12 give 30 + 24 + 24 = 78.
        if (mSuffix != null && !TextUtils.isEmpty(mSuffix)) {
            scrollMarginLeft = ((int) getPaint().measureText(mSuffix));
        }
        boolean hasValue = isFocused() || TextUtils.isEmpty(getText()) || !TextUtils.isEmpty(mError);
        if (hasValue) {
            scrollMarginLeft += mIconSize + mOriginalPaddingRight * 2;
        } else {
            scrollMarginLeft += mOriginalPaddingRight;
        }

        int finalScrollMarginLeft = scrollMarginLeft;
        // Posted, so the padding changes after this call returns, and the other three paddings are
        // read at that time.
        post(() -> setPadding(getPaddingLeft(), getPaddingTop(), finalScrollMarginLeft, getPaddingBottom()));
    }


    //InputStateView
    @Override
    public void setInputState(TextFieldState inputState) {
        setText(inputState.getValue());
    }

    @Override
    public TextFieldState getInputState() {
        TextFieldState textFieldState = new TextFieldState();
        textFieldState.setKey(getFieldId());
        textFieldState.setValue(getText().toString());
        return textFieldState;
    }

    @Override
    public Class getInputStateType() {
        return TextFieldState.class;
    }

    @Override
    public void addPostParams(Map<String, String> params) {
        // The POST value is trimmed of surrounding whitespace, while getInputState keeps the raw
        // text.
        params.put(getFieldId(), getText().toString().trim());
    }

    @Override
    public String getFieldId() {
        return (String) getTag();
    }

    @Override
    public void applyModel(TextField data) {
        setHint(data.getPlaceholder());
        setTag(data.getKey());
        // Without a keyboard type, or with a type that has no case here, the current input type
        // stays as it is.
        if (data.getKeyboardType() != null) {
            switch (data.getKeyboardType()) {
                case TEXT:
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    break;
                case NUMBER:
                    setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case EMAIL:
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
            }
        }
    }
}
