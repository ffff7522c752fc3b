/*
 * Binds the fragment_ads_list layout, whose FrameLayout root is exposed twice: as getRoot() and as
 * the contentHolder field, both the same object. bind takes the root by casting, then looks up
 * fragmentNoAds, grid, headerLiFilter and refreshLayout beneath it by ID. It builds the holder
 * only when all four are found. inflate funnels into bind, so the same checks apply to freshly
 * inflated and existing view trees.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class FragmentAdsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentHolder;

  @NonNull
  public final FrameLayout fragmentNoAds;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final FrameLayout headerLiFilter;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentAdsListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentHolder, @NonNull FrameLayout fragmentNoAds,
      @NonNull RecyclerView grid, @NonNull FrameLayout headerLiFilter,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.contentHolder = contentHolder;
    this.fragmentNoAds = fragmentNoAds;
    this.grid = grid;
    this.headerLiFilter = headerLiFilter;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_ads_list, parent, false);
    // true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * contentHolder is taken by casting rootView itself, because findChildViewById searches only
   * below rootView and cannot return the root. A root that is not a FrameLayout therefore throws
   * ClassCastException before any ID is checked.
   */
  @NonNull
  public static FragmentAdsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    FrameLayout contentHolder = (FrameLayout) rootView;
    int id;
    // id is set before each lookup so that, after an early break, it names the child that was not
    // found. The first absent child in this order is the one reported.
    missingId: {
      id = R.id.fragment_no_ads;
      FrameLayout fragmentNoAds = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNoAds == null) {
        break missingId;
      }

      id = R.id.grid;
      RecyclerView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.header_li_filter;
      FrameLayout headerLiFilter = ViewBindings.findChildViewById(rootView, id);
      if (headerLiFilter == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; rootView and contentHolder are passed as
      // the same FrameLayout.
      return new FragmentAdsListBinding((FrameLayout) rootView, contentHolder, fragmentNoAds, grid,
          headerLiFilter, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
