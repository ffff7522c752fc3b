/*
 * Binds the view_crouton layout: a FrameLayout root holding an image, a LinearLayout main element,
 * a selector image and a text view. Either inflate method builds the tree and delegates to bind.
 * bind resolves the four children by id in that order and only then constructs the binding. A
 * missing child stops binding with a NullPointerException naming its id.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class ViewCroutonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView croutonImage;

  @NonNull
  public final LinearLayout croutonMainElement;

  @NonNull
  public final ImageView croutonSelector;

  @NonNull
  public final TextView croutonText;

  private ViewCroutonBinding(@NonNull FrameLayout rootView, @NonNull ImageView croutonImage,
      @NonNull LinearLayout croutonMainElement, @NonNull ImageView croutonSelector,
      @NonNull TextView croutonText) {
    this.rootView = rootView;
    this.croutonImage = croutonImage;
    this.croutonMainElement = croutonMainElement;
    this.croutonSelector = croutonSelector;
    this.croutonText = croutonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCroutonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCroutonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attachment is deferred. When attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_crouton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCroutonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failed lookup can report it.
    int id;
    // The first child lookup that returns null breaks out of this block, leaving id set to that
    // child's id for the message below.
    missingId: {
      id = R.id.crouton_image;
      ImageView croutonImage = ViewBindings.findChildViewById(rootView, id);
      if (croutonImage == null) {
        break missingId;
      }

      id = R.id.crouton_main_element;
      LinearLayout croutonMainElement = ViewBindings.findChildViewById(rootView, id);
      if (croutonMainElement == null) {
        break missingId;
      }

      id = R.id.crouton_selector;
      ImageView croutonSelector = ViewBindings.findChildViewById(rootView, id);
      if (croutonSelector == null) {
        break missingId;
      }

      id = R.id.crouton_text;
      TextView croutonText = ViewBindings.findChildViewById(rootView, id);
      if (croutonText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise the cast throws ClassCastException even though
      // all four children were found.
      return new ViewCroutonBinding((FrameLayout) rootView, croutonImage, croutonMainElement,
          croutonSelector, croutonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
