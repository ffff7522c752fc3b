/*
 * Binds the native ad card used in listings, a ConstraintLayout root holding text views for body,
 * headline, advertiser and item status, an icon image and a media CardView. bind looks up the six
 * children in a fixed order and builds the binding only when all of them are found. The first one
 * missing ends the lookup with an error. The root itself is also exposed as nativeAdContainer.
 */
package ch.tutti.srp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.srp.R;

public final class AdNativeListingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final CardView adMediaCardView;

  @NonNull
  public final TextView advertiser;

  @NonNull
  public final TextView itemStatus;

  /**
   * This is the same object that getRoot() returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout nativeAdContainer;

  /**
   * The constructor is private, and bind calls it only after every required child has been found.
   */
  private AdNativeListingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adBody,
      @NonNull TextView adHeadline, @NonNull ImageView adIcon,
      @NonNull CardView adMediaCardView, @NonNull TextView advertiser,
      @NonNull TextView itemStatus, @NonNull ConstraintLayout nativeAdContainer) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMediaCardView = adMediaCardView;
    this.advertiser = advertiser;
    this.itemStatus = itemStatus;
    this.nativeAdContainer = nativeAdContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdNativeListingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdNativeListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with the parent for layout parameters but not attached, so
    // attachToParent alone decides whether it is added.
    View root = inflater.inflate(R.layout.ad_native_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdNativeListingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // The lookups run in this order and id is overwritten before each one. For example, if
      // adBody and adHeadline are found but adIcon is not, the error names adIcon and the later
      // views are never searched.
      id = R.id.adBody;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.adHeadline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.adIcon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.adMediaCardView;
      CardView adMediaCardView = ViewBindings.findChildViewById(rootView, id);
      if (adMediaCardView == null) {
        break missingId;
      }

      id = R.id.advertiser;
      TextView advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      id = R.id.itemStatus;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      // The root needs no lookup and is only cast, so a root that is not a ConstraintLayout fails
      // with ClassCastException.
      ConstraintLayout nativeAdContainer = (ConstraintLayout) rootView;

      return new AdNativeListingsBinding((ConstraintLayout) rootView, adBody, adHeadline, adIcon,
          adMediaCardView, advertiser, itemStatus, nativeAdContainer);
    }
    // getResourceName turns the numeric id of the failed lookup into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
