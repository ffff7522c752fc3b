/*
 * Binds the grid_item_image layout to typed fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up six child views by ID and stores them,
 * together with the root FrameLayout, in final fields. A caller that already holds an inflated
 * root, such as a recycled item view, can call bind directly. If any of the six views is absent,
 * bind throws instead of returning, so every field of a built binding refers to a real view in
 * that one tree.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;
import ch.tutti.ui.view.TuttiImageView;

/**
 * A view binding class for the layout {@code grid_item_image.xml}.
 */
public final class GridItemImageBinding implements ViewBinding {

    /**
     * The layout's root view. bind casts the given view to FrameLayout, so a root of any other
     * type fails there with a ClassCastException before a binding exists.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Like the other public fields, this is fixed at construction and always points into the same
     * tree as rootView.
     */
    @NonNull
    public final TuttiImageView aiPhoto;

    @NonNull
    public final ImageView aiPhotoAdd;

    @NonNull
    public final FrameLayout aiPhotoContainer;

    @NonNull
    public final ImageView aiPhotoDelete;

    @NonNull
    public final ProgressBar aiPhotoProgress;

    @NonNull
    public final ImageView aiPhotoRetry;

    private GridItemImageBinding(
            @NonNull FrameLayout rootView,
            @NonNull TuttiImageView aiPhoto,
            @NonNull ImageView aiPhotoAdd,
            @NonNull FrameLayout aiPhotoContainer,
            @NonNull ImageView aiPhotoDelete,
            @NonNull ProgressBar aiPhotoProgress,
            @NonNull ImageView aiPhotoRetry) {

        this.rootView = rootView;
        this.aiPhoto = aiPhoto;
        this.aiPhotoAdd = aiPhotoAdd;
        this.aiPhotoContainer = aiPhotoContainer;
        this.aiPhotoDelete = aiPhotoDelete;
        this.aiPhotoProgress = aiPhotoProgress;
        this.aiPhotoRetry = aiPhotoRetry;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the inflated root gets no layout parameters from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view by hand. With attachment,
        // LayoutInflater returns the parent rather than the new root, and bind needs the new root.
        // Passing parent still lets the root take its layout parameters from that parent.
        View root = inflater.inflate(R.layout.grid_item_image, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridItemImageBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, reported by name if that view is missing
        int id;
        // Each failed lookup breaks out of this labelled block, which skips the constructor call
        // and lands on the error path below. The lookups run in order, so only the first missing
        // view is reported. For example, if ai_photo is present but ai_photo_add is absent, id
        // holds R.id.ai_photo_add at the break and ai_photo_container is never looked up.
        missingId:
        {
            id = R.id.ai_photo;
            // findChildViewById is generic, so the result is cast to TuttiImageView at this
            // assignment. A view of another class with this ID fails with a ClassCastException,
            // not with the missing-ID error.
            TuttiImageView aiPhoto = ViewBindings.findChildViewById(rootView, id);
            if (aiPhoto == null) {
                break missingId;
            }

            id = R.id.ai_photo_add;
            ImageView aiPhotoAdd = ViewBindings.findChildViewById(rootView, id);
            if (aiPhotoAdd == null) {
                break missingId;
            }

            id = R.id.ai_photo_container;
            FrameLayout aiPhotoContainer = ViewBindings.findChildViewById(rootView, id);
            if (aiPhotoContainer == null) {
                break missingId;
            }

            id = R.id.ai_photo_delete;
            ImageView aiPhotoDelete = ViewBindings.findChildViewById(rootView, id);
            if (aiPhotoDelete == null) {
                break missingId;
            }

            id = R.id.ai_photo_progress;
            ProgressBar aiPhotoProgress = ViewBindings.findChildViewById(rootView, id);
            if (aiPhotoProgress == null) {
                break missingId;
            }

            id = R.id.ai_photo_retry;
            ImageView aiPhotoRetry = ViewBindings.findChildViewById(rootView, id);
            if (aiPhotoRetry == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new GridItemImageBinding((FrameLayout) rootView, aiPhoto, aiPhotoAdd,
                    aiPhotoContainer, aiPhotoDelete, aiPhotoProgress, aiPhotoRetry);
        }
        // Turns the numeric ID into its resource name, so the message names the missing view
        // rather than showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
