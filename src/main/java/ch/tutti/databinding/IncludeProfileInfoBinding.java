/*
 * Binds the include_profile_info layout in place inside a given parent. inflate adds the layout's
 * views directly into root and then binds root itself. bind finds thirteen views by ID, among them
 * a constraint Barrier and a MaterialButton. The root is kept as a plain View with no cast, so
 * bind accepts any view that contains all thirteen IDs. If one is missing, bind throws a
 * NullPointerException naming the first absent ID in lookup order.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout {@code include_profile_info.xml}.
 */
public final class IncludeProfileInfoBinding implements ViewBinding {

    /**
     * Holds whichever view was passed to bind. After inflate, that is the parent the layout's
     * views were added to.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView activeAds;

    @NonNull
    public final TextView memberSince;

    @NonNull
    public final ImageView profileBadge;

    @NonNull
    public final TextView profileLocation;

    @NonNull
    public final TextView profileName;

    /**
     * A Barrier found by ID like any other view. Only its reference is stored here.
     */
    @NonNull
    public final Barrier profileSeparatorBarrier;

    @NonNull
    public final LinearLayout profileTabs;

    /**
     * Typed as plain View, so callers get only View methods without a further cast.
     */
    @NonNull
    public final View profileTabsSeparator;

    @NonNull
    public final TextView publishedAds;

    @NonNull
    public final ImageView sellerLogo;

    /**
     * The generic lookup casts to MaterialButton on assignment, so a plain Button with this ID
     * fails with a ClassCastException.
     */
    @NonNull
    public final MaterialButton sellerWebsite;

    @NonNull
    public final ImageView toolbarIcon;

    @NonNull
    public final TextView toolbarTitle;

    private IncludeProfileInfoBinding(
            @NonNull View rootView,
            @NonNull TextView activeAds,
            @NonNull TextView memberSince,
            @NonNull ImageView profileBadge,
            @NonNull TextView profileLocation,
            @NonNull TextView profileName,
            @NonNull Barrier profileSeparatorBarrier,
            @NonNull LinearLayout profileTabs,
            @NonNull View profileTabsSeparator,
            @NonNull TextView publishedAds,
            @NonNull ImageView sellerLogo,
            @NonNull MaterialButton sellerWebsite,
            @NonNull ImageView toolbarIcon,
            @NonNull TextView toolbarTitle) {

        this.rootView = rootView;
        this.activeAds = activeAds;
        this.memberSince = memberSince;
        this.profileBadge = profileBadge;
        this.profileLocation = profileLocation;
        this.profileName = profileName;
        this.profileSeparatorBarrier = profileSeparatorBarrier;
        this.profileTabs = profileTabs;
        this.profileTabsSeparator = profileTabsSeparator;
        this.publishedAds = publishedAds;
        this.sellerLogo = sellerLogo;
        this.sellerWebsite = sellerWebsite;
        this.toolbarIcon = toolbarIcon;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root) {

        // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
        // parent, before inflation.
        if (root == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the inflated views to root. The new views become
        // children of root, and root is what bind searches.
        inflater.inflate(R.layout.include_profile_info, root);
        // Binds root, not a new child. getRoot on the result therefore returns the caller's
        // parent.
        return bind(root);
    }

    @NonNull
    public static IncludeProfileInfoBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, reported by name if that view is missing
        int id;
        // The lookups run in the order of the IDs listed below, and the first missing one ends the
        // block. For example, if activeAds through profileName exist but profileSeparatorBarrier
        // does not, id holds R.id.profileSeparatorBarrier at the break and the remaining seven
        // lookups are skipped.
        missingId:
        {
            id = R.id.activeAds;
            TextView activeAds = ViewBindings.findChildViewById(rootView, id);
            if (activeAds == null) {
                break missingId;
            }

            id = R.id.memberSince;
            TextView memberSince = ViewBindings.findChildViewById(rootView, id);
            if (memberSince == null) {
                break missingId;
            }

            id = R.id.profileBadge;
            ImageView profileBadge = ViewBindings.findChildViewById(rootView, id);
            if (profileBadge == null) {
                break missingId;
            }

            id = R.id.profileLocation;
            TextView profileLocation = ViewBindings.findChildViewById(rootView, id);
            if (profileLocation == null) {
                break missingId;
            }

            id = R.id.profileName;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = R.id.profileSeparatorBarrier;
            // The assignment casts to Barrier, so a view of another class with this ID throws a
            // ClassCastException rather than reaching the missing-ID path.
            Barrier profileSeparatorBarrier = ViewBindings.findChildViewById(rootView, id);
            if (profileSeparatorBarrier == null) {
                break missingId;
            }

            id = R.id.profileTabs;
            LinearLayout profileTabs = ViewBindings.findChildViewById(rootView, id);
            if (profileTabs == null) {
                break missingId;
            }

            id = R.id.profileTabsSeparator;
            View profileTabsSeparator = ViewBindings.findChildViewById(rootView, id);
            if (profileTabsSeparator == null) {
                break missingId;
            }

            id = R.id.publishedAds;
            TextView publishedAds = ViewBindings.findChildViewById(rootView, id);
            if (publishedAds == null) {
                break missingId;
            }

            id = R.id.sellerLogo;
            ImageView sellerLogo = ViewBindings.findChildViewById(rootView, id);
            if (sellerLogo == null) {
                break missingId;
            }

            id = R.id.sellerWebsite;
            // The assignment casts to MaterialButton, so a view of another class with this ID
            // throws a ClassCastException before the null check.
            MaterialButton sellerWebsite = ViewBindings.findChildViewById(rootView, id);
            if (sellerWebsite == null) {
                break missingId;
            }

            id = R.id.toolbarIcon;
            ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
            if (toolbarIcon == null) {
                break missingId;
            }

            // The last lookup, so a missing toolbarTitle is reported only after the twelve views
            // before it were all found.
            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // rootView is passed as is, with no cast. Unlike the other bindings, this one never
            // fails on the root's type.
            return new IncludeProfileInfoBinding(rootView, activeAds, memberSince, profileBadge,
                    profileLocation, profileName, profileSeparatorBarrier, profileTabs,
                    profileTabsSeparator, publishedAds, sellerLogo, sellerWebsite, toolbarIcon,
                    toolbarTitle);
        }
        // Turns the numeric ID into its resource name for the message. The throw below reports it
        // as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
