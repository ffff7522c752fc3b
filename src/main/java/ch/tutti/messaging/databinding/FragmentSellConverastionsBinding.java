/*
 * Binds the fragment_sell_converastions layout, whose root is a FrameLayout, to six typed
 * descendant views. inflate builds the tree and passes its root to bind. bind looks up each id in
 * turn and throws a NullPointerException naming the first one it cannot find, so any instance it
 * returns holds all six views.
 */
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
 * The constructor is private and only bind calls it, so every field here was resolved below the
 * same root.
 */
public final class FragmentSellConverastionsBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns that type and bind needs a FrameLayout argument.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView connectionErrorIcon;

  @NonNull
  public final ConstraintLayout emptyMessages;

  @NonNull
  public final TextView emptyMessagesBody;

  @NonNull
  public final TextView emptyMessagesTitle;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSellConverastionsBinding(@NonNull FrameLayout rootView,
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

  @NonNull
  public static FragmentSellConverastionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellConverastionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the parent, comes back. The parent
    // only provides LayoutParams and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sell_converastions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout whose descendants carry all six ids. It is cast only after
   * every lookup succeeds, so a missing view is reported before a wrong root type.
   */
  @NonNull
  public static FragmentSellConverastionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so that, on a break, it names the view that failed. Only
      // the first absent id is reported even if several are absent.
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
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The lookup uses R.id.recycler_view, which is spelled differently from the field
      // recyclerView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when no lookup returned null. The FrameLayout cast throws ClassCastException
      // for any other root type.
      return new FragmentSellConverastionsBinding((FrameLayout) rootView, connectionErrorIcon,
          emptyMessages, emptyMessagesBody, emptyMessagesTitle, loadingIndicator, recyclerView);
    }
    // Turns the numeric id into its full package:id/entry name for the message; this call throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
