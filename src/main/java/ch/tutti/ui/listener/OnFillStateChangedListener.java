package ch.tutti.ui.listener;

/**
 * Callback told whether something has become filled or not.
 */
public interface OnFillStateChangedListener {
    public void onFillStateChanged(boolean filled);
}
