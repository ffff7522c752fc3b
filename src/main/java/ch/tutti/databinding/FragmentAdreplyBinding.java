/*
 * Builds a typed holder of view references for the ad-reply form from an already inflated view
 * tree whose root is a CoordinatorLayout. The static bind method looks each required child up by
 * id in a fixed order and stops at the first one it cannot find. On success, the private
 * constructor stores every reference in a public final field, and getRoot returns the root. The
 * nested loaderContainer view is handed to LoaderContainerBinding.bind, so its own required child
 * is checked as part of the same call. A missing view ends in a NullPointerException that names
 * the resource id.
 */
package ch.tutti.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private, so every field is set exactly
 * once from one view tree.
 */
public final class FragmentAdreplyBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to CoordinatorLayout; getRoot hands it
   * back unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout carForYouInfo;

  @NonNull
  public final TextView carForYouInfoText;

  /**
   * This holds the root view itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Switch copySwitch;

  /**
   * This is a nested binding rather than a plain view, so callers reach the loader's contents
   * through its fields, for example loaderContainer.loadingContainer.
   */
  @NonNull
  public final LoaderContainerBinding loaderContainer;

  @NonNull
  public final TextInputEditText messageBody;

  @NonNull
  public final AppCompatTextView recipientLabel;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final TextView termsAndConditionsInfo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText userContactPhone;

  @NonNull
  public final TextInputEditText userEmail;

  @NonNull
  public final TextInputLayout userEmailLayout;

  @NonNull
  public final TextInputLayout userMessageLayout;

  @NonNull
  public final TextInputEditText userName;

  @NonNull
  public final AppCompatTextView userNameInfoLabel;

  @NonNull
  public final TextInputLayout userPhoneLayout;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * It only stores references and does no lookups or checks, so any caller other than bind would
   * have to supply non-null views itself.
   */
  private FragmentAdreplyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout carForYouInfo, @NonNull TextView carForYouInfoText,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Switch copySwitch,
      @NonNull LoaderContainerBinding loaderContainer, @NonNull TextInputEditText messageBody,
      @NonNull AppCompatTextView recipientLabel, @NonNull MaterialButton sendButton,
      @NonNull TextView termsAndConditionsInfo, @NonNull Toolbar toolbar,
      @NonNull EditText userContactPhone, @NonNull TextInputEditText userEmail,
      @NonNull TextInputLayout userEmailLayout, @NonNull TextInputLayout userMessageLayout,
      @NonNull TextInputEditText userName, @NonNull AppCompatTextView userNameInfoLabel,
      @NonNull TextInputLayout userPhoneLayout, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.carForYouInfo = carForYouInfo;
    this.carForYouInfoText = carForYouInfoText;
    this.coordinatorLayout = coordinatorLayout;
    this.copySwitch = copySwitch;
    this.loaderContainer = loaderContainer;
    this.messageBody = messageBody;
    this.recipientLabel = recipientLabel;
    this.sendButton = sendButton;
    this.termsAndConditionsInfo = termsAndConditionsInfo;
    this.toolbar = toolbar;
    this.userContactPhone = userContactPhone;
    this.userEmail = userEmail;
    this.userEmailLayout = userEmailLayout;
    this.userMessageLayout = userMessageLayout;
    this.userName = userName;
    this.userNameInfoLabel = userNameInfoLabel;
    this.userPhoneLayout = userPhoneLayout;
    this.usernameLayout = usernameLayout;
  }

  /**
   * It returns the root of the tree this binding was built from, and that is the view a fragment
   * would hand back as its content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, whose generic return type is assigned
   * straight to the declared widget type. A view that has the right id but the wrong class
   * therefore fails with a ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public static FragmentAdreplyBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup sets id before it breaks out of this labelled block, so when control
    // falls through to the code after it, id still holds the id that was not found. Only the
    // success path returns from inside the block.
    missingId: {
      id = R.id.carForYouInfo;
      LinearLayout carForYouInfo = ViewBindings.findChildViewById(rootView, id);
      if (carForYouInfo == null) {
        break missingId;
      }

      id = R.id.carForYouInfoText;
      TextView carForYouInfoText = ViewBindings.findChildViewById(rootView, id);
      if (carForYouInfoText == null) {
        break missingId;
      }

      // The root is cast and not searched for, and this happens after the first two lookups. If
      // the root is not a CoordinatorLayout, a missing carForYouInfo or carForYouInfoText still
      // produces the missing-view error first, and only after that does the cast throw a
      // ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.copySwitch;
      Switch copySwitch = ViewBindings.findChildViewById(rootView, id);
      if (copySwitch == null) {
        break missingId;
      }

      id = R.id.loaderContainer;
      // It is looked up as a plain View because LoaderContainerBinding.bind casts it itself. That
      // call throws if the view is not a FrameLayout or lacks its own progressBar child.
      View loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }
      LoaderContainerBinding binding_loaderContainer = LoaderContainerBinding.bind(loaderContainer);

      id = R.id.messageBody;
      TextInputEditText messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.recipientLabel;
      AppCompatTextView recipientLabel = ViewBindings.findChildViewById(rootView, id);
      if (recipientLabel == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsInfo;
      TextView termsAndConditionsInfo = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userContactPhone;
      EditText userContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (userContactPhone == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextInputEditText userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userEmailLayout;
      TextInputLayout userEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (userEmailLayout == null) {
        break missingId;
      }

      id = R.id.userMessageLayout;
      TextInputLayout userMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (userMessageLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      TextInputEditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameInfoLabel;
      AppCompatTextView userNameInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (userNameInfoLabel == null) {
        break missingId;
      }

      id = R.id.userPhoneLayout;
      TextInputLayout userPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneLayout == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor; this gives the same object that is
      // already stored in coordinatorLayout.
      return new FragmentAdreplyBinding((CoordinatorLayout) rootView, carForYouInfo,
          carForYouInfoText, coordinatorLayout, copySwitch, binding_loaderContainer, messageBody,
          recipientLabel, sendButton, termsAndConditionsInfo, toolbar, userContactPhone, userEmail,
          userEmailLayout, userMessageLayout, userName, userNameInfoLabel, userPhoneLayout,
          usernameLayout);
    }
    // getResourceName turns the numeric id back into its resource name. For example, if copySwitch
    // was the first view missing, the message ends with the name of R.id.copySwitch, and any views
    // after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
