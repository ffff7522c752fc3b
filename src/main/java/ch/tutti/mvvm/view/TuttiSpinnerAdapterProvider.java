/*
 * Builds the SpinnerAdapter for a form pull-down and picks the adapter kind from the pull-down's
 * key. Region and category keys get a SimpleTextWithIconSpinnerAdapter that shows an icon for each
 * value, plus a fallback icon set on the adapter for the placeholder row. Every other key gets a
 * text-only SimpleTextSpinnerAdapter. All three variants use the child's value hash as the item id
 * and its label as the text. All are filled with the pull-down's children, behind an empty first
 * row that shows the placeholder.
 */
package ch.tutti.mvvm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import ch.tutti.R;
import ch.tutti.api.models.forms.PullDown;
import ch.tutti.filtering.FilterActivity;
import ch.tutti.ui.adapter.SimpleTextSpinnerAdapter;
import ch.tutti.ui.adapter.SimpleTextWithIconSpinnerAdapter;
import ch.tutti.util.CategoriesUtil;
import ch.tutti.util.ImageUtil;
import ch.tutti.util.InputFieldsUtils;
import ch.tutti.util.RegionMapper;

public class TuttiSpinnerAdapterProvider {

    public static SpinnerAdapter getAdapter(Context context, PullDown input) {

        SimpleTextSpinnerAdapter<PullDown> adapter;
        // The key must be non-null, since equals is called on it. Both checks are exact string
        // matches, so any other key falls through to the text-only branch.
        if (input.getKey().equals(InputFieldsUtils.TAG_REGION)) {
            adapter = new SimpleTextWithIconSpinnerAdapter<PullDown>(context) {
                @Override
                protected long getItemId(PullDown data) {
                    // Ids come from the value's hashCode, so each child needs a non-null value
                    // here or this throws a NullPointerException.
                    return data.getValue().hashCode();
                }

                @NonNull
                @Override
                protected String getItemText(PullDown data) {
                    return data.getLabel();
                }

                @Override
                protected Drawable getItemIcon(@NonNull Context context, int position, @Nullable PullDown data) {
                    // Position 0 is the empty first row enabled after the branch. That row, and
                    // any missing data, fall back to the adapter-wide icon passed to setIcon.
                    if (position == 0 || data == null) {
                        return getIcon();
                    } else {
                        // Every non-placeholder region row loads its drawable from the resource id
                        // that RegionMapper returns for the child's value.
                        return AppCompatResources.getDrawable(context, RegionMapper.getIconForRegion(data.getValue()));
                    }
                }
            };

            ((SimpleTextWithIconSpinnerAdapter) adapter).setIcon(getRegionEmptyDrawable(context));
        } else if (input.getKey().equals(InputFieldsUtils.TAG_CATEGORY)) {
            adapter = new SimpleTextWithIconSpinnerAdapter<PullDown>(context) {
                @Override
                protected long getItemId(PullDown data) {
                    return data.getValue().hashCode();
                }

                @NonNull
                @Override
                protected String getItemText(PullDown data) {
                    return data.getLabel();
                }

                @Override
                protected Drawable getItemIcon(@NonNull Context context, int position, PullDown data) {
                    if (position == 0 || data == null) {
                        return getIcon();
                    } else {
                        int resId = CategoriesUtil.getIconForCategory(data.getValue());

                        // A category that maps to the default icon gets no icon at all (null), not
                        // the default drawable.
                        if (CategoriesUtil.isIconTheDefault(resId)) {
                            return null;
                        } else {
                            return AppCompatResources.getDrawable(context, resId);
                        }
                    }
                }
            };

            ((SimpleTextWithIconSpinnerAdapter) adapter).setIcon(AppCompatResources.getDrawable(context, R.drawable.ic_category_all));
        } else {
            adapter = new SimpleTextSpinnerAdapter<PullDown>(context) {
                @Override
                protected long getItemId(PullDown data) {
                    return data.getValue().hashCode();
                }

                @NonNull
                @Override
                protected String getItemText(PullDown data) {
                    return data.getLabel();
                }
            };
        }
        // These calls come after the branch, so every variant gets the same children, empty first
        // row and placeholder text.
        adapter.setData(input.getChildren());
        adapter.setHasEmptyFirstItem(true);
        adapter.setEmptyItemText(input.getPlaceholder());
        return adapter;
    }

    private static Drawable getRegionEmptyDrawable(Context context) {
        // Inside FilterActivity the region placeholder shows the Switzerland canton drawable. Any
        // other context gets the location icon, tinted with blue_50 through ImageUtil.
        if (context instanceof FilterActivity) {
            return AppCompatResources.getDrawable(context, R.drawable.ic_canton_switzerland);
        }
        return ImageUtil.applyTint(context, R.drawable.icon_android_location, R.color.blue_50);
    }

}
