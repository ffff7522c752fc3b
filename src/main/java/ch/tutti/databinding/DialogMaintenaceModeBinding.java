/*
 * Binds the dialog_maintenace_mode layout. inflate builds the view tree and passes its
 * ConstraintLayout root to bind, which resolves the body, image, knowMore and retry children and
 * the title, and keeps them in final fields. A missing child aborts binding with a
 * NullPointerException naming it, so code holding an instance can use every field without null
 * checks. The two buttons are separate MaterialButton fields, each reached by its own ID.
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

public final class DialogMaintenaceModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton knowMore;

  @NonNull
  public final MaterialButton retry;

  @NonNull
  public final TextView title;

  private DialogMaintenaceModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageView image, @NonNull MaterialButton knowMore, @NonNull MaterialButton retry,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.image = image;
    this.knowMore = knowMore;
    this.retry = retry;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaintenaceModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaintenaceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching happens at most once, through the addView below, when
    // requested.
    View root = inflater.inflate(R.layout.dialog_maintenace_mode, parent, false);
    // A null parent combined with true fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaintenaceModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first absent view. id is updated before each
    // lookup, so it identifies that view when control leaves the block.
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

      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children were found; a root that is not a ConstraintLayout makes this cast throw.
      return new DialogMaintenaceModeBinding((ConstraintLayout) rootView, body, image, knowMore,
          retry, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
