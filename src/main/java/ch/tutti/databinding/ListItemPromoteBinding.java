/*
 * Wraps the promote list item, whose only named child is an included ad description that gets its
 * own nested binding. bind finds that child by id, binds it with
 * IncludeMyadsListItemDescrBinding.bind, and stores the nested binding next to the FrameLayout
 * root. inflate just creates the layout and passes it to bind.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

/**
 * @noinspection ALL
 */
public final class ListItemPromoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeMyadsListItemDescrBinding itemMyAd;

  private ListItemPromoteBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeMyadsListItemDescrBinding itemMyAd) {
    this.rootView = rootView;
    this.itemMyAd = itemMyAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent supplying its layout params; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_promote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPromoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPromoteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, named in the error if it is missing.
    int id;
    missingId: {
      id = R.id.item_my_ad;
      // Kept as a plain View because it is only handed on as the root of the nested binding.
      View itemMyAd = ViewBindings.findChildViewById(rootView, id);
      if (itemMyAd == null) {
        break missingId;
      }
      // Only item_my_ad itself is checked in this method; the views inside it are left to the
      // nested bind call.
      IncludeMyadsListItemDescrBinding binding_itemMyAd = IncludeMyadsListItemDescrBinding.bind(itemMyAd);

      return new ListItemPromoteBinding((FrameLayout) rootView, binding_itemMyAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
