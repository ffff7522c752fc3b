/*
 * Shows the ad's photo slots and turns taps, long-press drags and permission results into
 * view-model calls. initPhotos inflates one large slot plus the remaining small ones, and gives
 * each image view a tag holding that slot's ImageUploadContainer. That tag is the per-slot state:
 * click and drag handlers read it through getImageUploadContainerAt, and displayImage replaces it
 * whenever the view model emits an updated container. A drag carries its source slot index in the
 * ClipData label, and a drop on another slot asks the view model to swap the two. The smaller
 * slots stay hidden until slot 0 holds an image.
 */
package ch.tutti.ai;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import ch.tutti.R;
import ch.tutti.TuttiApplication;
import ch.tutti.base.BaseMvvmFragment;
import ch.tutti.base.RequiresFragmentViewModel;
import ch.tutti.model.ImageUploadContainer;
import ch.tutti.model.ImageUploadContainerKt;
import ch.tutti.model.ImageUploadContainerState;
import ch.tutti.ui.ViewDragShadowBuilder;
import ch.tutti.ui.util.CroutonUtil;
import ch.tutti.ui.view.TuttiImageView;
import ch.tutti.util.AppUtil;

import com.squareup.picasso.Picasso;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiresFragmentViewModel(AddPhotosFVM.class)
public class AddPhotosFragment extends BaseMvvmFragment<AddPhotosFVM> {
    /**
     * Used for debug logging of each drag event.
     */
    private static final Logger logger = LoggerFactory.getLogger(AddPhotosFragment.class);

    @SuppressLint("CheckResult")
    @Override
    protected void initFragment(Bundle savedInstanceState) {
        final AddPhotosFVM viewModel = viewModel();
        // Slots are built before subscribing, so the views exist when the first image or error
        // emission arrives.
        initPhotos();

        viewModel.outImageChanged().compose(bindToLifecycleEvents()).subscribe(this::displayImage);
        viewModel.outErrorMessage().compose(bindToLifecycleEvents()).subscribe(this::displayErrorMessage);
    }

    @Override
    public void onDetach() {
        final AddPhotosFVM viewModel = viewModel();
        if (viewModel != null) {
            // The view model may already be gone at detach, so it is notified only when present.
            viewModel.inDetached();
        }
        super.onDetach();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_ai_photos;
    }

    @Override
    protected void saveInstanceState(Bundle outState) {

    }

    private void initPhotos() {
        final FrameLayout firstPhoto = getView().findViewById(R.id.first_photo);
        final LinearLayout otherPhotos = getView().findViewById(R.id.other_photos);

        // Slot 0 goes into the first_photo frame with its own layout, and slot i > 0 becomes child
        // i-1 of other_photos, the indexing getPhotoContainerAt relies on. With 5 slots, the frame
        // gets one child and the row gets four.
        for (int i = 0; i < viewModel().getPhotoSlots(); i++) {
            if (i == 0) {
                View view = getLayoutInflater().inflate(R.layout.grid_item_image_0, null, false);
                firstPhoto.addView(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.grid_item_image, null, false);
                otherPhotos.addView(view);
            }
        }

        for(int i = 0; i < viewModel().getPhotoSlots(); i++){
            final int position = i;
            setupImage(position);
        }

        // Replays the view model's current containers, so slots that already hold images show them
        // straight away.
        for(ImageUploadContainer container : viewModel().getStatus()){
            displayImage(container);
        }
        updateOtherPhotosVisibility();
    }

    private void setupImage(int position) {
        final View holder = getPhotoContainerAt(position);
        final TuttiImageView imageView = getPhotoAt(position);
        // Starts every slot with an empty container carrying its position, so a click before any
        // update is treated as an empty slot.
        ImageUploadContainer tag = ImageUploadContainerKt.withPosition(new ImageUploadContainer(), position);
        imageView.setTag(tag);

        holder.setOnClickListener(v -> {
            CroutonUtil.remove(getActivity());
            final ImageUploadContainer container = getImageUploadContainerAt(position);
            // An empty slot opens the picker, and a camera click is tracked only for slot 0. An
            // errored slot retries the upload. Otherwise the gallery opens at this position with
            // request code 3.
            if (container.isEmpty()) {
                if (position == 0) {
                    getTracker().trackAdCameraClick();
                }
                viewModel().inPickPhotos(AddPhotosFragment.this);
            } else if (container.getUploadStatus() == ImageUploadContainerState.ERRORED) {
                viewModel().inRetryPhotoAt(position);
            } else {
                startActivityForResult(viewModel().getGalleryStartingIntent(position), 3);
            }
            imageView.requestFocus();
        });

        final View button = getDeleteButtonAt(position);
        button.setOnClickListener(v -> viewModel().inRemovePhotoAt(position));

        setupDrag(holder, position);
    }

