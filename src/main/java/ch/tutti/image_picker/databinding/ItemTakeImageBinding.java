/*
 * Binds the item_take_image layout, a single SquareFrameLayout that is both the root and the
 * takeImage view, so the two fields always refer to the same object.
 */
package ch.tutti.image_picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.tutti.image_picker.R;
import ch.tutti.ui.view.SquareFrameLayout;

public final class ItemTakeImageBinding implements ViewBinding {
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final SquareFrameLayout takeImage;

  private ItemTakeImageBinding(@NonNull SquareFrameLayout rootView,
      @NonNull SquareFrameLayout takeImage) {
    this.rootView = rootView;
    this.takeImage = takeImage;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTakeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   * Otherwise, with false, the returned root is left unattached for the caller.
   */
  @NonNull
  public static ItemTakeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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

    // With no child lookup, the only checks are the null test above and this cast, which rejects
    // any root that is not a SquareFrameLayout with ClassCastException.
    SquareFrameLayout takeImage = (SquareFrameLayout) rootView;

    return new ItemTakeImageBinding((SquareFrameLayout) rootView, takeImage);
  }
}
