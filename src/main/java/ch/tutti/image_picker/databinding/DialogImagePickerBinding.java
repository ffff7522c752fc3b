/*
 * Holds the dialog_image_picker layout as eleven typed child views, among them the app bar, the
 * folder selector, the image RecyclerView and both send buttons. inflate creates the view tree and
 * hands it to bind. bind looks up every required child and only then calls the private
 * constructor, so every public field of a built instance is non-null. A layout missing any of
 * these views makes bind throw instead of returning a partial binding.
 */
package ch.tutti.image_picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.image_picker.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class DialogImagePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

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

  @NonNull
  public final LinearLayout topSendContainer;

  private DialogImagePickerBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout folder, @NonNull ImageView folderArrow, @NonNull TextView folderName,
      @NonNull RecyclerView images, @NonNull ExtendedFloatingActionButton send,
      @NonNull MaterialButton sendTop, @NonNull View swipeIndicator, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topSendContainer) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.folder = folder;
    this.folderArrow = folderArrow;
    this.folderName = folderName;
    this.images = images;
    this.send = send;
    this.sendTop = sendTop;
    this.swipeIndicator = swipeIndicator;
    this.title = title;
    this.toolbar = toolbar;
    this.topSendContainer = topSendContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true, because the inflater only
    // uses parent to build layout parameters and the view is added below. With attachToParent
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePickerBinding bind(@NonNull View rootView) {
    // id always holds the identifier of the lookup in progress, so after a break it names the view
    // that was not found.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below. The only
    // normal way out is the return at its end.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when no
      // view with this id is found.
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

      // Reached only when all eleven lookups succeeded. The root is cast to FrameLayout, so a
      // different root type throws ClassCastException.
      return new DialogImagePickerBinding((FrameLayout) rootView, appbar, folder, folderArrow,
          folderName, images, send, sendTop, swipeIndicator, title, toolbar, topSendContainer);
    }
    // Lookups run in declaration order, so when several views are missing only the first is
    // reported. For example, if the app bar exists but folder does not, id is R.id.folder and the
    // message ends with that resource's full name, of the form package:id/folder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
