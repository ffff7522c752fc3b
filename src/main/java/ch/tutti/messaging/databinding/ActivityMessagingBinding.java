package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

/**
 * View binding for the {@code activity_messaging.xml} layout.
 * <p>
 * The layout hosts a {@link FragmentContainerView} inside a {@link LinearLayout} root,
 * which is also exposed as {@code host}.
 */
public final class ActivityMessagingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final FragmentContainerView fragmentContainer;

  @NonNull public final LinearLayout host;

  private ActivityMessagingBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LinearLayout host) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.host = host;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityMessagingBinding} without attaching it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static ActivityMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityMessagingBinding} and optionally attaches it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @param parent The parent to attach the inflated view to, or {@code null} if none.
   * @param attachToParent Whether the inflated view should be attached to {@code parent}.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static ActivityMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_messaging, parent, false);
    // Attaching after inflation rather than through the inflater keeps the returned root equal to
    // the inflated view, which bind depends on.
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view hierarchy to {@link ActivityMessagingBinding}.
   *
   * @param rootView The root view previously inflated with {@link #inflate(LayoutInflater)}.
   * @return A non-null binding wrapping {@code rootView}.
   * @throws NullPointerException if required child views are missing.
   */
  @NonNull
  public static ActivityMessagingBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the message after the labelled block names the
    // view that failed.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      // The search covers the whole subtree below rootView, not only its direct children.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        // Leaving the block skips the return and falls through to the exception that reports this
        // ID.
        break missingId;
      }

      // The root is cast rather than looked up, so host and rootView are the same LinearLayout and
      // a different root type throws ClassCastException.
      LinearLayout host = (LinearLayout) rootView;
      return new ActivityMessagingBinding((LinearLayout) rootView, fragmentContainer, host);
    }
    // Resolves the numeric ID to its full resource name, such as package:id/fragmentContainer, so
    // the error names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
