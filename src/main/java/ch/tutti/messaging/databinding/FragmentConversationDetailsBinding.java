/*
 * Wraps the view tree inflated from the fragment_conversation_details layout in one object whose
 * public final fields give typed access to twenty-nine of its descendant views. Both inflate
 * overloads build the tree with attachToRoot false, add it to the parent by hand only when asked,
 * and pass the root to bind. bind resolves every id in a fixed order and stops at the first view
 * it cannot find, throwing with that resource's name. A returned instance therefore never holds a
 * null view.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;
import ch.tutti.messaging.ui.common.TextInputEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * The constructor is private, so instances come only from bind; holding one means every field was
 * found under the root it was built from.
 */
public final class FragmentConversationDetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it by casting its argument to LinearLayout, so a root
   * of any other type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once from the matching lookup in bind, so bind's null checks
   * guarantee it is non-null.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final MaterialCardView compressionFailedCard;

  @NonNull
  public final TextView compressionFailedText;

  @NonNull
  public final ImageView connectionErrorIcon;

  @NonNull
  public final ConstraintLayout conversationItem;

  @NonNull
  public final MaterialCardView imageUploadFailedCard;

  @NonNull
  public final TextView imageUploadFailedText;

  @NonNull
  public final ConstraintLayout inactiveItem;

  @NonNull
  public final ImageView inactiveItemPhoto;

  @NonNull
  public final TextView inactiveItemSubtitle;

  @NonNull
  public final TextView inactiveItemTitle;

  @NonNull
  public final AppCompatImageView itemArrow;

  @NonNull
  public final ImageView itemPhoto;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final CircularProgressIndicator messageSendingProgress;

  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final MaterialButton retryImageUpload;

  @NonNull
  public final FloatingActionButton sendBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton unblockBtn;

  @NonNull
  public final CircularProgressIndicator unblockingProgress;

  @NonNull
  public final FloatingActionButton uploadImage;

  @NonNull
  public final CircularProgressIndicator uploadProgress;

  @NonNull
  public final TextView userBlockedYou;

  @NonNull
  public final TextInputEditText userInput;

  @NonNull
  public final TextView youBlocked;

  /**
   * Stores the already resolved views without checking them. The parameter order must match the
   * argument list in bind: eight parameters are TextViews, so swapping two of them would still
   * compile.
   */
  private FragmentConversationDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout bottomLayout,
      @NonNull MaterialCardView compressionFailedCard, @NonNull TextView compressionFailedText,
      @NonNull ImageView connectionErrorIcon, @NonNull ConstraintLayout conversationItem,
      @NonNull MaterialCardView imageUploadFailedCard, @NonNull TextView imageUploadFailedText,
      @NonNull ConstraintLayout inactiveItem, @NonNull ImageView inactiveItemPhoto,
      @NonNull TextView inactiveItemSubtitle, @NonNull TextView inactiveItemTitle,
      @NonNull AppCompatImageView itemArrow, @NonNull ImageView itemPhoto,
      @NonNull TextView itemPrice, @NonNull TextView itemTitle,
      @NonNull CircularProgressIndicator loadingIndicator,
      @NonNull CircularProgressIndicator messageSendingProgress, @NonNull RecyclerView messages,
      @NonNull MaterialButton retryImageUpload, @NonNull FloatingActionButton sendBtn,
      @NonNull Toolbar toolbar, @NonNull MaterialButton unblockBtn,
      @NonNull CircularProgressIndicator unblockingProgress,
      @NonNull FloatingActionButton uploadImage, @NonNull CircularProgressIndicator uploadProgress,
      @NonNull TextView userBlockedYou, @NonNull TextInputEditText userInput,
      @NonNull TextView youBlocked) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomLayout = bottomLayout;
    this.compressionFailedCard = compressionFailedCard;
    this.compressionFailedText = compressionFailedText;
    this.connectionErrorIcon = connectionErrorIcon;
    this.conversationItem = conversationItem;
    this.imageUploadFailedCard = imageUploadFailedCard;
    this.imageUploadFailedText = imageUploadFailedText;
    this.inactiveItem = inactiveItem;
    this.inactiveItemPhoto = inactiveItemPhoto;
    this.inactiveItemSubtitle = inactiveItemSubtitle;
    this.inactiveItemTitle = inactiveItemTitle;
    this.itemArrow = itemArrow;
    this.itemPhoto = itemPhoto;
    this.itemPrice = itemPrice;
    this.itemTitle = itemTitle;
    this.loadingIndicator = loadingIndicator;
    this.messageSendingProgress = messageSendingProgress;
    this.messages = messages;
    this.retryImageUpload = retryImageUpload;
    this.sendBtn = sendBtn;
    this.toolbar = toolbar;
    this.unblockBtn = unblockBtn;
    this.unblockingProgress = unblockingProgress;
    this.uploadImage = uploadImage;
    this.uploadProgress = uploadProgress;
    this.userBlockedYou = userBlockedYou;
    this.userInput = userInput;
    this.youBlocked = youBlocked;
  }

  /**
   * Returns the same LinearLayout that bind received, which the caller adds to a hierarchy when
   * inflating without attaching.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root is not attached and its layout_ attributes produce no
   * LayoutParams; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentConversationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so inflate returns the layout's own root
    // rather than the parent, and that root is what bind needs. A non-null parent still supplies
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_conversation_details, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a lookup fails the root is already in parent when the
    // exception propagates.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all the required ids. ViewBindings.findChildViewById
   * searches only below rootView, never rootView itself.
   */
  @NonNull
  public static FragmentConversationDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The block ends in a return, so the code after it runs only through a break.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if appbar and toolbar are both absent, the break happens at appbar and only that
      // name is reported.
      id = R.id.appbar;
      // The generic lookup result is cast to AppBarLayout on assignment. A view with this id but
      // another type therefore throws ClassCastException instead of taking the break.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.compressionFailedCard;
      MaterialCardView compressionFailedCard = ViewBindings.findChildViewById(rootView, id);
      if (compressionFailedCard == null) {
        break missingId;
      }

      id = R.id.compressionFailedText;
      TextView compressionFailedText = ViewBindings.findChildViewById(rootView, id);
      if (compressionFailedText == null) {
        break missingId;
      }

      id = R.id.connectionErrorIcon;
      ImageView connectionErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorIcon == null) {
        break missingId;
      }

      id = R.id.conversationItem;
      ConstraintLayout conversationItem = ViewBindings.findChildViewById(rootView, id);
      if (conversationItem == null) {
        break missingId;
      }

      id = R.id.imageUploadFailedCard;
      MaterialCardView imageUploadFailedCard = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadFailedCard == null) {
        break missingId;
      }

      id = R.id.imageUploadFailedText;
      TextView imageUploadFailedText = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadFailedText == null) {
        break missingId;
      }

      id = R.id.inactiveItem;
      ConstraintLayout inactiveItem = ViewBindings.findChildViewById(rootView, id);
      if (inactiveItem == null) {
        break missingId;
      }

      id = R.id.inactiveItemPhoto;
      ImageView inactiveItemPhoto = ViewBindings.findChildViewById(rootView, id);
      if (inactiveItemPhoto == null) {
        break missingId;
      }

      id = R.id.inactiveItemSubtitle;
      TextView inactiveItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (inactiveItemSubtitle == null) {
        break missingId;
      }

      id = R.id.inactiveItemTitle;
      TextView inactiveItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (inactiveItemTitle == null) {
        break missingId;
      }

      id = R.id.itemArrow;
      AppCompatImageView itemArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemArrow == null) {
        break missingId;
      }

      id = R.id.itemPhoto;
      ImageView itemPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemPhoto == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.messageSendingProgress;
      CircularProgressIndicator messageSendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (messageSendingProgress == null) {
        break missingId;
      }

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.retryImageUpload;
      MaterialButton retryImageUpload = ViewBindings.findChildViewById(rootView, id);
      if (retryImageUpload == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      FloatingActionButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unblockBtn;
      MaterialButton unblockBtn = ViewBindings.findChildViewById(rootView, id);
      if (unblockBtn == null) {
        break missingId;
      }

      id = R.id.unblockingProgress;
      CircularProgressIndicator unblockingProgress = ViewBindings.findChildViewById(rootView, id);
      if (unblockingProgress == null) {
        break missingId;
      }

      id = R.id.uploadImage;
      FloatingActionButton uploadImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      id = R.id.uploadProgress;
      CircularProgressIndicator uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.userBlockedYou;
      TextView userBlockedYou = ViewBindings.findChildViewById(rootView, id);
      if (userBlockedYou == null) {
        break missingId;
      }

      id = R.id.userInput;
      // This type is the app's own TextInputEditText from ui.common, so the view with this id must
      // be that class or a subclass for the assignment cast to succeed.
      TextInputEditText userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      id = R.id.youBlocked;
      TextView youBlocked = ViewBindings.findChildViewById(rootView, id);
      if (youBlocked == null) {
        break missingId;
      }

      // Reached only after all twenty-nine lookups return non-null views.
      return new FragmentConversationDetailsBinding((LinearLayout) rootView, appbar, bottomLayout,
          compressionFailedCard, compressionFailedText, connectionErrorIcon, conversationItem,
          imageUploadFailedCard, imageUploadFailedText, inactiveItem, inactiveItemPhoto,
          inactiveItemSubtitle, inactiveItemTitle, itemArrow, itemPhoto, itemPrice, itemTitle,
          loadingIndicator, messageSendingProgress, messages, retryImageUpload, sendBtn, toolbar,
          unblockBtn, unblockingProgress, uploadImage, uploadProgress, userBlockedYou, userInput,
          youBlocked);
    }
    // getResourceName gives the full package:id/entry form, for example a name ending in
    // :id/toolbar, and throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, and no binding object is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
