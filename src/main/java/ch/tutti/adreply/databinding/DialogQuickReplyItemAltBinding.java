/*
 * Wraps the alternate quick-reply item layout, whose root is itself the TextView. bind therefore
 * needs no child lookup, and the root and quickReplyItem fields hold the same view. inflate
 * creates the view and always routes it through bind.
 */
package ch.tutti.adreply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.tutti.adreply.R;

public final class DialogQuickReplyItemAltBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView quickReplyItem;

  private DialogQuickReplyItemAltBinding(@NonNull TextView rootView,
      @NonNull TextView quickReplyItem) {
    this.rootView = rootView;
    this.quickReplyItem = quickReplyItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickReplyItemAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickReplyItemAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_quick_reply_item_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickReplyItemAltBinding bind(@NonNull View rootView) {
    // The explicit check backs the annotation at runtime; casting null succeeds in Java, so
    // without it a null root would pass both casts and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView quickReplyItem = (TextView) rootView;

    return new DialogQuickReplyItemAltBinding((TextView) rootView, quickReplyItem);
  }
}
