/*
 * Binds the standard quick-reply item layout, a single TextView that serves as both root and
 * quickReplyItem. inflate creates it without attaching, optionally adds it to parent, then passes
 * it to bind.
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

public final class DialogQuickReplyItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView quickReplyItem;

  private DialogQuickReplyItemBinding(@NonNull TextView rootView,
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
  public static DialogQuickReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the new TextView itself. With true it would return parent, a
    // ViewGroup, and the TextView cast in bind would then fail.
    View root = inflater.inflate(R.layout.dialog_quick_reply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickReplyItemBinding bind(@NonNull View rootView) {
    // Guards the annotated parameter at runtime, because a null root would otherwise reach the
    // constructor unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView quickReplyItem = (TextView) rootView;

    return new DialogQuickReplyItemBinding((TextView) rootView, quickReplyItem);
  }
}
