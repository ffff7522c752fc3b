/*
 * Binds the promote_ad_item layout: a RelativeLayout root plus a best-deal text, a product icon
 * and price, subtitle and title texts. bind finds each view by id and holds it in a final field.
 * The two inflate overloads differ only in whether a parent is supplied. Both end in bind, which
 * throws naming the first missing id.
 */
package ch.tutti.ad_insertion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.ad_insertion.R;

public final class PromoteAdItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bestDealHighlight;

  @NonNull
  public final ImageView promoteProductIcon;

  @NonNull
  public final TextView promoteProductPrice;

  @NonNull
  public final TextView promoteProductSubtitle;

  @NonNull
  public final TextView promoteProductTitle;

  private PromoteAdItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bestDealHighlight, @NonNull ImageView promoteProductIcon,
      @NonNull TextView promoteProductPrice, @NonNull TextView promoteProductSubtitle,
      @NonNull TextView promoteProductTitle) {
    this.rootView = rootView;
    this.bestDealHighlight = bestDealHighlight;
    this.promoteProductIcon = promoteProductIcon;
    this.promoteProductPrice = promoteProductPrice;
    this.promoteProductSubtitle = promoteProductSubtitle;
    this.promoteProductTitle = promoteProductTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteAdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout params here; the view is attached afterwards, so
    // attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.promote_ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteAdItemBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in a fixed order; any null breaks out with id still holding the failing
    // resource, and later views are not searched.
    missingId: {
      id = R.id.bestDealHighlight;
      TextView bestDealHighlight = ViewBindings.findChildViewById(rootView, id);
      if (bestDealHighlight == null) {
        break missingId;
      }

      // These ids use underscores while the fields use camelCase, so a search by field name will
      // not find the layout id.
      id = R.id.promote_product_icon;
      ImageView promoteProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductIcon == null) {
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

      // All five views were found; the root is cast to RelativeLayout and fails with
      // ClassCastException otherwise.
      return new PromoteAdItemBinding((RelativeLayout) rootView, bestDealHighlight,
          promoteProductIcon, promoteProductPrice, promoteProductSubtitle, promoteProductTitle);
    }
    // Turns the numeric id back into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
