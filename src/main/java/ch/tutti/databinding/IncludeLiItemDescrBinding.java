/*
 * Binds the include_li_item_descr layout, whose ConstraintLayout root holds five text views found
 * by ID. inflate builds the tree, adds it to a parent if asked, and passes the root to bind. bind
 * looks the text views up in a fixed order and takes the details area from the root itself. If a
 * looked-up view is missing, it throws a NullPointerException that names the first missing ID.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

/**
 * A view binding class for the layout {@code include_li_item_descr.xml}.
 */
public final class IncludeLiItemDescrBinding implements ViewBinding {

    /**
     * bind casts the given view to ConstraintLayout, so a root of any other type fails with a
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView liItemCanton;

    @NonNull
    public final TextView liItemDate;

    /**
     * Unlike the text view fields, this is not found by ID but is the root view itself. It
     * therefore always refers to the same object as getRoot.
     */
    @NonNull
    public final ConstraintLayout liItemDetailsArea;

    @NonNull
    public final TextView liItemPrice;

    @NonNull
    public final TextView liItemSubtitle;

    @NonNull
    public final TextView liItemTitle;

    private IncludeLiItemDescrBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView liItemCanton,
            @NonNull TextView liItemDate,
            @NonNull ConstraintLayout liItemDetailsArea,
            @NonNull TextView liItemPrice,
            @NonNull TextView liItemSubtitle,
            @NonNull TextView liItemTitle) {

        this.rootView = rootView;
        this.liItemCanton = liItemCanton;
        this.liItemDate = liItemDate;
        this.liItemDetailsArea = liItemDetailsArea;
        this.liItemPrice = liItemPrice;
        this.liItemSubtitle = liItemSubtitle;
        this.liItemTitle = liItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeLiItemDescrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeLiItemDescrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Always inflates with attachToRoot false, so the returned view is the new root that bind
        // expects, not the parent.
        View root = inflater.inflate(R.layout.include_li_item_descr, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeLiItemDescrBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, reported by name if that view is missing
        int id;
        // A failed lookup leaves this block early and skips construction. For example, if
        // li_item_canton and li_item_date exist but li_item_price does not, the break happens with
        // id set to R.id.li_item_price.
        missingId:
        {
            id = R.id.li_item_canton;
            TextView liItemCanton = ViewBindings.findChildViewById(rootView, id);
            if (liItemCanton == null) {
                break missingId;
            }

            id = R.id.li_item_date;
            TextView liItemDate = ViewBindings.findChildViewById(rootView, id);
            if (liItemDate == null) {
                break missingId;
            }

            // Taken from rootView by a cast with no ID check, so this step cannot hit the
            // missing-ID path. id keeps R.id.li_item_date until the next lookup.
            ConstraintLayout liItemDetailsArea = (ConstraintLayout) rootView;

            id = R.id.li_item_price;
            TextView liItemPrice = ViewBindings.findChildViewById(rootView, id);
            if (liItemPrice == null) {
                break missingId;
            }

            id = R.id.li_item_subtitle;
            TextView liItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (liItemSubtitle == null) {
                break missingId;
            }

            id = R.id.li_item_title;
            TextView liItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (liItemTitle == null) {
                break missingId;
            }

            // rootView is cast again here for the root field, and both casts refer to the same
            // object. Any mismatch in type would already have thrown at the earlier cast.
            return new IncludeLiItemDescrBinding((ConstraintLayout) rootView, liItemCanton,
                    liItemDate, liItemDetailsArea, liItemPrice, liItemSubtitle, liItemTitle);
        }
        // Turns the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
