/*
 * Holds typed references to the required views of the ad-reply screen so callers avoid repeated id
 * lookups. inflate builds the tree from the layout resource, optionally adds it to a parent, and
 * always hands the root to bind. bind casts the root to a CoordinatorLayout and resolves eighteen
 * children one by one through ViewBindings.findChildViewById. Only when all of them are present
 * does it call the private constructor. The fields are final and set once, so a binding stays tied
 * to the tree it was built from, and a new tree needs a fresh inflate or bind.
 */
package ch.tutti.adreply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.adreply.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAdreplyBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as coordinatorLayout, since bind passes the cast
   * root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Switch copySwitch;

  @NonNull
  public final AppCompatImageView externalPlatformIcon;

  @NonNull
  public final LinearLayout externalPlatformInfo;

  @NonNull
  public final TextView externalPlatformText;

  /**
   * Typed only as View, so callers get no widget-specific methods from this field and must cast if
   * they need them.
   */
  @NonNull
  public final View loaderContainer;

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

  /**
   * userContactPhone is a plain EditText while userEmail and userName are TextInputEditText, so
   * code handling the three input fields cannot treat them as one type.
   */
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
   * Private so instances come only from bind, after every lookup has succeeded. Many parameters
   * share a type, so a swapped argument in the call from bind would still compile; keep the order
   * in step with that call.
   */
  private FragmentAdreplyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Switch copySwitch,
      @NonNull AppCompatImageView externalPlatformIcon,
      @NonNull LinearLayout externalPlatformInfo, @NonNull TextView externalPlatformText,
      @NonNull View loaderContainer, @NonNull TextInputEditText messageBody,
      @NonNull AppCompatTextView recipientLabel, @NonNull MaterialButton sendButton,
      @NonNull TextView termsAndConditionsInfo, @NonNull Toolbar toolbar,
      @NonNull EditText userContactPhone, @NonNull TextInputEditText userEmail,
      @NonNull TextInputLayout userEmailLayout, @NonNull TextInputLayout userMessageLayout,
      @NonNull TextInputEditText userName, @NonNull AppCompatTextView userNameInfoLabel,
      @NonNull TextInputLayout userPhoneLayout, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.copySwitch = copySwitch;
    this.externalPlatformIcon = externalPlatformIcon;
    this.externalPlatformInfo = externalPlatformInfo;
    this.externalPlatformText = externalPlatformText;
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
   * Narrows ViewBinding's View return type to CoordinatorLayout so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdreplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdreplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than parent; bind searches below
    // that root, so getting parent back would make every lookup search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_adreply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdreplyBinding bind(@NonNull View rootView) {
    // Any missing child view ends in a single exception naming its id.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
    // id always holds the resource last tried, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so when several views are absent
      // only the first one in this order is reported. For example, with both toolbar and userEmail
      // absent, the message names toolbar.
      id = R.id.copySwitch;
      // The generic result is cast to the declared type on assignment. A view that has the right
      // id but the wrong class throws ClassCastException rather than breaking out to the
      // missing-id message.
      Switch copySwitch = ViewBindings.findChildViewById(rootView, id);
      if (copySwitch == null) {
        break missingId;
      }

      id = R.id.externalPlatformIcon;
      AppCompatImageView externalPlatformIcon = ViewBindings.findChildViewById(rootView, id);
      if (externalPlatformIcon == null) {
        break missingId;
      }

      id = R.id.externalPlatformInfo;
      LinearLayout externalPlatformInfo = ViewBindings.findChildViewById(rootView, id);
      if (externalPlatformInfo == null) {
        break missingId;
      }

      id = R.id.externalPlatformText;
      TextView externalPlatformText = ViewBindings.findChildViewById(rootView, id);
      if (externalPlatformText == null) {
        break missingId;
      }

      // The resource name uses an underscore while the field is loaderContainer, so renaming
      // either side does not carry over to the other automatically.
      id = R.id.loader_container;
      View loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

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

      // Reached only when all eighteen lookups found a view; rootView is passed twice, once as the
      // root and once as coordinatorLayout.
      return new FragmentAdreplyBinding((CoordinatorLayout) rootView, coordinatorLayout, copySwitch,
          externalPlatformIcon, externalPlatformInfo, externalPlatformText, loaderContainer,
          messageBody, recipientLabel, sendButton, termsAndConditionsInfo, toolbar,
          userContactPhone, userEmail, userEmailLayout, userMessageLayout, userName,
          userNameInfoLabel, userPhoneLayout, usernameLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
