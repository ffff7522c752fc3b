package ch.brivetro.digital.cmpsdk.internal.ui.presenters;

import androidx.annotation.Nullable;

/** Holds the view a presenter drives while it is attached. */
public abstract class BasePresenter<V> {
    @Nullable
    private V view;

    public void attachView(@Nullable V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    @Nullable
    public V getView() {
        return view;
    }
}
