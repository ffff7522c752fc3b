/*
 * Binds a gallery grid cell whose root is a SquareFrameLayout holding an image and a counter text.
 * inflate builds the cell, and bind checks both children before building the holder, so a returned
 * binding always has both fields set.
 */
package ch.tutti.image_picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.image_picker.R;
import ch.tutti.ui.view.SquareFrameLayout;

public final class ItemGalleryImageBinding implements ViewBinding {
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ImageView image;

  /**
   * Private, so instances only come from bind, after both lookups have returned non-null views.
   */
  private ItemGalleryImageBinding(@NonNull SquareFrameLayout rootView, @NonNull TextView counter,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.counter = counter;
    this.image = image;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryImageBinding bind(@NonNull View rootView) {
    int id;
    // Counter is looked up before image, so when both are missing the error names counter.
    missingId: {
      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a SquareFrameLayout fails here with ClassCastException, even after both
      // children were found.
      return new ItemGalleryImageBinding((SquareFrameLayout) rootView, counter, image);
    }
    // id still holds the failed lookup's identifier, which getResourceName turns into the name
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
