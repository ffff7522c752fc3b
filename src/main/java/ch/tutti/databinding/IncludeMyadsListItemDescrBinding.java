/*
 * Binds the include_myads_list_item_descr layout, whose RelativeLayout root holds an image area,
 * text fields, an indicator and a visits row. inflate builds the tree, adds it to a parent if
 * asked, and passes the root to bind. bind runs twelve lookups by ID in a fixed order and takes
 * the detail area from the root itself. It then builds the binding, or throws a
 * NullPointerException naming the first ID that has no view. All fields are final and set only by
 * the private constructor, so a binding's view references never change.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;
import ch.tutti.ui.view.TuttiImageView;

/**
 * A view binding class for the layout {@code include_myads_list_item_descr.xml}.
 */
public final class IncludeMyadsListItemDescrBinding implements ViewBinding {

    /**
     * bind casts the given view to RelativeLayout twice. A root of any other type fails with a
     * ClassCastException at the first cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found by ID like the fields below it, except myadsItemDetail.
     */
    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final TextView myadsItemCanton;

    @NonNull
    public final TextView myadsItemDate;

    /**
     * Not looked up by ID: it is the root view itself, so it always refers to the same object as
     * getRoot.
     */
    @NonNull
    public final RelativeLayout myadsItemDetail;

    /**
     * The generic lookup casts to TuttiImageView on assignment, so a plain image view with this ID
     * fails with a ClassCastException, not with the missing-ID error.
     */
    @NonNull
    public final TuttiImageView myadsItemImage;

    @NonNull
    public final LinearLayout myadsItemIndicator;

    /**
     * Declared as AppCompatImageView, so the view with this ID must be that class or a subclass,
     * or the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final AppCompatImageView myadsItemIndicatorImage;

    @NonNull
    public final TextView myadsItemIndicatorText;

    @NonNull
    public final TextView myadsItemPrice;

    @NonNull
    public final TextView myadsItemTitle;

    /**
     * A text view inside the visits row. myadsItemVisitsContainer and myadsItemVisitsIcon are
     * bound separately, so each can be changed on its own.
     */
    @NonNull
    public final TextView myadsItemVisits;

    /**
     * Typed as LinearLayout, so a view with this ID of any other layout class fails the cast in
     * bind.
     */
    @NonNull
    public final LinearLayout myadsItemVisitsContainer;

    @NonNull
    public final ImageView myadsItemVisitsIcon;

    private IncludeMyadsListItemDescrBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FrameLayout imageContainer,
            @NonNull TextView myadsItemCanton,
            @NonNull TextView myadsItemDate,
            @NonNull RelativeLayout myadsItemDetail,
            @NonNull TuttiImageView myadsItemImage,
            @NonNull LinearLayout myadsItemIndicator,
            @NonNull AppCompatImageView myadsItemIndicatorImage,
            @NonNull TextView myadsItemIndicatorText,
            @NonNull TextView myadsItemPrice,
            @NonNull TextView myadsItemTitle,
            @NonNull TextView myadsItemVisits,
            @NonNull LinearLayout myadsItemVisitsContainer,
            @NonNull ImageView myadsItemVisitsIcon) {

        this.rootView = rootView;
        this.imageContainer = imageContainer;
        this.myadsItemCanton = myadsItemCanton;
        this.myadsItemDate = myadsItemDate;
        this.myadsItemDetail = myadsItemDetail;
        this.myadsItemImage = myadsItemImage;
        this.myadsItemIndicator = myadsItemIndicator;
        this.myadsItemIndicatorImage = myadsItemIndicatorImage;
        this.myadsItemIndicatorText = myadsItemIndicatorText;
        this.myadsItemPrice = myadsItemPrice;
        this.myadsItemTitle = myadsItemTitle;
        this.myadsItemVisits = myadsItemVisits;
        this.myadsItemVisitsContainer = myadsItemVisitsContainer;
        this.myadsItemVisitsIcon = myadsItemVisitsIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeMyadsListItemDescrBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeMyadsListItemDescrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Always inflates with attachToRoot false, because an attaching inflate returns the
        // parent, while bind needs the new RelativeLayout.
        View root = inflater.inflate(R.layout.include_myads_list_item_descr, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeMyadsListItemDescrBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, reported by name if that view is missing
        int id;
        // Each lookup sets id first, so at any break id names the view that was missing. Lookups
        // after it are never run. For example, if the first three views exist but myads_item_image
        // is absent, the message names myads_item_image, and the indicator and visits views go
        // unchecked.
        missingId:
        {
            // This ID uses a different naming style from the myads_item_ entries, and the lookup
            // must match the layout's ID exactly.
            id = R.id.imageContainer;
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.myads_item_canton;
            TextView myadsItemCanton = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemCanton == null) {
                break missingId;
            }

            id = R.id.myads_item_date;
            TextView myadsItemDate = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemDate == null) {
                break missingId;
            }

            // A cast with no ID check, so this step never breaks out of the block. id still holds
            // R.id.myads_item_date at this point.
            RelativeLayout myadsItemDetail = (RelativeLayout) rootView;

            id = R.id.myads_item_image;
            // The cast to TuttiImageView happens on this assignment, before the null check. A
            // wrong class therefore throws a ClassCastException here.
            TuttiImageView myadsItemImage = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemImage == null) {
                break missingId;
            }

            id = R.id.myads_item_indicator;
            LinearLayout myadsItemIndicator = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemIndicator == null) {
                break missingId;
            }

            id = R.id.myads_item_indicator_image;
            // The cast to AppCompatImageView happens on this assignment, so a view of an unrelated
            // class throws a ClassCastException before the null check.
            AppCompatImageView myadsItemIndicatorImage = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemIndicatorImage == null) {
                break missingId;
            }

            id = R.id.myads_item_indicator_text;
            TextView myadsItemIndicatorText = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemIndicatorText == null) {
                break missingId;
            }

            id = R.id.myads_item_price;
            TextView myadsItemPrice = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemPrice == null) {
                break missingId;
            }

            id = R.id.myads_item_title;
            TextView myadsItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemTitle == null) {
                break missingId;
            }

            id = R.id.myads_item_visits;
            TextView myadsItemVisits = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemVisits == null) {
                break missingId;
            }

            id = R.id.myads_item_visits_container;
            // Typed lookup: a view with this ID of a class other than LinearLayout fails here with
            // a ClassCastException.
            LinearLayout myadsItemVisitsContainer = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemVisitsContainer == null) {
                break missingId;
            }

            id = R.id.myads_item_visits_icon;
            ImageView myadsItemVisitsIcon = ViewBindings.findChildViewById(rootView, id);
            if (myadsItemVisitsIcon == null) {
                break missingId;
            }

            // Reached only after all twelve lookups returned views. rootView is cast again, to the
            // same object already held as myadsItemDetail.
            return new IncludeMyadsListItemDescrBinding((RelativeLayout) rootView, imageContainer,
                    myadsItemCanton, myadsItemDate, myadsItemDetail, myadsItemImage,
                    myadsItemIndicator, myadsItemIndicatorImage, myadsItemIndicatorText,
                    myadsItemPrice, myadsItemTitle, myadsItemVisits, myadsItemVisitsContainer,
                    myadsItemVisitsIcon);
        }
        // Turns the numeric ID into its resource name for the message. The NullPointerException
        // below carries that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
