/*
 * Wraps the promote_product_item layout as six non-null public fields: a FrameLayout root holding
 * an icon image and offer, old price, price, subtitle and title text views. Both inflate methods
 * build the view tree and pass its root to bind. bind resolves every child by id, in declaration
 * order, before the private constructor runs. If any lookup fails, no binding is made and a
 * NullPointerException names the missing id.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class PromoteProductItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView promoteProductIcon;

  @NonNull
  public final TextView promoteProductOffer;

  @NonNull
  public final TextView promoteProductOldPrice;

  @NonNull
  public final TextView promoteProductPrice;

  @NonNull
  public final TextView promoteProductSubtitle;

  @NonNull
  public final TextView promoteProductTitle;

  private PromoteProductItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView promoteProductIcon, @NonNull TextView promoteProductOffer,
      @NonNull TextView promoteProductOldPrice, @NonNull TextView promoteProductPrice,
      @NonNull TextView promoteProductSubtitle, @NonNull TextView promoteProductTitle) {
    this.rootView = rootView;
    this.promoteProductIcon = promoteProductIcon;
    this.promoteProductOffer = promoteProductOffer;
    this.promoteProductOldPrice = promoteProductOldPrice;
    this.promoteProductPrice = promoteProductPrice;
    this.promoteProductSubtitle = promoteProductSubtitle;
    this.promoteProductTitle = promoteProductTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root gets no layout params from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, parent must be
    // non-null, since parent.addView is called on it directly.
    View root = inflater.inflate(R.layout.promote_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteProductItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failed lookup can report it.
    int id;
    // Six lookups run in the order icon, offer, old price, price, subtitle, title. The first one
    // that returns null breaks out with id still holding that child's id, so only the first
    // missing view is reported even when several are absent.
    missingId: {
      id = R.id.promote_product_icon;
      ImageView promoteProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductIcon == null) {
        break missingId;
      }

      id = R.id.promote_product_offer;
      TextView promoteProductOffer = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductOffer == null) {
        break missingId;
      }

      id = R.id.promote_product_old_price;
      TextView promoteProductOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductOldPrice == null) {
        break missingId;
      }

      id = R.id.promote_product_price;
      TextView promoteProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductPrice == null) {
        break missingId;
      }

      id = R.id.promote_product_subtitle;
      TextView promoteProductSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductSubtitle == null) {
        break missingId;
      }

      id = R.id.promote_product_title;
      TextView promoteProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a FrameLayout.
      return new PromoteProductItemBinding((FrameLayout) rootView, promoteProductIcon,
          promoteProductOffer, promoteProductOldPrice, promoteProductPrice, promoteProductSubtitle,
          promoteProductTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
