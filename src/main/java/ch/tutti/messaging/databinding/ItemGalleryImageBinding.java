/*
 * Binds the gallery image item layout. inflate builds the view and optionally attaches it to a
 * parent, then hands it to bind, which requires the counter text and image children and exposes
 * them with the FrameLayout root.
 */
package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

public final class ItemGalleryImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ImageView image;

  private ItemGalleryImageBinding(@NonNull FrameLayout rootView, @NonNull TextView counter,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.counter = counter;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so bind runs on the item's own root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryImageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run counter first, then image; a missing view exits the block with its id for the
    // error message.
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

      // rootView must be a FrameLayout, or the cast throws ClassCastException.
      return new ItemGalleryImageBinding((FrameLayout) rootView, counter, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
