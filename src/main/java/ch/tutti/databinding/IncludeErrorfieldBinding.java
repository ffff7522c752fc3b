/*
 * Binds the include_errorfield layout, whose root must be an ErrorView. The binding holds only
 * that root and looks up no child views. inflate builds the layout, adds it to a parent if asked,
 * and then hands the root to bind, which checks and casts it.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.tutti.R;
import ch.tutti.mvvm.view.ErrorView;

/**
 * A view binding class for the layout {@code include_errorfield.xml}.
 */
public final class IncludeErrorfieldBinding implements ViewBinding {

    /**
     * Typed as ErrorView, so getRoot gives callers the error view without a cast.
     */
    @NonNull
    private final ErrorView rootView;

    private IncludeErrorfieldBinding(
            @NonNull ErrorView rootView) {

        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ErrorView getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeErrorfieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeErrorfieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Inflates unattached and adds the view by hand, so root is the ErrorView and not the
        // parent. With attachToParent true, a null parent makes addView throw a
        // NullPointerException.
        View root = inflater.inflate(R.layout.include_errorfield, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeErrorfieldBinding bind(@NonNull View rootView) {
        // The @NonNull annotation alone does not stop a null argument, so null is rejected here
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with a ClassCastException.
        return new IncludeErrorfieldBinding((ErrorView) rootView);
    }
}
