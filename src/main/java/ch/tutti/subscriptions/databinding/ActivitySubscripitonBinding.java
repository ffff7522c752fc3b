/*
 * Wraps the activity_subscripiton layout, whose root view is itself a FragmentContainerView, so
 * the binding holds that one view twice: as the root and as navHostFragment. Callers either
 * inflate the layout, which ends in bind, or pass an existing view straight to bind.
 */
package ch.tutti.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ch.tutti.subscriptions.R;

public final class ActivitySubscripitonBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivitySubscripitonBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscripitonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscripitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscripiton, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the inflater was told not to
      // attach, so the root is added here explicitly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscripitonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the container itself; a root of any other type
    // fails this cast with a ClassCastException.
    FragmentContainerView navHostFragment = (FragmentContainerView) rootView;

    return new ActivitySubscripitonBinding((FragmentContainerView) rootView, navHostFragment);
  }
}
