/*
 * Binds a chat message row with a LinearLayout root to its image, message text and time views. The
 * inflate overloads inflate the layout and hand the root to bind, which finds the three children
 * by ID in order and throws naming the first missing one.
 */
package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

public final class ItemMessageUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageMessage;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView time;

  private ItemMessageUserBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageMessage, @NonNull TextView message, @NonNull TextView time) {
    this.rootView = rootView;
    this.imageMessage = imageMessage;
    this.message = message;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent, and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself; attachment, when asked for,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.item_message_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its ID.
    int id;
    // A missing child breaks out of this block with id set to that child's ID; e.g. if
    // imageMessage and message are found but time is not, the error reports R.id.time.
    missingId: {
      id = R.id.imageMessage;
      AppCompatImageView imageMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageMessage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new ItemMessageUserBinding((LinearLayout) rootView, imageMessage, message, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
