/*
 * Binds the image picker dialog layout: bind looks up each required child by id under the given
 * root, in a fixed order, and fails on the first one that is missing. It returns a binding whose
 * public fields give typed access to the folder selector, image list, send buttons, title, toolbar
 * and swipe indicator. getRoot returns the FrameLayout root.
 */
package ch.tutti.messaging.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class DialogImagePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout folder;

  @NonNull
  public final ImageView folderArrow;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final RecyclerView images;

  @NonNull
  public final ExtendedFloatingActionButton send;

  @NonNull
  public final MaterialButton sendTop;

  @NonNull
  public final View swipeIndicator;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Both appbar and topSendContainer must be found by bind before this constructor is called, even
   * though it assigns only ten fields.
   */
  private DialogImagePickerBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout folder, @NonNull ImageView folderArrow,
      @NonNull TextView folderName, @NonNull RecyclerView images,
      @NonNull ExtendedFloatingActionButton send, @NonNull MaterialButton sendTop,
      @NonNull View swipeIndicator, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull LinearLayout topSendContainer) {
    this.rootView = rootView;
    this.folder = folder;
    this.folderArrow = folderArrow;
    this.folderName = folderName;
    this.images = images;
    this.send = send;
    this.sendTop = sendTop;
    this.swipeIndicator = swipeIndicator;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up ids in the order appbar, folder, folderArrow, folderName, images, send, sendTop,
   * swipeIndicator, title, toolbar, topSendContainer. ViewBindings.findChildViewById searches the
   * root's descendants. rootView must be a FrameLayout, or the cast throws ClassCastException.
   */
  @NonNull
  public static DialogImagePickerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break jumps past the return to the throw below, and id still holds the value set just
    // before the failed lookup.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.folder;
      LinearLayout folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.folderArrow;
      ImageView folderArrow = ViewBindings.findChildViewById(rootView, id);
      if (folderArrow == null) {
        break missingId;
      }

      id = R.id.folderName;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.images;
      RecyclerView images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.send;
      ExtendedFloatingActionButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.sendTop;
      MaterialButton sendTop = ViewBindings.findChildViewById(rootView, id);
      if (sendTop == null) {
        break missingId;
      }

      id = R.id.swipeIndicator;
      View swipeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (swipeIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topSendContainer;
      LinearLayout topSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (topSendContainer == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups returned non-null.
      return new DialogImagePickerBinding((FrameLayout) rootView, appbar, folder, folderArrow,
          folderName, images, send, sendTop, swipeIndicator, title, toolbar, topSendContainer);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
