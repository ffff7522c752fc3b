/*
 * Binds the dialog_promotion_option_details layout. inflate builds the LinearLayout root, and bind
 * looks up the cancel and payment buttons, three description texts, the price text and the image
 * by their ids. These views are exposed as final fields. bind either returns a binding holding all
 * seven views or throws naming the first id it could not find, so the layout ids must match these
 * lookups.
 */
package ch.tutti.ad_insertion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.ad_insertion.R;

public final class DialogPromotionOptionDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final Button continueToPayment;

  @NonNull
  public final TextView descriptionBodyTextView;

  @NonNull
  public final TextView descriptionSubtitleTextView;

  @NonNull
  public final TextView descriptionTitleTextView;

  @NonNull
  public final TextView optionPriceTextView;

  @NonNull
  public final ImageView promotionImageView;

  private DialogPromotionOptionDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull Button continueToPayment,
      @NonNull TextView descriptionBodyTextView, @NonNull TextView descriptionSubtitleTextView,
      @NonNull TextView descriptionTitleTextView, @NonNull TextView optionPriceTextView,
      @NonNull ImageView promotionImageView) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.continueToPayment = continueToPayment;
    this.descriptionBodyTextView = descriptionBodyTextView;
    this.descriptionSubtitleTextView = descriptionSubtitleTextView;
    this.descriptionTitleTextView = descriptionTitleTextView;
    this.optionPriceTextView = optionPriceTextView;
    this.promotionImageView = promotionImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromotionOptionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromotionOptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params; the view is added
    // afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_promotion_option_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromotionOptionDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // holding the first missing view, in the order written, for the error below.
    missingId: {
      id = R.id.buttonCancel;
      // The result is typed as AppCompatButton at this assignment; a view of another type under
      // this id fails with ClassCastException.
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.continueToPayment;
      Button continueToPayment = ViewBindings.findChildViewById(rootView, id);
      if (continueToPayment == null) {
        break missingId;
      }

      id = R.id.descriptionBodyTextView;
      TextView descriptionBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBodyTextView == null) {
        break missingId;
      }

      id = R.id.descriptionSubtitleTextView;
      TextView descriptionSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTitleTextView;
      TextView descriptionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitleTextView == null) {
        break missingId;
      }

      id = R.id.optionPriceTextView;
      TextView optionPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionPriceTextView == null) {
        break missingId;
      }

      id = R.id.promotionImageView;
      ImageView promotionImageView = ViewBindings.findChildViewById(rootView, id);
      if (promotionImageView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast fails if the layout root is
      // not a LinearLayout.
      return new DialogPromotionOptionDetailsBinding((LinearLayout) rootView, buttonCancel,
          continueToPayment, descriptionBodyTextView, descriptionSubtitleTextView,
          descriptionTitleTextView, optionPriceTextView, promotionImageView);
    }
    // getResourceName turns the stored numeric id into its full resource name, in package:id/name
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The String local and the block label both named missingId coexist legally, because labels
    // have their own namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
