package ch.tutti.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Utility class contain stateless methods to help manipulating layouts and views.
 */
public class ViewUtil {

  /**
   * Returns the top value in pixel of a view
   *
   * @param parent top distance should be relative to this parent
   * @param view   view to calculate distance of
   * @return the top of the view inside parent
   */
  public static int getTop(ViewGroup parent, View view) {
    // Adds up getTop offsets while walking up until the given parent is reached; the result is
    // relative to that parent's content.
    if (view.getParent() == parent) {
      return view.getTop();
    } else if (view.getParent() instanceof ViewGroup) {
      return view.getTop() + getTop(parent, (View) view.getParent());
    } else {
      // note that this also fails if view.getParent() returns a ViewRootImpl directly, which is the same as parent not found
      throw new IllegalStateException("Could not find the parent while going up the hierarchy of the given view.");
    }
  }

  /**
   * Finds and returns the parent ScrollView while going up the layout hierarchy.
   *
   * @param view child view to start from
   * @return the parent scrollview
   */
  public static ScrollView findParentScrollView(View view) {
    // Returns null when no ScrollView is an ancestor; the view itself counts if it is one.
    if (view == null || (view instanceof ScrollView)) {
      return (ScrollView) view;
    } else {
      return findParentScrollView(view.getParent() instanceof View ? (View) view.getParent() : null);
    }
  }

  public static int findChildViewIndex(ViewGroup parent, View viewToFind) {
    for (int position = 0, childCount = parent.getChildCount(); position < childCount; ++position) {
      if (parent.getChildAt(position) == viewToFind) {
        return position;
      }
    }
    return -1;
  }

  public static void addChildViewAfterAnotherView(ViewGroup parent, View childToAdd, View anchor, int width, int height) {
    int position = findChildViewIndex(parent, anchor);
    // Appending with index -1 is used when the anchor is missing or last; otherwise the child goes
    // right after the anchor.
    if (position >= 0 && position != parent.getChildCount() - 1) {
      position++;
    } else {
      position = -1;
    }

    parent.addView(childToAdd, position);

    // apply width and height
    ViewGroup.LayoutParams params = childToAdd.getLayoutParams();
    params.width = width;
    params.height = height;
    childToAdd.setLayoutParams(params);
  }

}
