/*
 * Gives typed access to the my-ads header, which carries a filter spinner and a sort spinner, each
 * with an icon and a TouchSizeIncreaser holder. inflate builds the LinearLayout detached, attaches
 * it to parent on request, and calls bind. bind resolves all six views in a fixed order. It either
 * returns a holder with every field set or throws a NullPointerException naming the first absent
 * id. All fields are final and are set once in the private constructor.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;
import ch.tutti.ui.util.TouchSizeIncreaser;

/**
 * @noinspection ALL
 */
public final class MyAdsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner liHeaderFilter;

  @NonNull
  public final TouchSizeIncreaser liHeaderFilterHolder;

  @NonNull
  public final ImageView liHeaderFilterIcon;

  @NonNull
  public final Spinner liHeaderSort;

  @NonNull
  public final TouchSizeIncreaser liHeaderSortHolder;

  @NonNull
  public final ImageView liHeaderSortIcon;

  private MyAdsHeaderBinding(@NonNull LinearLayout rootView, @NonNull Spinner liHeaderFilter,
      @NonNull TouchSizeIncreaser liHeaderFilterHolder, @NonNull ImageView liHeaderFilterIcon,
      @NonNull Spinner liHeaderSort, @NonNull TouchSizeIncreaser liHeaderSortHolder,
      @NonNull ImageView liHeaderSortIcon) {
    this.rootView = rootView;
    this.liHeaderFilter = liHeaderFilter;
    this.liHeaderFilterHolder = liHeaderFilterHolder;
    this.liHeaderFilterIcon = liHeaderFilterIcon;
    this.liHeaderSort = liHeaderSort;
    this.liHeaderSortHolder = liHeaderSortHolder;
    this.liHeaderSortIcon = liHeaderSortIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAdsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching happens next and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.my_ads_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAdsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAdsHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, named in the error if it is missing.
    int id;
    // The filter group is checked before the sort group, so a header missing both spinners reports
    // li_header_filter.
    missingId: {
      id = R.id.li_header_filter;
      Spinner liHeaderFilter = ViewBindings.findChildViewById(rootView, id);
      if (liHeaderFilter == null) {
        break missingId;
      }

      id = R.id.li_header_filter_holder;
      // The generic findChildViewById result is cast on assignment. A view with this id that is
      // not a TouchSizeIncreaser therefore raises ClassCastException rather than the missing-id
      // error.
      TouchSizeIncreaser liHeaderFilterHolder = ViewBindings.findChildViewById(rootView, id);
      if (liHeaderFilterHolder == null) {
        break missingId;
      }

      id = R.id.li_header_filter_icon;
      ImageView liHeaderFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (liHeaderFilterIcon == null) {
        break missingId;
      }

      id = R.id.li_header_sort;
      Spinner liHeaderSort = ViewBindings.findChildViewById(rootView, id);
      if (liHeaderSort == null) {
        break missingId;
      }

      id = R.id.li_header_sort_holder;
      TouchSizeIncreaser liHeaderSortHolder = ViewBindings.findChildViewById(rootView, id);
      if (liHeaderSortHolder == null) {
        break missingId;
      }

      id = R.id.li_header_sort_icon;
      ImageView liHeaderSortIcon = ViewBindings.findChildViewById(rootView, id);
      if (liHeaderSortIcon == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for the cast to succeed; every other field was already
      // null-checked above.
      return new MyAdsHeaderBinding((LinearLayout) rootView, liHeaderFilter, liHeaderFilterHolder,
          liHeaderFilterIcon, liHeaderSort, liHeaderSortHolder, liHeaderSortIcon);
    }
    // getResourceName returns the full package:type/entry form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