    private int getDragPositionFromDragEvent(DragEvent dragEvent) {
        // The drag label holds the source position as text. Any failure, such as a missing
        // description or a non-numeric label, yields -1, which the drag listener ignores.
        try {
            return Integer.parseInt(dragEvent.getClipDescription().getLabel().toString());
        } catch (Exception e) {
            return -1;
        }
    }

    private void setupDrag(View dragView, int arrayPosition) {
        //watch for longclick
        dragView.setOnLongClickListener(v -> {
            final ImageUploadContainer container = getImageUploadContainerAt(arrayPosition);
            // Empty or still-uploading slots cannot be dragged, and returning false leaves the
            // long press unconsumed.
            if (container.isEmpty() || container.getUploadStatus() == ImageUploadContainerState.UPLOADING) {
                return false;
            }
            // Slot 0 shrinks to half size and the others grow to 1.25. The drag starts only when
            // that animation ends, using the same scale for the drag shadow.
            if (arrayPosition == 0) {
                //is first item
                resizeView(dragView, 0.5f, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startDrag(dragView, 0.5f, arrayPosition);
                    }
                });
            } else {
                //all other items
                resizeView(dragView, 1.25f, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startDrag(dragView, 1.25f, arrayPosition);
                    }
                });
            }

            viewModel().inScrollToBeginning();

            return true;
        });
        //watch for drag-event
        dragView.setOnDragListener((v, event) -> {
            final int dragEventAction = event.getAction();
            logger.debug("setupDrag: " + event);
            //drag ended
            if (DragEvent.ACTION_DRAG_ENDED == dragEventAction) {
                // On drag end every slot is made visible again and scaled back to full size,
                // whatever was dragged.
                v.setVisibility(View.VISIBLE);
                resizeView(v, 1f, null);

            } else {
                //get clipdata
                //if the conditions are not met, do not do anything
                int movingViewPosition = getDragPositionFromDragEvent(event);
                if (movingViewPosition < 0) {
                    // Returning true keeps this slot registered for the rest of the drag even when
                    // the label cannot be read.
                    return true;
                }

                if (DragEvent.ACTION_DRAG_STARTED == dragEventAction) {
                    if (arrayPosition == movingViewPosition) {
                        // Only the source slot hides itself, which leaves the drag shadow as the
                        // visible copy.
                        v.setVisibility(View.INVISIBLE);
                    }

                } else if (DragEvent.ACTION_DRAG_ENTERED == dragEventAction) {
                    if (movingViewPosition != arrayPosition) {
                        // A target slot being hovered shrinks to half size and half alpha, and it
                        // is restored on exit.
                        resizeView(v, 0.5f, 0.5f, null);
                    }

                } else if (DragEvent.ACTION_DRAG_EXITED == dragEventAction) {
                    if (movingViewPosition != arrayPosition) {
                        resizeView(v, 1f, 1f, null);
                    }
                } else if (DragEvent.ACTION_DROP == dragEventAction) {
                    if (movingViewPosition == arrayPosition) {
                        // Dropping a slot on itself reports the drop as not handled and swaps
                        // nothing.
                        return false;
                    }
                    viewModel().inInterchangePhotos(movingViewPosition, arrayPosition);
                }
            }

            return true;
        });
    }

    /**
     * start the actual drag
     */
    private void startDrag(View view, float size, int position) {
        // The position is stored as both the clip label and the item text;
        // getDragPositionFromDragEvent reads it back from the label.
        ClipData.Item item = new ClipData.Item(String.valueOf(position));
        ClipData dragData = new ClipData(String.valueOf(position), new String[]{"ch.tutti/imagePosition"}, item);
        ViewCompat.startDragAndDrop(view, dragData, new ViewDragShadowBuilder(view, size), null, 0);
    }

    private void resizeView(View view, float size, Animator.AnimatorListener listener) {
        resizeView(view, size, 1f, listener);
    }

    private void resizeView(View view, float size, float alpha, Animator.AnimatorListener listener) {
        // Every call sets the listener, so passing null clears one left by an earlier animation on
        // the same view. The duration is 50 ms.
        view.animate().scaleX(size).scaleY(size).alpha(alpha).setDuration(50).setListener(listener).start();
    }

    private void displayImage(ImageUploadContainer uploadContainer) {
        final View holder = getPhotoContainerAt(uploadContainer.getPosition());
        final TuttiImageView imageView = holder.findViewById(R.id.image_view);
        final View addPhoto = holder.findViewById(R.id.photo_plus);
        final ProgressBar progressBar = holder.findViewById(R.id.uploading_progress_bar);
        final View errored = holder.findViewById(R.id.error_reloading);
        final View removeImage = holder.findViewById(R.id.remove_photo);
        // An empty container cancels any pending Picasso load, clears the image and tint, and
        // shows only the plus icon.
        if (uploadContainer.isEmpty()) {
            Picasso.get().cancelRequest(imageView);
            imageView.setImageDrawable(null);
            imageView.setColorFilter(null);
            addPhoto.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            errored.setVisibility(View.GONE);
            removeImage.setVisibility(View.GONE);
        } else {
            addPhoto.setVisibility(View.GONE);
            if (uploadContainer.needsImageReloading((ImageUploadContainer) imageView.getTag())) {
                Picasso.get()
                        .load(uploadContainer.getUri().toString())
                        .rotate(uploadContainer.getRotation())
                        .fit()
                        .centerCrop()
                        .into(imageView);
            }

            switch (uploadContainer.getUploadStatus()) {
                case UPLOADING: {
                    progressBar.setVisibility(View.VISIBLE);
                    // While uploading, the image is lightened with a SCREEN filter and the
                    // progress bar shows. A failed upload gets a MULTIPLY tint, the retry marker
                    // and the remove button.
                    imageView.setColorFilter(new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.base_45, null), PorterDuff.Mode.SCREEN));
                    errored.setVisibility(View.GONE);
                    removeImage.setVisibility(View.GONE);
                    break;
                }
                case SUCCESS: {
                    progressBar.setVisibility(View.INVISIBLE);
                    imageView.setColorFilter(null);
                    errored.setVisibility(View.GONE);
                    removeImage.setVisibility(View.VISIBLE);
                    break;
                }
                case ERRORED: {
                    imageView.setColorFilter(new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.base_red6, null), PorterDuff.Mode.MULTIPLY));
                    progressBar.setVisibility(View.INVISIBLE);
                    errored.setVisibility(View.VISIBLE);
                    removeImage.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Stores the new state as the slot's tag, where the click, drag and visibility checks read
        // it.
        imageView.setTag(uploadContainer);

        updateOtherPhotosVisibility();
    }

    private void updateOtherPhotosVisibility() {
        // The title and row of the smaller slots appear only once slot 0 holds an image.
        final boolean firstPhotoSet = !getImageUploadContainerAt(0).isEmpty();
        getView().findViewById(R.id.other_images_title).setVisibility(!firstPhotoSet ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.other_photos_container).setVisibility(!firstPhotoSet ? View.GONE : View.VISIBLE);
    }

    private void displayErrorMessage(String toastMessage) {
        final TextView errorText = getView().findViewById(R.id.image_picker_error);
        // A null or empty message hides the error text.
        if (TextUtils.isEmpty(toastMessage)) {
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(toastMessage);
        }
    }

    public View getPhotoContainerAt(int position) {
        // Position 0 is the frame's single child, and position n is child n-1 of the row; for
        // example position 3 is row child 2. Each then finds the image_wrapper view inside it.
        if (position == 0) {
            return ((FrameLayout) getView().findViewById(R.id.first_photo)).getChildAt(0).findViewById(R.id.image_wrapper);
        } else {
            return ((LinearLayout) getView().findViewById(R.id.other_photos)).getChildAt(position - 1).findViewById(R.id.image_wrapper);
        }
    }

    public TuttiImageView getPhotoAt(final int position) {
        return getPhotoContainerAt(position).findViewById(R.id.image_view);
    }

    public ImageUploadContainer getImageUploadContainerAt(final int position) {
        // Returns the tag set by setupImage or displayImage, and it is null before setupImage runs
        // for that slot.
        return ((ImageUploadContainer) getPhotoContainerAt(position).findViewById(R.id.image_view).getTag());
    }

    public View getDeleteButtonAt(int position) {
        return getPhotoContainerAt(position).findViewById(R.id.remove_photo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 1212 is handled, and only its storage-write entry is acted on. A grant
        // reopens the picker. A denial without a rationale to show offers the settings dialog, and
        // a denial with one does nothing.
        if (requestCode == 1212) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                final String writeStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (writeStorage.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            // the user has permanently dismissed the permission
                            AppUtil.showPermissionsDialog(getContext(), this::openSettingsActivity);
                        }
                    } else {
                        viewModel().inPickPhotos(this);
                    }
                }
            }
        }
    }

    private void openSettingsActivity() {
        // Opens this app's details page in system settings with request code 2121.
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", TuttiApplication.me().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 2121);
    }
}
