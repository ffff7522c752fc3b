/*
 * Binds the fragment_conversations layout, whose LinearLayout root holds three more views found by
 * id. inflate builds the tree and hands the root to bind. bind checks appbar, conversationsPager
 * and tab_layout in that order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package ch.tutti.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ch.tutti.messaging.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentConversationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ViewPager2 conversationsPager;

  /**
   * Refers to the root itself, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final LinearLayout conversationsRoot;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentConversationsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ViewPager2 conversationsPager,
      @NonNull LinearLayout conversationsRoot, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.conversationsPager = conversationsPager;
    this.conversationsRoot = conversationsRoot;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the sibling overload, attachToRoot is false, so the returned view is the layout root
    // that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.conversationsPager;
      ViewPager2 conversationsPager = ViewBindings.findChildViewById(rootView, id);
      if (conversationsPager == null) {
        break missingId;
      }

      // The root is taken from the argument with no lookup or null check, because
      // findChildViewById only searches below the view it is given. This step does not change id,
      // so a later failure still reports the right name.
      LinearLayout conversationsRoot = (LinearLayout) rootView;

      // The lookup uses R.id.tab_layout, whose spelling differs from the field name, so renaming
      // the id in the layout means changing this line.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentConversationsBinding((LinearLayout) rootView, appbar, conversationsPager,
          conversationsRoot, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
