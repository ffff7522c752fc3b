/*
 * Binds the authentication activity layout, whose root FrameLayout doubles as the fragment
 * container. Both inflate overloads load the layout detached, attach it only on request, then hand
 * the root to bind, which wraps it.
 */
package ch.tutti.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.tutti.authentication.R;

public final class ActivityAuthenticationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  private ActivityAuthenticationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragment) {
    this.rootView = rootView;
    this.fragment = fragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root rather than the parent,
    // which bind needs. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthenticationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the fragment container, so both fields reference one view. A root that is not a
    // FrameLayout throws ClassCastException.
    FrameLayout fragment = (FrameLayout) rootView;

    return new ActivityAuthenticationBinding((FrameLayout) rootView, fragment);
  }
}
