/*
 * Binds the listings layout, a LinearLayout root with a FrameLayout child whose id is root. The
 * inflate overloads inflate the layout and pass it to bind, which requires that child and throws
 * without it.
 */
package ch.tutti.srp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.srp.R;

public final class ActivityListingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not the view that getRoot() returns: it is the child FrameLayout with id root, while
   * getRoot() returns the outer LinearLayout.
   */
  @NonNull
  public final FrameLayout root;

  private ActivityListingsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching happens below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new ActivityListingsBinding((LinearLayout) rootView, root);
    }
    // id holds the identifier of the lookup that failed, which can only be root, and it is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
