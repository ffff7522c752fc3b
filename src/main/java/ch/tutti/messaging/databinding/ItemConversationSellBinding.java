/*
 * Binds a conversation list row layout whose root is a ConstraintLayout to typed references of its
 * child views. Callers either use an inflate overload, which inflates the layout and ends in bind,
 * or pass a root inflated elsewhere straight to bind. bind looks up each required child by ID in a
 * fixed order. It constructs the immutable binding only when all of them are found, and otherwise
 * throws naming the first absent ID. getRoot returns the root so the caller can place it in a list
 * or container.
 */
package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

public final class ItemConversationSellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final AppCompatTextView imagePreview;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field and getRoot return
   * the same instance.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView prefix;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  private ItemConversationSellBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView image, @NonNull FrameLayout imageContainer,
      @NonNull AppCompatTextView imagePreview, @NonNull ConstraintLayout itemContainer,
      @NonNull TextView message, @NonNull TextView prefix, @NonNull LinearLayout previewLayout,
      @NonNull TextView timestamp, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imagePreview = imagePreview;
    this.itemContainer = itemContainer;
    this.message = message;
    this.prefix = prefix;
    this.previewLayout = previewLayout;
    this.timestamp = timestamp;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationSellBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationSellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout's own root rather than the parent, and bind
    // needs that root; passing parent still lets the root's layout parameters be resolved against
    // it. Attaching is done separately afterwards.
    View root = inflater.inflate(R.layout.item_conversation_sell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationSellBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its ID.
    int id;
    // Every failed lookup jumps out of this labeled block to the shared error path below, with id
    // still holding the ID that failed; e.g. if avatar and image are found but image_container is
    // absent, id is R.id.image_container when the break happens.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      AppCompatTextView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so id is left unchanged; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.prefix;
      TextView prefix = ViewBindings.findChildViewById(rootView, id);
      if (prefix == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemConversationSellBinding((ConstraintLayout) rootView, avatar, image,
          imageContainer, imagePreview, itemContainer, message, prefix, previewLayout, timestamp,
          title);
    }
    // getResourceName turns the numeric ID into its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
