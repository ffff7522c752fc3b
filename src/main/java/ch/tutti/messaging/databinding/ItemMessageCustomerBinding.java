/*
 * Binds a chat message row whose root is a LinearLayout to typed references of its message text,
 * image, time and notice views. The inflate overloads inflate the layout and funnel into bind,
 * which can also be called on a root inflated elsewhere. bind resolves the eight children in a
 * fixed order and builds the immutable binding only after every lookup succeeds. The first absent
 * ID ends the search and is reported in a NullPointerException.
 */
package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

public final class ItemMessageCustomerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the only held view not found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageMessage;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout noticeContainer;

  @NonNull
  public final TextView noticeCtaLabel;

  @NonNull
  public final TextView noticeIcon;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeAndNoticeContainer;

  private ItemMessageCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageMessage, @NonNull TextView message,
      @NonNull LinearLayout noticeContainer, @NonNull TextView noticeCtaLabel,
      @NonNull TextView noticeIcon, @NonNull TextView noticeTitle, @NonNull TextView time,
      @NonNull LinearLayout timeAndNoticeContainer) {
    this.rootView = rootView;
    this.imageMessage = imageMessage;
    this.message = message;
    this.noticeContainer = noticeContainer;
    this.noticeCtaLabel = noticeCtaLabel;
    this.noticeIcon = noticeIcon;
    this.noticeTitle = noticeTitle;
    this.time = time;
    this.timeAndNoticeContainer = timeAndNoticeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated standalone and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root instead of the parent; attaching
    // it by hand afterwards gives the same end result as letting the inflater attach it.
    View root = inflater.inflate(R.layout.item_message_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageCustomerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its ID.
    int id;
    // Each failed lookup breaks out of this block and later children are not searched; because id
    // is set before every lookup, the code after the block reports exactly the child that was
    // missing.
    missingId: {
      id = R.id.imageMessage;
      AppCompatImageView imageMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageMessage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.noticeContainer;
      LinearLayout noticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticeContainer == null) {
        break missingId;
      }

      id = R.id.noticeCtaLabel;
      TextView noticeCtaLabel = ViewBindings.findChildViewById(rootView, id);
      if (noticeCtaLabel == null) {
        break missingId;
      }

      id = R.id.noticeIcon;
      TextView noticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (noticeIcon == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextView noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeAndNoticeContainer;
      LinearLayout timeAndNoticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeAndNoticeContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new ItemMessageCustomerBinding((LinearLayout) rootView, imageMessage, message,
          noticeContainer, noticeCtaLabel, noticeIcon, noticeTitle, time, timeAndNoticeContainer);
    }
    // Resolves the failed ID to its resource name so the exception names the view; e.g. a missing
    // time child yields a message ending in the resource name of R.id.time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
