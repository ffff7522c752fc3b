/*
 * Wraps a FrameLayout that acts as a loading overlay. bind casts the root and checks that a
 * progressBar child exists, throwing a NullPointerException that names the id if it does not. On
 * success it stores the root as both the root and loadingContainer.
 */
package ch.tutti.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class LoaderContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingContainer;

  private LoaderContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderContainerBinding bind(@NonNull View rootView) {
    FrameLayout frameLayout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The same FrameLayout is passed twice, so loadingContainer and getRoot return one object.
      // The progressBar is checked for but not stored.
      return new LoaderContainerBinding((FrameLayout) rootView, frameLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
