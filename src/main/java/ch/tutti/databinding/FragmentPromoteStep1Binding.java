/*
 * Binds the first promotion-step layout, whose root is a FrameLayout, to a button, a linear layout
 * and four included sub-layouts. For each included layout, bind finds its root view by id and
 * passes it to that layout's own binding class, so the field holds a nested binding instead of a
 * plain view. inflate builds the tree and hands it to bind, and bind may also be called on an
 * existing view.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentPromoteStep1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnExplainPayment;

  @NonNull
  public final IncludePromotePaymentOptionsBinding includePaymentOptions;

  @NonNull
  public final IncludePromotePaymentOptionsBottomBinding includePaymentOptionsBottom;

  /**
   * Nested binding over the view with id promote_ad_container, bound through the list-item
   * layout's binding class.
   */
  @NonNull
  public final ListItemPromoteBinding promoteAdContainer;

  @NonNull
  public final LinearLayout promoteListProducts;

  @NonNull
  public final IncludeSubscriptionBannerBinding subscriptionBannerContainer;

  private FragmentPromoteStep1Binding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnExplainPayment,
      @NonNull IncludePromotePaymentOptionsBinding includePaymentOptions,
      @NonNull IncludePromotePaymentOptionsBottomBinding includePaymentOptionsBottom,
      @NonNull ListItemPromoteBinding promoteAdContainer,
      @NonNull LinearLayout promoteListProducts,
      @NonNull IncludeSubscriptionBannerBinding subscriptionBannerContainer) {
    this.rootView = rootView;
    this.btnExplainPayment = btnExplainPayment;
    this.includePaymentOptions = includePaymentOptions;
    this.includePaymentOptionsBottom = includePaymentOptionsBottom;
    this.promoteAdContainer = promoteAdContainer;
    this.promoteListProducts = promoteListProducts;
    this.subscriptionBannerContainer = subscriptionBannerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoteStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoteStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left off here so that bind receives the layout's own root; attaching to the
    // parent happens just after, and then the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_promote_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoteStep1Binding bind(@NonNull View rootView) {
    // Each required child view is checked in turn; the first one missing is reported.
    int id;
    missingId: {
      id = R.id.btnExplainPayment;
      MaterialButton btnExplainPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnExplainPayment == null) {
        break missingId;
      }

      id = R.id.include_payment_options;
      // Looked up as a plain View because only its presence is checked here; the typed lookups of
      // its children happen inside the nested bind.
      View includePaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (includePaymentOptions == null) {
        break missingId;
      }
      // The nested bind runs at once, so a missing view inside this included layout throws from
      // that class before any later id in this method is checked.
      IncludePromotePaymentOptionsBinding binding_includePaymentOptions = IncludePromotePaymentOptionsBinding.bind(includePaymentOptions);

      id = R.id.include_payment_options_bottom;
      View includePaymentOptionsBottom = ViewBindings.findChildViewById(rootView, id);
      if (includePaymentOptionsBottom == null) {
        break missingId;
      }
      IncludePromotePaymentOptionsBottomBinding binding_includePaymentOptionsBottom = IncludePromotePaymentOptionsBottomBinding.bind(includePaymentOptionsBottom);

      id = R.id.promote_ad_container;
      View promoteAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoteAdContainer == null) {
        break missingId;
      }
      ListItemPromoteBinding binding_promoteAdContainer = ListItemPromoteBinding.bind(promoteAdContainer);

      id = R.id.promote_list_products;
      LinearLayout promoteListProducts = ViewBindings.findChildViewById(rootView, id);
      if (promoteListProducts == null) {
        break missingId;
      }

      id = R.id.subscription_banner_container;
      View subscriptionBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBannerContainer == null) {
        break missingId;
      }
      IncludeSubscriptionBannerBinding binding_subscriptionBannerContainer = IncludeSubscriptionBannerBinding.bind(subscriptionBannerContainer);

      // The cast requires the view given to bind to be a FrameLayout; nested bindings are passed
      // in place of the raw included views.
      return new FragmentPromoteStep1Binding((FrameLayout) rootView, btnExplainPayment,
          binding_includePaymentOptions, binding_includePaymentOptionsBottom,
          binding_promoteAdContainer, promoteListProducts, binding_subscriptionBannerContainer);
    }
    // id still holds the lookup that failed; for example, a missing promote_list_products gives a
    // message ending in <package>:id/promote_list_products.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
