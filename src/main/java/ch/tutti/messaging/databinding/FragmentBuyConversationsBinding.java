package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.messaging.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding for the {@code fragment_buy_conversations.xml} layout.
 * <p>
 * The layout contains a loading indicator, an empty state, a connection error icon,
 * and a {@link RecyclerView}.
 */
public final class FragmentBuyConversationsBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView connectionErrorIcon;

  @NonNull public final ConstraintLayout emptyMessages;

  @NonNull public final TextView emptyMessagesBody;

  @NonNull public final TextView emptyMessagesTitle;

  @NonNull public final CircularProgressIndicator loadingIndicator;

  @NonNull public final RecyclerView recyclerView;

  private FragmentBuyConversationsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView connectionErrorIcon, @NonNull ConstraintLayout emptyMessages,
      @NonNull TextView emptyMessagesBody, @NonNull TextView emptyMessagesTitle,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.connectionErrorIcon = connectionErrorIcon;
    this.emptyMessages = emptyMessages;
    this.emptyMessagesBody = emptyMessagesBody;
    this.emptyMessagesTitle = emptyMessagesTitle;
    this.loadingIndicator = loadingIndicator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentBuyConversationsBinding} without attaching it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static FragmentBuyConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link FragmentBuyConversationsBinding} and optionally attaches it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @param parent The parent to attach the inflated view to, or {@code null} if none.
   * @param attachToParent Whether the inflated view should be attached to {@code parent}.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static FragmentBuyConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_buy_conversations, parent, false);
    // Attaching after inflation means the returned binding always wraps the layout root, whatever
    // parent is given.
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view hierarchy to {@link FragmentBuyConversationsBinding}.
   *
   * @param rootView The root view previously inflated with {@link #inflate(LayoutInflater)}.
   * @return A non-null binding wrapping {@code rootView}.
   * @throws NullPointerException if required child views are missing.
   */
  @NonNull
  public static FragmentBuyConversationsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here before searching, so the error after the block can name
    // exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.connectionErrorIcon;
      ImageView connectionErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorIcon == null) {
        break missingId;
      }

      id = R.id.emptyMessages;
      ConstraintLayout emptyMessages = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessages == null) {
        break missingId;
      }

      id = R.id.emptyMessagesBody;
      TextView emptyMessagesBody = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessagesBody == null) {
        break missingId;
      }

      id = R.id.emptyMessagesTitle;
      TextView emptyMessagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessagesTitle == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      // The generic lookup infers its return type from this variable, so a layout element of
      // another type fails with ClassCastException, not with a null result.
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // This ID is the snake_case recycler_view, unlike the camelCase IDs around it; the field
      // name does not follow the ID spelling.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached once all six children are found, so every public field of the binding is
      // non-null.
      return new FragmentBuyConversationsBinding((FrameLayout) rootView, connectionErrorIcon,
          emptyMessages, emptyMessagesBody, emptyMessagesTitle, loadingIndicator, recyclerView);
    }
    // Resolving the resource name can itself throw if the ID is unknown to the resources of
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
