/*
 * Collects typed references to the views of the profile screen from an inflated tree whose root is
 * a ScrollView. The static bind method looks up each required child by id in a fixed order, and
 * the first one that is absent aborts binding with a NullPointerException that names the resource.
 * When every lookup succeeds, the private constructor copies the views into public final fields.
 * Some of the views it receives are not kept in any field. getRoot then returns the same
 * ScrollView that was bound. Nothing changes after construction, so an instance is tied to one
 * view tree for its lifetime.
 */
package ch.tutti.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

import com.google.android.material.button.MaterialButton;

/**
 * Callers get instances only through bind, and each public field points into the tree that was
 * passed to that call.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * This holds the view that was passed to bind, cast to ScrollView, and it is returned by
   * getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final LinearLayout accountOfflineContainer;

  @NonNull
  public final TextView appLanguage;

  @NonNull
  public final TextView appVersion;

  /**
   * It is declared as a CheckBox, so the layout element with this id has to be a CheckBox or a
   * subclass of it, or bind throws a ClassCastException while looking it up.
   */
  @NonNull
  public final CheckBox arrow;

  @NonNull
  public final AppCompatTextView btnInsertionRules;

  @NonNull
  public final AppCompatTextView btnPrivacyPolicy;

  @NonNull
  public final AppCompatTextView btnTermsAndConditions;

  /**
   * The field name differs from the constructor parameter: the value arrives as editButton and is
   * found in bind under R.id.editProfileButton.
   */
  @NonNull
  public final ImageView editProfileButton;

  @NonNull
  public final LinearLayout favoritesContainer;

  /**
   * It is typed as a plain View, so any widget class with this id satisfies bind.
   */
  @NonNull
  public final View favoritesSeparator;

  @NonNull
  public final TextView frenchSelection;

  @NonNull
  public final TextView germanSelection;

  @NonNull
  public final TextView italianSelection;

  @NonNull
  public final ConstraintLayout languageContainer;

  @NonNull
  public final LinearLayout languageSelector;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final LinearLayout logoutContainer;

  @NonNull
  public final FrameLayout manageSubscriptionButton;

  @NonNull
  public final LinearLayout myAdsContainer;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final LinearLayout savedSearchContainer;

  @NonNull
  public final View savedSearchSeparator;

  /**
   * This refers to the root view itself, so it is the same object that getRoot returns and is not
   * a separate scrolling child.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout subscriptionBanner;

  @NonNull
  public final ConstraintLayout subscriptionContainer;

  @NonNull
  public final View subscriptionContainerSeparator;

  @NonNull
  public final TextView subscriptionDescription;

  @NonNull
  public final ImageView subscriptionImage;

  @NonNull
  public final TextView subscriptionTitle;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView username;

  /**
   * The constructor takes more views than it keeps: appConnection, container, language,
   * languageIcon, languageLabel, subscriptionButton, subscriptionButtonIcon and
   * subscriptionButtonLabel are accepted but given no field, while every other argument is
   * assigned directly.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout accountContainer, @NonNull LinearLayout accountOfflineContainer,
      @NonNull TextView appConnection, @NonNull TextView appLanguage, @NonNull TextView appVersion,
      @NonNull CheckBox arrow, @NonNull AppCompatTextView btnInsertionRules,
      @NonNull AppCompatTextView btnPrivacyPolicy, @NonNull AppCompatTextView btnTermsAndConditions,
      @NonNull LinearLayout container, @NonNull ImageView editButton,
      @NonNull LinearLayout favoritesContainer, @NonNull View favoritesSeparator,
      @NonNull TextView frenchSelection, @NonNull TextView germanSelection,
      @NonNull TextView italianSelection, @NonNull TextView language,
      @NonNull ConstraintLayout languageContainer, @NonNull ImageView languageIcon,
      @NonNull TextView languageLabel, @NonNull LinearLayout languageSelector,
      @NonNull MaterialButton loginButton, @NonNull LinearLayout logoutContainer,
      @NonNull FrameLayout manageSubscriptionButton, @NonNull LinearLayout myAdsContainer,
      @NonNull MaterialButton registerButton, @NonNull LinearLayout savedSearchContainer,
      @NonNull View savedSearchSeparator, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout subscriptionBanner, @NonNull TextView subscriptionButton,
      @NonNull ImageView subscriptionButtonIcon, @NonNull TextView subscriptionButtonLabel,
      @NonNull ConstraintLayout subscriptionContainer,
      @NonNull View subscriptionContainerSeparator,
      @NonNull TextView subscriptionDescription, @NonNull ImageView subscriptionImage,
      @NonNull TextView subscriptionTitle, @NonNull TextView userEmail,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.accountOfflineContainer = accountOfflineContainer;
    this.appLanguage = appLanguage;
    this.appVersion = appVersion;
    this.arrow = arrow;
    this.btnInsertionRules = btnInsertionRules;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnTermsAndConditions = btnTermsAndConditions;
    this.editProfileButton = editButton;
    this.favoritesContainer = favoritesContainer;
    this.favoritesSeparator = favoritesSeparator;
    this.frenchSelection = frenchSelection;
    this.germanSelection = germanSelection;
    this.italianSelection = italianSelection;
    this.languageContainer = languageContainer;
    this.languageSelector = languageSelector;
    this.loginButton = loginButton;
    this.logoutContainer = logoutContainer;
    this.manageSubscriptionButton = manageSubscriptionButton;
    this.myAdsContainer = myAdsContainer;
    this.registerButton = registerButton;
    this.savedSearchContainer = savedSearchContainer;
    this.savedSearchSeparator = savedSearchSeparator;
    this.scrollView = scrollView;
    this.subscriptionBanner = subscriptionBanner;
    this.subscriptionContainer = subscriptionContainer;
    this.subscriptionContainerSeparator = subscriptionContainerSeparator;
    this.subscriptionDescription = subscriptionDescription;
    this.subscriptionImage = subscriptionImage;
    this.subscriptionTitle = subscriptionTitle;
    this.userEmail = userEmail;
    this.username = username;
  }

  /**
   * It returns the root ScrollView captured at bind time, which is the view to use as the
   * fragment's content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * It walks the ids in the order written and assigns each result of
   * ViewBindings.findChildViewById to its declared type. A null result jumps to the error path,
   * and a result of the wrong class throws a ClassCastException at once. The views are checked one
   * at a time, so the first absent id is the only one reported.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failing check stores its id in id before breaking out of this labelled block, which is
    // how the code after the block knows which view was missing. Only the success path returns
    // from inside the block.
    missingId: {
      id = R.id.accountContainer;
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.accountOfflineContainer;
      LinearLayout accountOfflineContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountOfflineContainer == null) {
        break missingId;
      }

      // This view is required even though no field of the binding exposes it. Removing it from the
      // layout makes bind throw, and the same holds for container, language, languageIcon,
      // languageLabel and the three subscriptionButton views.
      id = R.id.appConnection;
      TextView appConnection = ViewBindings.findChildViewById(rootView, id);
      if (appConnection == null) {
        break missingId;
      }

      id = R.id.appLanguage;
      TextView appLanguage = ViewBindings.findChildViewById(rootView, id);
      if (appLanguage == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.arrow;
      CheckBox arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btnInsertionRules;
      AppCompatTextView btnInsertionRules = ViewBindings.findChildViewById(rootView, id);
      if (btnInsertionRules == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      AppCompatTextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnTermsAndConditions;
      AppCompatTextView btnTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsAndConditions == null) {
        break missingId;
      }

      // This id comes from the navigation UI library's resource class and not from the app's R.
      // The layout therefore has to use that library's container id for the lookup to succeed.
      id = androidx.navigation.ui.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The local variable is named editButton, but the id it is searched under is
      // editProfileButton.
      id = R.id.editProfileButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.favoritesContainer;
      LinearLayout favoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoritesContainer == null) {
        break missingId;
      }

      id = R.id.favoritesSeparator;
      View favoritesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSeparator == null) {
        break missingId;
      }

      id = R.id.frenchSelection;
      TextView frenchSelection = ViewBindings.findChildViewById(rootView, id);
      if (frenchSelection == null) {
        break missingId;
      }

      id = R.id.germanSelection;
      TextView germanSelection = ViewBindings.findChildViewById(rootView, id);
      if (germanSelection == null) {
        break missingId;
      }

      id = R.id.italianSelection;
      TextView italianSelection = ViewBindings.findChildViewById(rootView, id);
      if (italianSelection == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.languageContainer;
      ConstraintLayout languageContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageContainer == null) {
        break missingId;
      }

      id = R.id.languageIcon;
      ImageView languageIcon = ViewBindings.findChildViewById(rootView, id);
      if (languageIcon == null) {
        break missingId;
      }

      id = R.id.languageLabel;
      TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      id = R.id.languageSelector;
      LinearLayout languageSelector = ViewBindings.findChildViewById(rootView, id);
      if (languageSelector == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logoutContainer;
      LinearLayout logoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoutContainer == null) {
        break missingId;
      }

      id = R.id.manageSubscriptionButton;
      FrameLayout manageSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.myAdsContainer;
      LinearLayout myAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (myAdsContainer == null) {
        break missingId;
      }

      id = R.id.registerButton;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.savedSearchContainer;
      LinearLayout savedSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (savedSearchContainer == null) {
        break missingId;
      }

      id = R.id.savedSearchSeparator;
      View savedSearchSeparator = ViewBindings.findChildViewById(rootView, id);
      if (savedSearchSeparator == null) {
        break missingId;
      }

      // The root is cast and not looked up, and this happens partway through the sequence. With a
      // root that is not a ScrollView, any missing view earlier in the list still produces the
      // missing-view error, and only after those checks pass does this cast throw a
      // ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.subscriptionBanner;
      ConstraintLayout subscriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBanner == null) {
        break missingId;
      }

      id = R.id.subscriptionButton;
      TextView subscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      id = R.id.subscriptionButtonIcon;
      ImageView subscriptionButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButtonIcon == null) {
        break missingId;
      }

      id = R.id.subscriptionButtonLabel;
      TextView subscriptionButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButtonLabel == null) {
        break missingId;
      }

      id = R.id.subscriptionContainer;
      ConstraintLayout subscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionContainerSeparator;
      View subscriptionContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainerSeparator == null) {
        break missingId;
      }

      id = R.id.subscriptionDescription;
      TextView subscriptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionImage;
      ImageView subscriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImage == null) {
        break missingId;
      }

      id = R.id.subscriptionTitle;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // This is read as a TextView here, so the id must belong to a text view in this layout,
      // whatever widget other layouts use for the same id.
      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root is cast again for the first argument; it is the same object as scrollView, which
      // is passed separately further down the list.
      return new FragmentProfileBinding((ScrollView) rootView, accountContainer,
          accountOfflineContainer, appConnection, appLanguage, appVersion, arrow, btnInsertionRules,
          btnPrivacyPolicy, btnTermsAndConditions, container, editButton, favoritesContainer,
          favoritesSeparator, frenchSelection, germanSelection, italianSelection, language,
          languageContainer, languageIcon, languageLabel, languageSelector, loginButton,
          logoutContainer, manageSubscriptionButton, myAdsContainer, registerButton,
          savedSearchContainer, savedSearchSeparator, scrollView, subscriptionBanner,
          subscriptionButton, subscriptionButtonIcon, subscriptionButtonLabel, subscriptionContainer,
          subscriptionContainerSeparator, subscriptionDescription, subscriptionImage,
          subscriptionTitle, userEmail, username);
    }
    // getResourceName turns the remembered numeric id into its resource name. For example, if
    // loginButton is absent, the exception message ends with that id's name, and the views after
    // it are never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
