/*
 * Binds the fragment_subscriptions layout, whose root is a CoordinatorLayout holding twelve
 * required child views: a collapsing toolbar layout, a toolbar with an icon, title and
 * FrameLayout, two text views, a logo image, a LinearLayout, a plan spinner, a subscribe button
 * and a view named includeLoader. inflate builds the tree from the layout and passes it to bind.
 * bind resolves each child by id in a fixed order and creates the binding only when every one is
 * found. The root is exposed twice, through getRoot and through rootContainer, and both refer to
 * the same object.
 */
package ch.tutti.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.subscriptions.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Typed as a plain View, so whatever view carries this id is accepted without a narrower type.
   */
  @NonNull
  public final View includeLoader;

  /**
   * The same CoordinatorLayout instance that getRoot returns, taken from the root rather than
   * found among its children.
   */
  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final Button subscribeBtn;

  @NonNull
  public final TextView subscriptionBannerDescription;

  @NonNull
  public final TextView subscriptionBannerTitle;

  @NonNull
  public final LinearLayout subscriptionFeaturesHolder;

  @NonNull
  public final ImageView subscriptionLogo;

  @NonNull
  public final AppCompatSpinner subscriptionPlanSpinner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarIcon;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final FrameLayout toolbarViews;

  /**
   * Private, so every instance comes from bind after all twelve lookups have succeeded.
   */
  private FragmentSubscriptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull View includeLoader,
      @NonNull CoordinatorLayout rootContainer, @NonNull Button subscribeBtn,
      @NonNull TextView subscriptionBannerDescription, @NonNull TextView subscriptionBannerTitle,
      @NonNull LinearLayout subscriptionFeaturesHolder, @NonNull ImageView subscriptionLogo,
      @NonNull AppCompatSpinner subscriptionPlanSpinner, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarIcon, @NonNull TextView toolbarTitle,
      @NonNull FrameLayout toolbarViews) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.includeLoader = includeLoader;
    this.rootContainer = rootContainer;
    this.subscribeBtn = subscribeBtn;
    this.subscriptionBannerDescription = subscriptionBannerDescription;
    this.subscriptionBannerTitle = subscriptionBannerTitle;
    this.subscriptionFeaturesHolder = subscriptionFeaturesHolder;
    this.subscriptionLogo = subscriptionLogo;
    this.subscriptionPlanSpinner = subscriptionPlanSpinner;
    this.toolbar = toolbar;
    this.toolbarIcon = toolbarIcon;
    this.toolbarTitle = toolbarTitle;
    this.toolbarViews = toolbarViews;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // done just below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after a break the id names the first view in this
    // order that was missing, and the message below reports that one.
    int id;
    missingId: {
      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.includeLoader;
      // Because the expected type here is View, this lookup only fails when the id is absent,
      // never because of the view's class.
      View includeLoader = ViewBindings.findChildViewById(rootView, id);
      if (includeLoader == null) {
        break missingId;
      }

      // Taken by casting the root instead of looking it up, because findChildViewById searches
      // only the root's children and their subtrees, so an id on the root itself would not be
      // found. id is not updated here, but it is reassigned before the next possible break.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

      id = R.id.subscribeBtn;
      Button subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      id = R.id.subscriptionBannerDescription;
      TextView subscriptionBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBannerDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionBannerTitle;
      TextView subscriptionBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBannerTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionFeaturesHolder;
      LinearLayout subscriptionFeaturesHolder = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFeaturesHolder == null) {
        break missingId;
      }

      id = R.id.subscriptionLogo;
      ImageView subscriptionLogo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLogo == null) {
        break missingId;
      }

      id = R.id.subscriptionPlanSpinner;
      AppCompatSpinner subscriptionPlanSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarIcon;
      ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarViews;
      FrameLayout toolbarViews = ViewBindings.findChildViewById(rootView, id);
      if (toolbarViews == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's root is a
      // CoordinatorLayout.
      return new FragmentSubscriptionsBinding((CoordinatorLayout) rootView, collapsingToolbarLayout,
          includeLoader, rootContainer, subscribeBtn, subscriptionBannerDescription,
          subscriptionBannerTitle, subscriptionFeaturesHolder, subscriptionLogo,
          subscriptionPlanSpinner, toolbar, toolbarIcon, toolbarTitle, toolbarViews);
    }
    // getResourceName converts the stored numeric id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
