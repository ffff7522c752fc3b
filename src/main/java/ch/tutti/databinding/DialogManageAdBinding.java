/*
 * Binds the dialog_manage_ad layout, a LinearLayout root holding six buttons: edit, pause, remove,
 * renew, resume and sellFaster. Inflating goes through bind, which fetches each button by ID in
 * that order and builds the holder only when all six exist. Otherwise it throws with the name of
 * the first one not found. Every button is required, so the layout must contain all six IDs under
 * its root.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class DialogManageAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button editButton;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final Button renewButton;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final Button sellFasterButton;

  private DialogManageAdBinding(@NonNull LinearLayout rootView, @NonNull Button editButton,
      @NonNull Button pauseButton, @NonNull Button removeButton, @NonNull Button renewButton,
      @NonNull Button resumeButton, @NonNull Button sellFasterButton) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.pauseButton = pauseButton;
    this.removeButton = removeButton;
    this.renewButton = renewButton;
    this.resumeButton = resumeButton;
    this.sellFasterButton = sellFasterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManageAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's own XML layout parameters are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManageAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here; the attachToParent flag is honoured only by the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_manage_ad, parent, false);
    // The parent must be non-null when true is passed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManageAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block is the single exit for every failed lookup. break skips the constructor
    // call and falls through to the throw, with id naming the button that was absent.
    missingId: {
      id = R.id.editButton;
      // A view found under this ID that is not a Button makes the assignment throw
      // ClassCastException.
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      Button pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.renewButton;
      Button renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.resumeButton;
      Button resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.sellFasterButton;
      Button sellFasterButton = ViewBindings.findChildViewById(rootView, id);
      if (sellFasterButton == null) {
        break missingId;
      }

      return new DialogManageAdBinding((LinearLayout) rootView, editButton, pauseButton,
          removeButton, renewButton, resumeButton, sellFasterButton);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
