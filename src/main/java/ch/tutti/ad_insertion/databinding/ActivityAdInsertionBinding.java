/*
 * Wraps the inflated activity_ad_insertion layout, whose root is itself a FrameLayout. In the
 * binding, the fragment field and the root are the same view. Both inflate overloads build the
 * view and pass it to bind, which only checks for null and casts.
 */
package ch.tutti.ad_insertion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.tutti.ad_insertion.R;

public final class ActivityAdInsertionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  private ActivityAdInsertionBinding(@NonNull FrameLayout rootView,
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
  public static ActivityAdInsertionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdInsertionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only supplies layout params, then adds the view
    // itself; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ad_insertion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdInsertionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens; a root that is not a FrameLayout fails here with
    // ClassCastException.
    FrameLayout fragment = (FrameLayout) rootView;

    return new ActivityAdInsertionBinding((FrameLayout) rootView, fragment);
  }
}
