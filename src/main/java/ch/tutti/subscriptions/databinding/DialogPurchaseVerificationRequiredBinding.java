/*
 * Holds typed references to six views of the dialog_purchase_verification_required layout, whose
 * root is a FrameLayout: two buttons, a progress bar, an error message text and two LinearLayouts
 * named verificationInfo and verificationError. inflate builds the view tree from the layout and
 * hands it to bind. bind looks up every view by id and creates the binding only when all six are
 * present, otherwise it throws. Since the fields are final and set once, a binding always refers
 * to the tree it was bound to.
 */
package ch.tutti.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.subscriptions.R;

public final class DialogPurchaseVerificationRequiredBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button retryVerificationBtn;

  @NonNull
  public final Button retryVerificationCloseBtn;

  @NonNull
  public final LinearLayout verificationError;

  @NonNull
  public final TextView verificationErrorMessage;

  @NonNull
  public final LinearLayout verificationInfo;

  @NonNull
  public final ProgressBar verificationProgress;

  /**
   * Private, so bind is the only way to create an instance, and it only calls this after every
   * lookup succeeded.
   */
  private DialogPurchaseVerificationRequiredBinding(@NonNull FrameLayout rootView,
      @NonNull Button retryVerificationBtn, @NonNull Button retryVerificationCloseBtn,
      @NonNull LinearLayout verificationError, @NonNull TextView verificationErrorMessage,
      @NonNull LinearLayout verificationInfo, @NonNull ProgressBar verificationProgress) {
    this.rootView = rootView;
    this.retryVerificationBtn = retryVerificationBtn;
    this.retryVerificationCloseBtn = retryVerificationCloseBtn;
    this.verificationError = verificationError;
    this.verificationErrorMessage = verificationErrorMessage;
    this.verificationInfo = verificationInfo;
    this.verificationProgress = verificationProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseVerificationRequiredBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseVerificationRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking not to attach lets the inflater build layout params for the
    // parent's type; attaching happens just below, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_purchase_verification_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseVerificationRequiredBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails and control leaves the labelled
    // block, id still names the view that was missing; with several missing, the first in this
    // order is reported.
    int id;
    missingId: {
      id = R.id.retryVerificationBtn;
      Button retryVerificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryVerificationBtn == null) {
        break missingId;
      }

      id = R.id.retryVerificationCloseBtn;
      Button retryVerificationCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryVerificationCloseBtn == null) {
        break missingId;
      }

      id = R.id.verificationError;
      LinearLayout verificationError = ViewBindings.findChildViewById(rootView, id);
      if (verificationError == null) {
        break missingId;
      }

      id = R.id.verificationErrorMessage;
      TextView verificationErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (verificationErrorMessage == null) {
        break missingId;
      }

      id = R.id.verificationInfo;
      LinearLayout verificationInfo = ViewBindings.findChildViewById(rootView, id);
      if (verificationInfo == null) {
        break missingId;
      }

      id = R.id.verificationProgress;
      ProgressBar verificationProgress = ViewBindings.findChildViewById(rootView, id);
      if (verificationProgress == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the cast assumes the layout's root is a
      // FrameLayout.
      return new DialogPurchaseVerificationRequiredBinding((FrameLayout) rootView, retryVerificationBtn, retryVerificationCloseBtn, verificationError, verificationErrorMessage, verificationInfo, verificationProgress);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
