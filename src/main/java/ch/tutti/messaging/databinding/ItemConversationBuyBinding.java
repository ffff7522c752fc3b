/*
 * Binds the item_conversation_buy layout, whose LinearLayout root holds eight views found by id,
 * including a RecyclerView nested inside the item. inflate builds the tree and passes its root to
 * bind. bind resolves the ids in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. The binding only holds references and sets nothing on the views.
 */
package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

/**
 * Instances come only from bind through the private constructor, so all eight public fields are
 * non-null.
 */
public final class ItemConversationBuyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * Declared as plain View, so any view type carrying this id is accepted without a narrowing
   * cast.
   */
  @NonNull
  public final View conversationDivider;

  /**
   * Only the reference is held here; the binding sets no adapter or layout manager on this
   * RecyclerView.
   */
  @NonNull
  public final RecyclerView conversations;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final TextView title;

  private ItemConversationBuyBinding(@NonNull LinearLayout rootView, @NonNull ImageView chevron,
      @NonNull View conversationDivider, @NonNull RecyclerView conversations,
      @NonNull ImageView image, @NonNull ConstraintLayout itemContainer, @NonNull TextView message,
      @NonNull ImageView messageIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.conversationDivider = conversationDivider;
    this.conversations = conversations;
    this.image = image;
    this.itemContainer = itemContainer;
    this.message = message;
    this.messageIcon = messageIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout root comes back for bind. When attachToParent is
    // true, the root is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.item_conversation_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose descendants carry every required id. Lookups search only
   * below it, not the root itself.
   */
  @NonNull
  public static ItemConversationBuyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the failed view. For example, if
      // chevron and title are both absent, only chevron is reported.
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.conversationDivider;
      // Because the target type is View, this assignment cannot fail on type; only absence of the
      // id breaks out.
      View conversationDivider = ViewBindings.findChildViewById(rootView, id);
      if (conversationDivider == null) {
        break missingId;
      }

      id = R.id.conversations;
      RecyclerView conversations = ViewBindings.findChildViewById(rootView, id);
      if (conversations == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The lookup uses R.id.item_container while the field is itemContainer. Renaming the id in
      // the layout means changing this line; R.id.message_icon below follows the same pattern.
      id = R.id.item_container;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The LinearLayout cast of rootView throws
      // ClassCastException for any other root type.
      return new ItemConversationBuyBinding((LinearLayout) rootView, chevron, conversationDivider,
          conversations, image, itemContainer, message, messageIcon, title);
    }
    // getResourceName turns the failed id into its package:id/entry name for the message, and the
    // failure is thrown as a NullPointerException with no binding created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
