package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ch.tutti.messaging.R;

/**
 * View binding for the {@code activity_conversation_details.xml} layout.
 * <p>
 * This binding contains a single {@link FragmentContainerView} that is also the root view.
 */
public final class ActivityConversationDetailsBinding implements ViewBinding {
  /**
   * Same instance as fragmentContainer; getRoot returns it with the narrower type.
   */
  @NonNull private final FragmentContainerView rootView;

  @NonNull public final FragmentContainerView fragmentContainer;

  private ActivityConversationDetailsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityConversationDetailsBinding} without attaching it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static ActivityConversationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityConversationDetailsBinding} and optionally attaches it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @param parent The parent to attach the inflated view to, or {@code null} if none.
   * @param attachToParent Whether the inflated view should be attached to {@code parent}.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static ActivityConversationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is done
    // separately below, so the view is never added twice.
    View root = inflater.inflate(R.layout.activity_conversation_details, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view hierarchy to {@link ActivityConversationDetailsBinding}.
   *
   * @param rootView The root view previously inflated with {@link #inflate(LayoutInflater)}.
   * @return A non-null binding wrapping {@code rootView}.
   * @throws NullPointerException if {@code rootView} is {@code null}.
   */
  @NonNull
  public static ActivityConversationDetailsBinding bind(@NonNull View rootView) {
    // Kept even though the parameter is annotated non-null, because the annotation is not enforced
    // at runtime for Java callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the container, so both fields hold the same view; a layout whose root is
    // not a FragmentContainerView fails here with ClassCastException.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ActivityConversationDetailsBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
