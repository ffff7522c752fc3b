/*
 * Binds the take-image item layout, whose root itself is the takeImage view, so bind does no child
 * lookup. inflate optionally attaches the view to a parent and then binds it.
 */
package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.tutti.messaging.R;

public final class ItemTakeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout takeImage;

  private ItemTakeImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout takeImage) {
    this.rootView = rootView;
    this.takeImage = takeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTakeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_take_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTakeImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // takeImage and rootView refer to the same object. A root that is not a FrameLayout throws
    // ClassCastException.
    FrameLayout takeImage = (FrameLayout) rootView;

    return new ItemTakeImageBinding((FrameLayout) rootView, takeImage);
  }
}
