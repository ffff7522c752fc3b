/*
 * Holds typed references to the subscription banner's image, text and price views plus its root
 * container. inflate creates the layout unattached, optionally adds it to parent, and hands it to
 * bind. bind resolves the children in a fixed order, stops at the first absent one and reports its
 * resource name in a NullPointerException. The holder field and rootView are the same
 * RelativeLayout object.
 */
package ch.tutti.databinding;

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

import ch.tutti.R;

/**
 * @noinspection ALL
 */
public final class IncludeSubscriptionBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView subscripitonBannerPrice;

  @NonNull
  public final RelativeLayout subscriptionBannerHolder;

  @NonNull
  public final ImageView subscriptionBannerImage;

  @NonNull
  public final TextView subscriptionBannerText;

  private IncludeSubscriptionBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView subscripitonBannerPrice, @NonNull RelativeLayout subscriptionBannerHolder,
      @NonNull ImageView subscriptionBannerImage, @NonNull TextView subscriptionBannerText) {
    this.rootView = rootView;
    this.subscripitonBannerPrice = subscripitonBannerPrice;
    this.subscriptionBannerHolder = subscriptionBannerHolder;
    this.subscriptionBannerImage = subscriptionBannerImage;
    this.subscriptionBannerText = subscriptionBannerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSubscriptionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. A true attachToParent with a null parent leaves
    // nothing to add to, so true must be paired with a real parent.
    View root = inflater.inflate(R.layout.include_subscription_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSubscriptionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSubscriptionBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, named in the error if it is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both price and text are absent, only the
      // price id appears in the message.
      id = R.id.subscripiton_banner_price;
      TextView subscripitonBannerPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscripitonBannerPrice == null) {
        break missingId;
      }

      // The holder is the root itself and is not searched for, because findChildViewById looks
      // only below rootView. No id is checked for it, and a root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout subscriptionBannerHolder = (RelativeLayout) rootView;

      id = R.id.subscription_banner_image;
      ImageView subscriptionBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBannerImage == null) {
        break missingId;
      }

      id = R.id.subscription_banner_text;
      TextView subscriptionBannerText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBannerText == null) {
        break missingId;
      }

      return new IncludeSubscriptionBannerBinding((RelativeLayout) rootView, subscripitonBannerPrice,
          subscriptionBannerHolder, subscriptionBannerImage, subscriptionBannerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
