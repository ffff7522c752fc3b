/*
 * Binds the dialog_forced_update layout to typed fields. Both inflate overloads build the view
 * tree and pass its root to bind, which looks up the body, image, knowMore and title children by
 * ID and stores them with the ConstraintLayout root. Every path ends in bind, so an instance
 * exists only when all four views were found; otherwise bind throws before anything is built.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

import com.google.android.material.button.MaterialButton;

public final class DialogForcedUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton knowMore;

  @NonNull
  public final TextView title;

  private DialogForcedUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageView image, @NonNull MaterialButton knowMore, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.image = image;
    this.knowMore = knowMore;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForcedUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout parameters are not applied, and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForcedUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters; the inflater does not attach, and the
    // addView below does it instead.
    View root = inflater.inflate(R.layout.dialog_forced_update, parent, false);
    // Passing true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForcedUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so when a view is absent and the block is left early, id
    // still holds that view's ID. If several views are absent, the first in this order is the one
    // reported.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.knowMore;
      MaterialButton knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type makes this
      // throw ClassCastException.
      return new DialogForcedUpdateBinding((ConstraintLayout) rootView, body, image, knowMore,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
