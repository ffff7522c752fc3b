/*
 * Binds the promote-details layout to typed view references. inflate builds the view tree from the
 * layout resource and hands its root to bind, which looks up fifteen child views by id and packs
 * them with the root into one holder. bind can also be called directly on a view inflated
 * elsewhere. Callers reach the root through getRoot and the children through the public final
 * fields, which the private constructor sets once and which never change afterwards.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPromoteDetailsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and handed out only through getRoot; it must be a
   * LinearLayout because bind casts to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promoteBody;

  @NonNull
  public final LinearLayout promoteBullets;

  @NonNull
  public final LinearLayout promoteChildrenGroup;

  @NonNull
  public final ImageView promoteHeader;

  @NonNull
  public final TextView promoteSubtitle;

  @NonNull
  public final TextView promoteTitle;

  @NonNull
  public final Button sendVoucherButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar submitProgressBar;

  @NonNull
  public final AppCompatTextView voucherApplied;

  @NonNull
  public final ConstraintLayout voucherHolder;

  @NonNull
  public final TextInputEditText voucherInput;

  @NonNull
  public final TextInputLayout voucherInputLayout;

  @NonNull
  public final TextView voucherLabel;

  @NonNull
  public final ProgressBar voucherProgressBar;

  /**
   * Only bind calls this, so every instance holds views that were all found under the same root;
   * the arguments are stored as given, with no lookup or check of their own.
   */
  private FragmentPromoteDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView promoteBody, @NonNull LinearLayout promoteBullets,
      @NonNull LinearLayout promoteChildrenGroup, @NonNull ImageView promoteHeader,
      @NonNull TextView promoteSubtitle, @NonNull TextView promoteTitle,
      @NonNull Button sendVoucherButton, @NonNull Button submitButton,
      @NonNull ProgressBar submitProgressBar, @NonNull AppCompatTextView voucherApplied,
      @NonNull ConstraintLayout voucherHolder, @NonNull TextInputEditText voucherInput,
      @NonNull TextInputLayout voucherInputLayout, @NonNull TextView voucherLabel,
      @NonNull ProgressBar voucherProgressBar) {
    this.rootView = rootView;
    this.promoteBody = promoteBody;
    this.promoteBullets = promoteBullets;
    this.promoteChildrenGroup = promoteChildrenGroup;
    this.promoteHeader = promoteHeader;
    this.promoteSubtitle = promoteSubtitle;
    this.promoteTitle = promoteTitle;
    this.sendVoucherButton = sendVoucherButton;
    this.submitButton = submitButton;
    this.submitProgressBar = submitProgressBar;
    this.voucherApplied = voucherApplied;
    this.voucherHolder = voucherHolder;
    this.voucherInput = voucherInput;
    this.voucherInputLayout = voucherInputLayout;
    this.voucherLabel = voucherLabel;
    this.voucherProgressBar = voucherProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call, typed as LinearLayout rather than the plain
    // View that the ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static FragmentPromoteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; without a parent the root's
    // layout_ attributes are not applied, so the caller adds the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here so that the returned view is the layout's own root rather than
    // the parent; the parent is still passed so the inflater can build layout params that suit it.
    View root = inflater.inflate(R.layout.fragment_promote_details, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly; a null parent throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child view is only reported once the root already
    // sits in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPromoteDetailsBinding bind(@NonNull View rootView) {
    // Each required child view is checked in turn; the first one missing is reported.
    int id;
    // The labeled block lets any failed lookup break straight to the throw below, skipping the
    // constructor, while id keeps the value of the lookup that failed.
    missingId: {
      id = R.id.promoteBody;
      // findChildViewById searches the views inside rootView and returns null when no view has
      // this id or rootView is not a ViewGroup.
      TextView promoteBody = ViewBindings.findChildViewById(rootView, id);
      if (promoteBody == null) {
        break missingId;
      }

      id = R.id.promoteBullets;
      LinearLayout promoteBullets = ViewBindings.findChildViewById(rootView, id);
      if (promoteBullets == null) {
        break missingId;
      }

      id = R.id.promoteChildrenGroup;
      LinearLayout promoteChildrenGroup = ViewBindings.findChildViewById(rootView, id);
      if (promoteChildrenGroup == null) {
        break missingId;
      }

      id = R.id.promoteHeader;
      ImageView promoteHeader = ViewBindings.findChildViewById(rootView, id);
      if (promoteHeader == null) {
        break missingId;
      }

      id = R.id.promoteSubtitle;
      TextView promoteSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoteSubtitle == null) {
        break missingId;
      }

      id = R.id.promoteTitle;
      TextView promoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoteTitle == null) {
        break missingId;
      }

      id = R.id.sendVoucherButton;
      Button sendVoucherButton = ViewBindings.findChildViewById(rootView, id);
      if (sendVoucherButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submitProgressBar;
      ProgressBar submitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (submitProgressBar == null) {
        break missingId;
      }

      id = R.id.voucherApplied;
      AppCompatTextView voucherApplied = ViewBindings.findChildViewById(rootView, id);
      if (voucherApplied == null) {
        break missingId;
      }

      id = R.id.voucherHolder;
      ConstraintLayout voucherHolder = ViewBindings.findChildViewById(rootView, id);
      if (voucherHolder == null) {
        break missingId;
      }

      id = R.id.voucherInput;
      TextInputEditText voucherInput = ViewBindings.findChildViewById(rootView, id);
      if (voucherInput == null) {
        break missingId;
      }

      id = R.id.voucherInputLayout;
      TextInputLayout voucherInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherInputLayout == null) {
        break missingId;
      }

      id = R.id.voucherLabel;
      TextView voucherLabel = ViewBindings.findChildViewById(rootView, id);
      if (voucherLabel == null) {
        break missingId;
      }

      id = R.id.voucherProgressBar;
      ProgressBar voucherProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (voucherProgressBar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast still throws ClassCastException if
      // the view passed to bind is not a LinearLayout.
      return new FragmentPromoteDetailsBinding((LinearLayout) rootView, promoteBody, promoteBullets,
          promoteChildrenGroup, promoteHeader, promoteSubtitle, promoteTitle, sendVoucherButton,
          submitButton, submitProgressBar, voucherApplied, voucherHolder, voucherInput,
          voucherInputLayout, voucherLabel, voucherProgressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // promoteBody and promoteBullets are found but promoteChildrenGroup is not, id still holds
    // R.id.promoteChildrenGroup and the message ends with <package>:id/promoteChildrenGroup.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
