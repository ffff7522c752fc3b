/*
 * Binds the root layout: a RelativeLayout root whose two required children are a FrameLayout
 * footer and a BottomNotifyScrollView. inflate builds the tree and hands it to bind. bind checks
 * the footer first and then the scroll view before building the instance, and throws with the
 * missing id if either is absent.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;
import ch.tutti.ui.view.BottomNotifyScrollView;

public final class RootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout rootFooter;

  @NonNull
  public final BottomNotifyScrollView rootScrollview;

  private RootBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout rootFooter,
      @NonNull BottomNotifyScrollView rootScrollview) {
    this.rootView = rootView;
    this.rootFooter = rootFooter;
    this.rootScrollview = rootScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it directly
    // after inflation.
    View root = inflater.inflate(R.layout.root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RootBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failed lookup can report it.
    int id;
    // If the footer is missing, the scroll view is never looked up, so the error names root_footer
    // even when both children are absent.
    missingId: {
      id = R.id.root_footer;
      FrameLayout rootFooter = ViewBindings.findChildViewById(rootView, id);
      if (rootFooter == null) {
        break missingId;
      }

      id = R.id.root_scrollview;
      BottomNotifyScrollView rootScrollview = ViewBindings.findChildViewById(rootView, id);
      if (rootScrollview == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout; for any other root type the cast fails after
      // both children were found.
      return new RootBinding((RelativeLayout) rootView, rootFooter, rootScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
