/*
 * Ties the views of the promote payment options layout to typed fields, so callers reach its
 * single TextView without calling findViewById. Both inflate overloads end in bind. bind looks up
 * every required child and throws, naming the first missing id, or else builds the immutable
 * holder. bind can also take a view that was inflated elsewhere.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

/**
 * @noinspection ALL
 */
public final class IncludePromotePaymentOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promoteWeHelpYou;

  private IncludePromotePaymentOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView promoteWeHelpYou) {
    this.rootView = rootView;
    this.promoteWeHelpYou = promoteWeHelpYou;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePromotePaymentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from parent while the
    // view stays detached. Attaching happens below only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.include_promote_payment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePromotePaymentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePromotePaymentOptionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, named in the error if it is missing.
    int id;
    missingId: {
      id = R.id.promote_we_help_you;
      TextView promoteWeHelpYou = ViewBindings.findChildViewById(rootView, id);
      if (promoteWeHelpYou == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new IncludePromotePaymentOptionsBinding((LinearLayout) rootView, promoteWeHelpYou);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
