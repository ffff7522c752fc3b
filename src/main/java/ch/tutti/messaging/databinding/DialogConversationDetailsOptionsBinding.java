package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

import com.google.android.material.button.MaterialButton;

/**
 * View binding for {@code dialog_conversation_details_options.xml}.
 * <p>
 * This layout contains:
 * State containers:
 *   {@code layoutDefault}, {@code layoutLoading}, {@code layoutSuccess}, {@code layoutError}
 * Action buttons:
 *   Report ({@code btnReportConversation}), Block ({@code btnBlock}), Unblock ({@code btnUnblock}),
 *   View profile ({@code btnViewProfile}), Delete ({@code btnDeleteConversation}), Close ({@code btnClose}).
 * Loading/success/error content views and a retry button.
 */
public final class DialogConversationDetailsOptionsBinding implements ViewBinding {
  /**
   * The root is not listed among the looked-up IDs; it is taken directly from the inflated view.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final MaterialButton btnBlock;

  @NonNull public final MaterialButton btnClose;

  @NonNull public final MaterialButton btnDeleteConversation;

  @NonNull public final MaterialButton btnReportConversation;

  @NonNull public final MaterialButton btnUnblock;

  @NonNull public final MaterialButton btnViewProfile;

  @NonNull public final TextView errorText;

  @NonNull public final TextView errorTitle;

  @NonNull public final LinearLayout layoutBottom;

  @NonNull public final LinearLayout layoutDefault;

  @NonNull public final LinearLayout layoutError;

  @NonNull public final LinearLayout layoutLoading;

  @NonNull public final LinearLayout layoutSuccess;

  @NonNull public final TextView loadingText;

  @NonNull public final MaterialButton retryButton;

  @NonNull public final TextView successText;

  private DialogConversationDetailsOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnBlock, @NonNull MaterialButton btnClose,
      @NonNull MaterialButton btnDeleteConversation, @NonNull MaterialButton btnReportConversation,
      @NonNull MaterialButton btnUnblock, @NonNull MaterialButton btnViewProfile,
      @NonNull TextView errorText, @NonNull TextView errorTitle,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutDefault,
      @NonNull LinearLayout layoutError, @NonNull LinearLayout layoutLoading,
      @NonNull LinearLayout layoutSuccess, @NonNull TextView loadingText,
      @NonNull MaterialButton retryButton, @NonNull TextView successText) {
    this.rootView = rootView;
    this.btnBlock = btnBlock;
    this.btnClose = btnClose;
    this.btnDeleteConversation = btnDeleteConversation;
    this.btnReportConversation = btnReportConversation;
    this.btnUnblock = btnUnblock;
    this.btnViewProfile = btnViewProfile;
    this.errorText = errorText;
    this.errorTitle = errorTitle;
    this.layoutBottom = layoutBottom;
    this.layoutDefault = layoutDefault;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.layoutSuccess = layoutSuccess;
    this.loadingText = loadingText;
    this.retryButton = retryButton;
    this.successText = successText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link DialogConversationDetailsOptionsBinding} without attaching it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @return A non-null binding wrapping the inflated dialog root.
   */
  @NonNull
  public static DialogConversationDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link DialogConversationDetailsOptionsBinding} and optionally attaches it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @param parent The parent to attach the inflated view to, or {@code null} if none.
   * @param attachToParent Whether the inflated view should be attached to {@code parent}.
   * @return A non-null binding wrapping the inflated dialog root.
   */
  @NonNull
  public static DialogConversationDetailsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_conversation_details_options, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view hierarchy to
   * {@link DialogConversationDetailsOptionsBinding}.
   *
   * @param rootView The root view previously inflated with {@link #inflate(LayoutInflater)}.
   * @return A non-null binding wrapping {@code rootView}.
   * @throws NullPointerException if required child views are missing.
   */
  @NonNull
  public static DialogConversationDetailsOptionsBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so that the first missing view, and only that one, is named in the
    // exception.
    int id;
    // Every view is checked in turn; the first null leaves the block, so any missing ID stops
    // binding before a partial binding can be built.
    missingId: {
      // Lookups run in alphabetical order of ID; the order changes only which missing view gets
      // reported first when several are absent.
      id = R.id.btnBlock;
      MaterialButton btnBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock == null) {
        break missingId;
      }

      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDeleteConversation;
      MaterialButton btnDeleteConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteConversation == null) {
        break missingId;
      }

      id = R.id.btnReportConversation;
      MaterialButton btnReportConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnReportConversation == null) {
        break missingId;
      }

      id = R.id.btnUnblock;
      MaterialButton btnUnblock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnblock == null) {
        break missingId;
      }

      id = R.id.btnViewProfile;
      MaterialButton btnViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnViewProfile == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutDefault;
      LinearLayout layoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      id = R.id.layoutError;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layoutSuccess;
      LinearLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.successText;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters exactly, because many of them share
      // the same type and a swap would still compile.
      return new DialogConversationDetailsOptionsBinding((LinearLayout) rootView, btnBlock,
          btnClose, btnDeleteConversation, btnReportConversation, btnUnblock, btnViewProfile,
          errorText, errorTitle, layoutBottom, layoutDefault, layoutError, layoutLoading,
          layoutSuccess, loadingText, retryButton, successText);
    }
    // Reached only through a break, and then id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
