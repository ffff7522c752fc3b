/*
 * Binds the include_loader layout: a FrameLayout root that holds a plain View and a ProgressBar
 * found by ID. inflate creates the tree, adds it to a parent if asked, and passes the root to
 * bind. bind throws a NullPointerException naming whichever of the two IDs is missing first.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

/**
 * A view binding class for the layout {@code include_loader.xml}.
 */
public final class IncludeLoaderBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as plain View, so callers get only View methods without a further cast.
     */
    @NonNull
    public final View overlay;

    /**
     * The generic lookup casts to ProgressBar on assignment, so a view of another class with this
     * ID fails with a ClassCastException.
     */
    @NonNull
    public final ProgressBar progress;

    private IncludeLoaderBinding(
            @NonNull FrameLayout rootView,
            @NonNull View overlay,
            @NonNull ProgressBar progress) {

        this.rootView = rootView;
        this.overlay = overlay;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeLoaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeLoaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Inflates unattached so that bind receives the new FrameLayout and not the parent.
        // Passing parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.include_loader, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent makes this throw a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeLoaderBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, reported by name if that view is missing
        int id;
        // If overlay is missing, id still holds R.id.overlay at the break, so the message names
        // overlay and progress is never looked up.
        missingId:
        {
            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded. The FrameLayout cast throws a
            // ClassCastException if the root is any other type.
            return new IncludeLoaderBinding((FrameLayout) rootView, overlay, progress);
        }
        // Reports the ID by its resource name, so the failure points at the layout entry to check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
