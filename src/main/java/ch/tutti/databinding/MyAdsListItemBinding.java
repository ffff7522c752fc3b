/*
 * Binds one row of the my-ads list: an action text, an options image and a RelativeLayout, all
 * under a LinearLayout root. inflate produces the row unattached unless asked, then passes it to
 * bind. bind looks up each child in order. It returns a fully populated binding or throws a
 * NullPointerException with the resource name of the first view it could not find.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

/**
 * @noinspection ALL
 */
public final class MyAdsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myadsItemAction;

  @NonNull
  public final ImageView myadsItemOptionsWrapper;

  @NonNull
  public final RelativeLayout myadsItemPreventclicks;

  private MyAdsListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView myadsItemAction,
      @NonNull ImageView myadsItemOptionsWrapper,
      @NonNull RelativeLayout myadsItemPreventclicks) {
    this.rootView = rootView;
    this.myadsItemAction = myadsItemAction;
    this.myadsItemOptionsWrapper = myadsItemOptionsWrapper;
    this.myadsItemPreventclicks = myadsItemPreventclicks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAdsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row gets layout params derived from parent but stays detached unless attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.my_ads_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAdsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from for the row root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAdsListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, named in the error if it is missing.
    int id;
    missingId: {
      id = R.id.myads_item_action;
      TextView myadsItemAction = ViewBindings.findChildViewById(rootView, id);
      if (myadsItemAction == null) {
        break missingId;
      }

      id = R.id.myads_item_options_wrapper;
      ImageView myadsItemOptionsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (myadsItemOptionsWrapper == null) {
        break missingId;
      }

      id = R.id.myads_item_preventclicks;
      // The RelativeLayout type is enforced by the cast on assignment, not by the null check.
      RelativeLayout myadsItemPreventclicks = ViewBindings.findChildViewById(rootView, id);
      if (myadsItemPreventclicks == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new MyAdsListItemBinding((LinearLayout) rootView, myadsItemAction,
          myadsItemOptionsWrapper, myadsItemPreventclicks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
