/*
 * Binds the dialog_free_bumps layout, whose root is a ScrollView, to eight typed child fields.
 * inflate creates the tree from the layout and hands the root to bind, and bind alone resolves
 * every child by ID in a fixed order. It returns a holder only if none is missing. The holder
 * keeps no other state, so each call to inflate or bind yields a fresh instance tied to the views
 * it was given.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class DialogFreeBumpsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final TextView countsTextView;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button otherOptionsButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button useFreeBump;

  private DialogFreeBumpsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton closeButton, @NonNull TextView countsTextView,
      @NonNull TextView message, @NonNull Button otherOptionsButton,
      @NonNull ProgressBar progressBar, @NonNull ImageView statusImageView,
      @NonNull TextView title, @NonNull Button useFreeBump) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.countsTextView = countsTextView;
    this.message = message;
    this.otherOptionsButton = otherOptionsButton;
    this.progressBar = progressBar;
    this.statusImageView = statusImageView;
    this.title = title;
    this.useFreeBump = useFreeBump;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeBumpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches nor supplies a parent; the returned root is left detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeBumpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, if any, only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_free_bumps, parent, false);
    // true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeBumpsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records the ID before looking it up. A break therefore leaves id on the view that
    // was not found, so the code after the block can name it.
    missingId: {
      id = R.id.closeButton;
      // The lookup result is cast to the declared type on assignment, so a view with this ID of an
      // unrelated class throws ClassCastException rather than being skipped.
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.countsTextView;
      TextView countsTextView = ViewBindings.findChildViewById(rootView, id);
      if (countsTextView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.otherOptionsButton;
      Button otherOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (otherOptionsButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.useFreeBump;
      Button useFreeBump = ViewBindings.findChildViewById(rootView, id);
      if (useFreeBump == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a ScrollView or the cast
      // fails.
      return new DialogFreeBumpsBinding((ScrollView) rootView, closeButton, countsTextView, message,
          otherOptionsButton, progressBar, statusImageView, title, useFreeBump);
    }
    // getResourceName converts the numeric ID into its resource name, so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
