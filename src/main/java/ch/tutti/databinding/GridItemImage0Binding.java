/*
 * Binds a grid-cell layout whose root is a PercentFrameLayout to six child views: an image view,
 * an add area, a container, delete and retry icons, and a progress bar. inflate creates the tree
 * from the layout resource and passes its root to bind. bind resolves each view by id and returns
 * them in a single holder, and it can also be used on a view inflated elsewhere.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;
import ch.tutti.ui.view.TuttiImageView;

public final class GridItemImage0Binding implements ViewBinding {
  /**
   * Private root, typed as PercentFrameLayout because bind casts to that class.
   */
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final TuttiImageView aiPhoto;

  @NonNull
  public final LinearLayout aiPhotoAdd;

  @NonNull
  public final FrameLayout aiPhotoContainer;

  @NonNull
  public final ImageView aiPhotoDelete;

  @NonNull
  public final ProgressBar aiPhotoProgress;

  @NonNull
  public final ImageView aiPhotoRetry;

  /**
   * Called only from bind after every lookup has returned a view, so none of the stored fields is
   * null.
   */
  private GridItemImage0Binding(@NonNull PercentFrameLayout rootView,
      @NonNull TuttiImageView aiPhoto, @NonNull LinearLayout aiPhotoAdd,
      @NonNull FrameLayout aiPhotoContainer, @NonNull ImageView aiPhotoDelete,
      @NonNull ProgressBar aiPhotoProgress, @NonNull ImageView aiPhotoRetry) {
    this.rootView = rootView;
    this.aiPhoto = aiPhoto;
    this.aiPhotoAdd = aiPhotoAdd;
    this.aiPhotoContainer = aiPhotoContainer;
    this.aiPhotoDelete = aiPhotoDelete;
    this.aiPhotoProgress = aiPhotoProgress;
    this.aiPhotoRetry = aiPhotoRetry;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemImage0Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied during inflation and
    // the caller must add the view to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemImage0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off here even when attachToParent is true, so bind gets the cell's own root;
    // the addView below needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.grid_item_image_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemImage0Binding bind(@NonNull View rootView) {
    // Each required child view is checked in turn; the first one missing is reported.
    int id;
    missingId: {
      id = R.id.ai_photo;
      // ai_photo is the first id tried; if it is missing, id is R.id.ai_photo when the block
      // breaks, and no other lookup runs.
      TuttiImageView aiPhoto = ViewBindings.findChildViewById(rootView, id);
      if (aiPhoto == null) {
        break missingId;
      }

      id = R.id.ai_photo_add;
      LinearLayout aiPhotoAdd = ViewBindings.findChildViewById(rootView, id);
      if (aiPhotoAdd == null) {
        break missingId;
      }

      id = R.id.ai_photo_container;
      FrameLayout aiPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (aiPhotoContainer == null) {
        break missingId;
      }

      id = R.id.ai_photo_delete;
      ImageView aiPhotoDelete = ViewBindings.findChildViewById(rootView, id);
      if (aiPhotoDelete == null) {
        break missingId;
      }

      id = R.id.ai_photo_progress;
      ProgressBar aiPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (aiPhotoProgress == null) {
        break missingId;
      }

      id = R.id.ai_photo_retry;
      ImageView aiPhotoRetry = ViewBindings.findChildViewById(rootView, id);
      if (aiPhotoRetry == null) {
        break missingId;
      }

      // The cast to PercentFrameLayout happens last, only after all six children have been found.
      return new GridItemImage0Binding((PercentFrameLayout) rootView, aiPhoto, aiPhotoAdd,
          aiPhotoContainer, aiPhotoDelete, aiPhotoProgress, aiPhotoRetry);
    }
    // Resolves the id that failed to its package:type/entry name for the message, for example
    // <package>:id/ai_photo_retry when only the retry icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
