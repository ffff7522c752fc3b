/*
 * Binds the quick-reply dialog layout. inflate builds the view tree and hands it to bind. bind
 * looks up the one required child container and wraps it, with the root, in a holder whose fields
 * are final. If the child is absent, bind throws instead of returning a partial binding.
 */
package ch.tutti.adreply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.adreply.R;

public final class DialogQuickReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout quickRepliesContainer;

  private DialogQuickReplyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout quickRepliesContainer) {
    this.rootView = rootView;
    this.quickRepliesContainer = quickRepliesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the inflated root rather than
    // parent, and parent only supplies layout params. Attaching is done by hand below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickReplyBinding bind(@NonNull View rootView) {
    // Any missing child view ends in a single exception naming its id.
    int id;
    missingId: {
      id = R.id.quickRepliesContainer;
      LinearLayout quickRepliesContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickRepliesContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogQuickReplyBinding((LinearLayout) rootView, quickRepliesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
