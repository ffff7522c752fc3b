/*
 * Binds the subscription_plan_spinner_dropdown layout, a LinearLayout with two text views called
 * title and description. inflate builds the tree and hands it to bind, which finds both children
 * by id and creates the binding only when both are present. The ids match those used by
 * SubscriptionPlanSpinnerItemBinding; each bind searches only its own tree, so the shared names do
 * not clash.
 */
package ch.tutti.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.subscriptions.R;

public final class SubscriptionPlanSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private SubscriptionPlanSpinnerDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPlanSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is not attached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPlanSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params; it must be non-null when attachToParent
    // is true, because addView is called on it below.
    View root = inflater.inflate(R.layout.subscription_plan_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPlanSpinnerDropdownBinding bind(@NonNull View rootView) {
    // id is stored before each lookup, so after a break it names the missing view, description
    // being checked before title.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SubscriptionPlanSpinnerDropdownBinding((LinearLayout) rootView, description,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the failing id into its package:type/entry name for the exception
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
