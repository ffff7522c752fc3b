/*
 * Binds a bullet item with one TextView under a LinearLayout root. inflate creates the item,
 * attaches it to parent only if requested, and calls bind. bind returns the binding or throws a
 * NullPointerException naming the missing text view.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

/**
 * @noinspection ALL
 */
public final class PromoteBulletItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promoteBulletText;

  private PromoteBulletItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView promoteBulletText) {
    this.rootView = rootView;
    this.promoteBulletText = promoteBulletText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteBulletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the inflater from adding the view; parent only shapes its layout params,
    // and addView below does the attaching.
    View root = inflater.inflate(R.layout.promote_bullet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteBulletItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteBulletItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, named in the error if it is missing.
    int id;
    missingId: {
      // The id is camelCase, so the layout must declare it exactly as promoteBulletText for this
      // lookup to find it.
      id = R.id.promoteBulletText;
      TextView promoteBulletText = ViewBindings.findChildViewById(rootView, id);
      if (promoteBulletText == null) {
        break missingId;
      }

      return new PromoteBulletItemBinding((LinearLayout) rootView, promoteBulletText);
    }
    // Reached only after a failed lookup, since a successful one returns from inside the block;
    // the message carries the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
