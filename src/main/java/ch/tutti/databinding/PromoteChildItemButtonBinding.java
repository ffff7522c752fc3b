/*
 * Holds typed references to the views of the promote_child_item_button layout: a ConstraintLayout
 * root with a guideline, a radio button and price, subtitle and title text views. Callers either
 * inflate the layout through one of the two inflate methods or pass an existing view to bind. Both
 * paths end in bind, which looks up every required child by id and only then calls the private
 * constructor, so each public field is set once and is never null.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class PromoteChildItemButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView promoteProductPrice;

  @NonNull
  public final AppCompatRadioButton promoteProductRadio;

  @NonNull
  public final TextView promoteProductSubtitle;

  @NonNull
  public final TextView promoteProductTitle;

  private PromoteChildItemButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView promoteProductPrice,
      @NonNull AppCompatRadioButton promoteProductRadio,
      @NonNull TextView promoteProductSubtitle, @NonNull TextView promoteProductTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.promoteProductPrice = promoteProductPrice;
    this.promoteProductRadio = promoteProductRadio;
    this.promoteProductSubtitle = promoteProductSubtitle;
    this.promoteProductTitle = promoteProductTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteChildItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteChildItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the view. Adding is left to the next step, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.promote_child_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteChildItemButtonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failed lookup can report it.
    int id;
    // Each lookup sets id before it searches, so breaking out of this labeled block leaves id
    // naming the first child, in this order, that was not found. For example, if guideline is
    // found but promoteProductPrice is not, the three remaining lookups never run and the error
    // names promoteProductPrice.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.promoteProductPrice;
      TextView promoteProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductPrice == null) {
        break missingId;
      }

      id = R.id.promoteProductRadio;
      AppCompatRadioButton promoteProductRadio = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductRadio == null) {
        break missingId;
      }

      id = R.id.promoteProductSubtitle;
      TextView promoteProductSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductSubtitle == null) {
        break missingId;
      }

      id = R.id.promoteProductTitle;
      TextView promoteProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoteProductTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all five children exist.
      return new PromoteChildItemButtonBinding((ConstraintLayout) rootView, guideline,
          promoteProductPrice, promoteProductRadio, promoteProductSubtitle, promoteProductTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
