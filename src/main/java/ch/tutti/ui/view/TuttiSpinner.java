/*
 * Wraps a Spinner and a cancel view in one horizontal row, where position 0 stands for "nothing
 * chosen". The adapter built in applyModel provides that empty first entry. Each selection passes
 * through onItemSelected, which toggles the cancel view, forwards the event under this view's id,
 * reports changes of the filled state, clears any error and refreshes the empty and error drawable
 * states. Saved state holds only the selected position, and the children are kept out of state
 * saving. PullDownState values are converted to and from the selection for form input and POST
 * parameters.
 */
package ch.tutti.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import ch.tutti.R;
import ch.tutti.api.models.forms.PullDown;
import ch.tutti.api.models.forms.PullDownState;
import ch.tutti.ui.InputStateView;
import ch.tutti.ui.adapter.SimpleTextSpinnerAdapter;
import ch.tutti.ui.listener.ClearFocusListener;
import ch.tutti.ui.listener.OnFillStateChangedListener;
import ch.tutti.util.InputFieldsUtils;
import ch.tutti.util.LogUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

/**
 * A standard spinner extended to display a cancel button on the right hand side if an element is selected.
 * Allows disabling the cancel button for certain locations (via {@link #setCancelEnabled(boolean)}).
 */
public class TuttiSpinner extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener,
    InputModelView<PullDown>, InputStateView<PullDownState> {

  /**
   * Custom drawable state merged while mError is non-empty; onCreateDrawableState reserves room
   * for it next to STATE_EMPTY.
   */
  private static final int[] STATE_ERROR = { ch.tutti.R.attr.state_error };
  private static final int[] STATE_EMPTY = { android.R.attr.state_empty };

  /**
   * Created in init; the public adapter and selection methods all delegate to it.
   */
  private Spinner mSpinner;
  /**
   * Kept GONE while position 0 is selected; clicking it resets the selection to 0.
   */
  private View mCancel;
  /**
   * When false, the cancel view is never made visible, though position 0 still hides it.
   */
  private boolean mCancelEnabled = true;
  private CharSequence mError;
  /**
   * Stays null in edit mode, because init only creates it outside edit mode, where the context is
   * cast to Activity.
   */
  private ClearFocusListener mClearFocusListener;
  private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
  private OnFillStateChangedListener mOnFillStateChangedListener;

  /**
   * Last filled state reported; it is only updated while a fill-state listener is set, so
   * transitions are detected against the value last stored.
   */
  private boolean mIsFilled = false;

  public TuttiSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * Adds the spinner first and the cancel view second, so the cancel view sits on the right at a
   * fixed width and full height.
   */
  private void init(Context context, AttributeSet attrs) {
    setOrientation(HORIZONTAL);

    if (!isInEditMode()) {
      mClearFocusListener = new ClearFocusListener((Activity) context, this);
    }

    // initialize spinner
    mSpinner = new Spinner(context);
    mSpinner.setBackgroundResource(android.R.color.transparent);
    mSpinner.setOnTouchListener(mClearFocusListener);
    // Routes selection events through this class so cancel visibility, fill state and error are
    // updated before the event is forwarded.
    mSpinner.setOnItemSelectedListener(this);
    // Lets the spinner's background follow this layout's drawable states, such as empty and error.
    mSpinner.setDuplicateParentStateEnabled(true);
    mSpinner.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.h_input_m));

    // Width 0 with weight 1 gives the spinner all space left over after the cancel view.
    LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
    addView(mSpinner, params);

    // initialize cancel button
    int cancelWidth = getResources().getDimensionPixelSize(R.dimen.cancel_width);
    mCancel = new View(context);
    mCancel.setBackgroundResource(android.R.drawable.ic_delete);
    mCancel.setOnClickListener(this);
    mCancel.setVisibility(GONE);
    params = new LayoutParams(cancelWidth, LayoutParams.MATCH_PARENT);
    addView(mCancel, params);

    // read custom attributes if provided
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TuttiSpinner);
      a.getBoolean(0, false);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // After measuring, the drop-down is made as wide as the whole row, cancel view included. The
    // guard is there because both calls need API 16.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      mSpinner.setDropDownWidth(getMeasuredWidth());
      mSpinner.setPopupBackgroundResource(R.drawable.spinner_dropdown_background);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    final Parcelable parcelable = super.onSaveInstanceState();
    // Only the position is saved, not the adapter contents, so the adapter must be set again
    // before restoring for the position to select the same item.
    return new SavedState(parcelable, mSpinner.getSelectedItemPosition());
  }

  @Override
  protected void onRestoreInstanceState(final Parcelable state) {
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    mSpinner.setSelection(savedState.getPosition());
  }

  @Override
  protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    // Freezes only this view, so the children's own state is not saved and the selection comes
    // back solely through SavedState.
    super.dispatchFreezeSelfOnly(container);
  }

  @Override
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    super.dispatchThawSelfOnly(container);
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Two extra slots, since STATE_EMPTY and STATE_ERROR can both be merged. A null mSpinner,
    // before init has run, also counts as empty.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
    if (mSpinner == null || mSpinner.getSelectedItemPosition() == 0) {
      mergeDrawableStates(drawableState, STATE_EMPTY);
    }
    if (!TextUtils.isEmpty(mError)) {
      mergeDrawableStates(drawableState, STATE_ERROR);
    }
    return drawableState;
  }

  @Override
  public void onClick(View v) {
    // if cancel button is clicked, reset the spinner position to 0
    mSpinner.setSelection(0);
    mClearFocusListener.onClick(v);
  }

  /**
   * Position 0 is the empty entry and always hides the cancel view. Any other position shows it
   * only when cancelling is enabled.
   */
  private void setCancelVisibilityDependingOnPosition(int position) {
    if (position == 0) {
      mCancel.setVisibility(GONE);
    } else {
      // show cancel button only if not hidden purposely
      if (mCancelEnabled && mCancel.getVisibility() != VISIBLE) {
        mCancel.setVisibility(VISIBLE);
      }
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // switch cancel button depending on selected item
    setCancelVisibilityDependingOnPosition(position);

    // forward selection events
    if (mOnItemSelectedListener != null) {
      // The inner spinner briefly takes this view's id so the forwarded listener sees the id of
      // this view. Its own id is restored right after the call.
      int oldId = mSpinner.getId();
      mSpinner.setId(this.getId());
      mOnItemSelectedListener.onItemSelected(mSpinner, view, position, id);
      mSpinner.setId(oldId);
    }

    if (mOnFillStateChangedListener != null) {
      // Notifies only on transitions: moving from 0 to 3 reports true, from 3 to 5 reports
      // nothing, and from 5 to 0 reports false.
      boolean wasFilled = mIsFilled;

      mIsFilled = position != 0;
      if (mIsFilled != wasFilled) {
        mOnFillStateChangedListener.onFillStateChanged(mIsFilled);
      }
    }

    // clear the error on item change and refresh drawable
    setError(null);
    refreshDrawableState();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // forward selection events
    if (mOnItemSelectedListener != null) {
      int oldId = mSpinner.getId();
      mSpinner.setId(this.getId());
      // Here parent is the inner spinner, so the listener sees it carrying this view's id.
      mOnItemSelectedListener.onNothingSelected(parent);
      mSpinner.setId(oldId);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Passed on to the inner spinner, because enabling a layout does not enable its children.
    mSpinner.setEnabled(enabled);
  }

  public void setAdapter(SpinnerAdapter adapter) {
    mSpinner.setAdapter(adapter);
  }

  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
    mOnItemSelectedListener = listener;
  }

  public void setOnFillStateChangedListener(OnFillStateChangedListener listener) {
    mOnFillStateChangedListener = listener;
  }

  public void setSelection(int position) {
    mSpinner.setSelection(position);
    // Updates the cancel view at once instead of relying only on the onItemSelected callback.
    setCancelVisibilityDependingOnPosition(position);
  }

  public Object getSelectedItem() {
    return mSpinner.getSelectedItem();
  }

  public int getSelectedItemPosition() {
    return mSpinner.getSelectedItemPosition();
  }

  public Spinner getSpinner() {
    return mSpinner;
  }

  public SpinnerAdapter getAdapter() {
    return mSpinner.getAdapter();
  }

  public View getCancelView() {
    return mCancel;
  }

  /**
   * Sets whether cancel button should be visible.
   *
   * @param enabled true or false
   */
  public void setCancelEnabled(boolean enabled) {
    // Applies from the next selection change; a cancel view that is already visible stays visible.
    mCancelEnabled = enabled;
  }

  /**
   * Sets status to error and the message to display.
   * Triggers a refresh of the drawable state to show <code>ch.tutti.R.attr.state_error</code>.
   *
   * @param error message to display
   */
  public void setError(CharSequence error) {
    this.mError = error;
    refreshDrawableState();
  }

  @Override
  public void applyModel(PullDown model) {
    // Item ids come from the hash of the value, and the display text is the label.
    SimpleTextSpinnerAdapter<PullDown> spinnerAdapter = new SimpleTextSpinnerAdapter<PullDown>(getContext()) {

      @Override
      protected long getItemId(PullDown pulldown) {
        return pulldown.getValue().hashCode();
      }

      @Override
      protected String getItemText(PullDown pulldown) {
        return pulldown.getLabel();
      }
    };

    spinnerAdapter.setData(model.getChildren());
    // The empty first entry, labelled with the model's label, is what makes position 0 mean
    // "nothing chosen" throughout this class.
    spinnerAdapter.setHasEmptyFirstItem(true);
    spinnerAdapter.setEmptyItemText(model.getLabel());

    setAdapter(spinnerAdapter);
    spinnerAdapter.notifyDataSetChanged();
  }

  @Override
  public void setInputState(PullDownState inputState) {
    try {
      // The value is read as a position: "2" selects index 2, the second real choice after the
      // empty entry. A non-numeric value throws, which is logged and reported, and the selection
      // is left unchanged.
      setSelection(Integer.parseInt(inputState.getValue()));
    } catch (Exception e) {
      LogUtil.log(InputFieldsUtils.TAG, "Value for pull-down not accepted : " + inputState.getValue());
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override
  public PullDownState getInputState() {
    // Returns null when there is no adapter or the adapter returns null for the selected position.
    if (getAdapter() == null) {
      return null;
    }

    Object item = getAdapter().getItem(getSelectedItemPosition());
    if (item == null) {
      return null;
    }

    final PullDownState pullDownState = new PullDownState();
    // The key is the view's tag, which getFieldId casts to String.
    pullDownState.setKey(getFieldId());

    // PullDown items contribute their value; other item types fall back to toString.
    if (item instanceof PullDown) {
      pullDownState.setValue(((PullDown) item).getValue());
    } else {
      pullDownState.setValue(item.toString());
    }

    return pullDownState;
  }

  @Override
  public Class getInputStateType() {
    return PullDownState.class;
  }

  @Override
  public void addPostParams(Map<String, String> post) {
    PullDownState inputState = getInputState();
    if (inputState != null) {
      post.put(inputState.getKey(), inputState.getValue());
    }
  }

  @Override
  public String getFieldId() {
    return (String) getTag();
  }

  /**
   * Carries the selected position after the superclass state. The int must be written and read in
   * the same place after super, in writeToParcel and in the Parcel constructor.
   */
  protected static class SavedState extends BaseSavedState {

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(final Parcel source) {
        return new SavedState(source);
      }

      @Override
      public SavedState[] newArray(final int size) {
        return new SavedState[size];
      }
    };
    private final int position;

    private SavedState(final Parcelable superState, final int position) {
      super(superState);
      this.position = position;
    }

    private SavedState(final Parcel in) {
      super(in);
      this.position = in.readInt();
    }

    public int getPosition() {
      return position;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(position);
    }
  }
}
