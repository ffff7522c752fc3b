/*
 * Wraps the include_dev_tools_option layout without finding any child views. inflate adds the
 * layout's views into a given parent, and bind only wraps whatever view it receives. After
 * inflate, getRoot therefore returns that parent itself.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ch.tutti.R;

/**
 * A view binding class for the layout {@code include_dev_tools_option.xml}.
 */
public final class IncludeDevToolsOptionBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    private IncludeDevToolsOptionBinding(
            @NonNull View rootView) {

        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeDevToolsOptionBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root) {

        // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
        // parent.
        if (root == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the inflated views to root, so root itself is bound
        // rather than a new child.
        inflater.inflate(R.layout.include_dev_tools_option, root);
        return bind(root);
    }

    @NonNull
    public static IncludeDevToolsOptionBinding bind(@NonNull View rootView) {
        // Also guards calls to bind that skip inflate.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new IncludeDevToolsOptionBinding(rootView);
    }
}
