package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.tutti.messaging.R;

/**
 * View binding for the {@code activity_report_conversation.xml} layout.
 * <p>
 * The layout consists of a single {@link FrameLayout} root, which is also exposed
 * as {@code fragment}.
 */
public final class ActivityReportConversationBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout fragment;

  private ActivityReportConversationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragment) {
    this.rootView = rootView;
    this.fragment = fragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityReportConversationBinding} without attaching it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static ActivityReportConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityReportConversationBinding} and optionally attaches it to a parent.
   *
   * @param inflater The layout inflater used to create the view hierarchy.
   * @param parent The parent to attach the inflated view to, or {@code null} if none.
   * @param attachToParent Whether the inflated view should be attached to {@code parent}.
   * @return A non-null binding wrapping the inflated view.
   */
  @NonNull
  public static ActivityReportConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report_conversation, parent, false);
    // Attaching only happens after inflation, so the root handed to bind is always the inflated
    // layout root and never the parent.
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view hierarchy to {@link ActivityReportConversationBinding}.
   *
   * @param rootView The root view previously inflated with {@link #inflate(LayoutInflater)}.
   * @return A non-null binding wrapping {@code rootView}.
   * @throws NullPointerException if {@code rootView} is {@code null}.
   */
  @NonNull
  public static ActivityReportConversationBinding bind(@NonNull View rootView) {
    // An explicit runtime check, since the non-null annotation does not stop a Java caller from
    // passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no child lookups; the root itself is the exposed view, so a root that is not
    // a FrameLayout throws ClassCastException.
    FrameLayout fragment = (FrameLayout) rootView;

    return new ActivityReportConversationBinding((FrameLayout) rootView, fragment);
  }
}
