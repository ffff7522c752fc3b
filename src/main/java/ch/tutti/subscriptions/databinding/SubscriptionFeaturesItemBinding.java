/*
 * Binds the subscription_features_item layout, a RelativeLayout holding an icon image and two text
 * views for a feature's title and description. inflate builds the tree and passes it to bind,
 * which finds the three children by id and builds the binding only when all exist. Since a
 * RelativeLayout root is returned by getRoot, each inflated item can be added to a container on
 * its own, either by the caller or via the attachToParent flag.
 */
package ch.tutti.subscriptions.databinding;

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

import ch.tutti.subscriptions.R;

public final class SubscriptionFeaturesItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView subscriptionFeatureDescription;

  @NonNull
  public final ImageView subscriptionFeatureIcon;

  @NonNull
  public final TextView subscriptionFeatureTitle;

  private SubscriptionFeaturesItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView subscriptionFeatureDescription, @NonNull ImageView subscriptionFeatureIcon,
      @NonNull TextView subscriptionFeatureTitle) {
    this.rootView = rootView;
    this.subscriptionFeatureDescription = subscriptionFeatureDescription;
    this.subscriptionFeatureIcon = subscriptionFeatureIcon;
    this.subscriptionFeatureTitle = subscriptionFeatureTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionFeaturesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item is not attached and has no layout params until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionFeaturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater create layout params suited to that
    // parent; attachToParent true with a null parent fails at the addView call below.
    View root = inflater.inflate(R.layout.subscription_features_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionFeaturesItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the block is left early it holds the id of the first
    // missing view in the order description, icon, title.
    int id;
    missingId: {
      id = R.id.subscriptionFeatureDescription;
      TextView subscriptionFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFeatureDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionFeatureIcon;
      ImageView subscriptionFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFeatureIcon == null) {
        break missingId;
      }

      id = R.id.subscriptionFeatureTitle;
      TextView subscriptionFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFeatureTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast assumes the layout's root is a
      // RelativeLayout.
      return new SubscriptionFeaturesItemBinding((RelativeLayout) rootView,
          subscriptionFeatureDescription, subscriptionFeatureIcon, subscriptionFeatureTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
