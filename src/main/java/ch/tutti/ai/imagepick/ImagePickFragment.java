/*
 * Shows a grid of device images grouped by album, with a spinner to switch albums, and returns the
 * chosen image keys to the calling activity. initFragment sets up the grid adapter and the
 * spinner, subscribes to the view model's output streams on the main thread, then passes in the
 * maximum count and starts album loading. User actions such as choosing an album, tapping images,
 * capture and submit go back to the view model as input calls. Its submit output sets an OK result
 * with the keys and finishes the activity, while back or a refused storage permission finishes
 * with a cancelled result.
 */
package ch.tutti.ai.imagepick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.tutti.R;
import ch.tutti.base.BaseMvvmFragment;
import ch.tutti.base.RequiresFragmentViewModel;
import ch.tutti.ui.view.ItemDecorationAlbumColumns;
import ch.tutti.util.TabletUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Display all the images of the device albums, allow to select images
 *
 */
@RequiresFragmentViewModel(ImagePickFVM.class)
public class ImagePickFragment extends BaseMvvmFragment<ImagePickFVM> implements
        AdapterView.OnItemSelectedListener,
        ImagePickAdapter.AdapterListener {
    private final Logger logger = LoggerFactory.getLogger(ImagePickFragment.class);
    // the list
    private ImagePickAdapter mImagePickAdapter;
    // the album picker
    private ArrayAdapter mAlbumAdapter;
    private Spinner mAlbumSpinner;

    /**
     * Spinner index of the album being shown; it is restored from saved state and reused by
     * setAlbums to reselect the album after the list is refilled.
     */
    int currentAlbumPosition = 0;
    /**
     * Bundle key under which saveInstanceState stores the spinner position for initFragment to
     * read back.
     */
    private String KEY_ALBUM_POSITION = "CURR_ALBUM_POSITION";
    // has at least one selected item
    private boolean mHasSelectedItems;

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires. TakePicture reports only whether the camera saved to the Uri
     * it was launched with, and galleryAddPic runs only when that is true.
     */
    private final ActivityResultLauncher<Uri> captureImageLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(),
            success -> {
                if (success) {
                    viewModel().galleryAddPic();
                }
            });

    /**
     * The bundle becomes the fragment arguments, so EXTRA_MAX_SELECTABLE is read back in
     * initFragment and is kept across recreation.
     */
    public static ImagePickFragment newInstance(Bundle bundle) {
        ImagePickFragment fragment = new ImagePickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_image_pick;
    }

    @Override
    public void finishActivity() {
        // Marks the result as cancelled before finishing, so the caller can tell back or a denied
        // permission apart from a submit.
        getActivity().setResult(Activity.RESULT_CANCELED);
        super.finishActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called, which show or hide
        // the submit item.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initFragment(Bundle savedInstance) {
        final ImagePickFVM fvm = viewModel();
        // configure the toolbar
        final Toolbar toolbar = getView().findViewById(R.id.toolbar);
        setupActionBar(toolbar);
        // recycler view
        final RecyclerView recyclerView = getView().findViewById(R.id.list);
        // The same span count, 4 on tablets and 3 otherwise, goes to the decoration so the spacing
        // matches the columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources()
                .getDimensionPixelSize(R.dimen.pad_xs), getSpanCount()));
        mImagePickAdapter = new ImagePickAdapter(getContext(), this);
        recyclerView.setAdapter(mImagePickAdapter);

        // album fetch finished
        fvm.outAlbums()
                .compose(bindToLifecycleEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setAlbums, error -> logger.error("Error while getting the albums", error));

        // current album
        fvm.outCurrentAlbum()
                .compose(bindToLifecycleEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(album -> {
                    // Album id "-1" is the all-images album (setAlbums labels it the same way),
                    // and only that album shows the capture cell.
                    if ("-1".equals(album.getId())) {
                        mImagePickAdapter.setCaptureOption(true);
                    } else {
                        mImagePickAdapter.setCaptureOption(false);
                    }
                }, error -> logger.error("Error while getting the current album", error));
        // current images
        fvm.outAlbumImages()
                .compose(bindToLifecycleEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(images -> {
                    mImagePickAdapter.setImages(images);
                }, error -> logger.error("Error while getting the images in the album", error));
        // selected items has changed
        fvm.outSelectedItems()
                .compose(bindToLifecycleEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selectedItems -> {
                    mImagePickAdapter.setSelectedItems(selectedItems);
                    // Cached so onPrepareOptionsMenu, which runs after the invalidation below, can
                    // decide whether the submit item is visible.
                    mHasSelectedItems = selectedItems.size() > 0;
                    getBaseActivity().supportInvalidateOptionsMenu();
                }, error -> logger.error("Error while getting the selected items", error));
        // reach the maximum number of photos
        fvm.outMaxReached()
                .compose(bindToLifecycleEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(maxReached -> {
                    // The emitted value is the maximum, for example 5, which the dialog turns into
                    // a plural-aware message.
                    getTracker().trackAdImageLimitReached();
                    showMaximumReachedError(maxReached);
                });
        // submit result
        fvm.outSubmitResults()
                .compose(bindToLifecycleEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitResult);

        // The maximum falls back to 5 when there are no arguments or the extra is missing.
        final Bundle args = getArguments();
        // setup the view model
        fvm.inMaxImages(args != null ?
                getArguments().getInt(ImagePickActivity.EXTRA_MAX_SELECTABLE, 5) : 5);

        // After recreation the album at the saved spinner position is loaded directly; on a fresh
        // start the full album list is requested instead.
        if (savedInstance != null) {
            currentAlbumPosition = savedInstance.getInt(KEY_ALBUM_POSITION, 0);
            // load the album
            fvm.inLoadAlbum(this, currentAlbumPosition);
        } else {
            fvm.inLoadAlbums(this);
        }
    }

    @Override
    protected void saveInstanceState(Bundle outState) {
        // A position of -1 means the spinner has no selection, for example before albums arrive;
        // then nothing is stored and the restore falls back to position 0.
        if (mAlbumSpinner.getSelectedItemPosition() != -1) {
            outState.putInt(KEY_ALBUM_POSITION, mAlbumSpinner.getSelectedItemPosition());
        }
    }

    private void setupActionBar(Toolbar toolbar) {
        // set actionbar as the toolbar
        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        // setup the adapter
        mAlbumAdapter = new ArrayAdapter<>(getContext(), R.layout.image_picker_dropdown);
        // The collapsed spinner and its dropdown rows use different layouts.
        mAlbumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAlbumSpinner = getView().findViewById(R.id.image_pick_dropdown);
        // When setAlbums calls setSelection, the selection ends up in onItemSelected, which asks
        // the view model to load that album.
        mAlbumSpinner.setOnItemSelectedListener(this);
        mAlbumSpinner.setAdapter(mAlbumAdapter);

    }

    /**
     * @param albums the list of available albums on the device
     */
    private void setAlbums(@NonNull List<Album> albums) {
        // Labels are added in album order, so a spinner position can be passed straight to
        // inLoadAlbum.
        List<String> names = new ArrayList<>();
        for (Album album : albums) {
            // for `ALL` we hardcode the label
            if ("-1".equals(album.getId())) {
                names.add(getString(R.string.ai_album_all_name));
            } else {
                names.add(album.getName());
            }
        }
        mAlbumAdapter.clear();
        mAlbumAdapter.addAll(names);
        // Guards against a saved position beyond the new list, for example position 4 with only 3
        // albums, in which case the selection is left unchanged.
        if (currentAlbumPosition < (names.size())) {
            mAlbumSpinner.setSelection(currentAlbumPosition);
        }
    }

    //MENU
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.image_pick, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // only display the submit action if there are some selected items
        if (menu.findItem(R.id.image_pick_submon) != null) {
            // The null check keeps this from failing if the inflated menu has no submit item.
            menu.findItem(R.id.image_pick_submon).setVisible(mHasSelectedItems);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow cancels. Done only asks the view model to submit, and the keys come back
        // through outSubmitResults to submitResult.
        if (id == android.R.id.home) {     //back
            finishActivity();
            return true;
        } else if (id == R.id.image_pick_submon) {     // done
            getTracker().trackAdSelectImages();
            viewModel().inSubmitResults();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // ChooseAlbumListener

    /**
     * When the user change the current album
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored so that setAlbums can restore this album after the spinner adapter is refilled.
        currentAlbumPosition = position;
        viewModel().inLoadAlbum(this, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Adapter callbacks
     * each time a picture is selected
     */
    @Override
    public void onImageSelected(Uri itemUri) {
        getTracker().trackAdImageMarked();
        // Selection state is kept in the view model; the adapter learns of the change only through
        // the outSelectedItems subscription.
        viewModel().inAddImage(itemUri);
    }

    // Adapter callbacks
    // each time an image is unselected
    @Override
    public void onImageDeselected(Uri itemUri) {
        viewModel().inRemoveImage(itemUri);
    }

    @Override
    public void onCaptureClicked() {
        getTracker().trackAdCameraClick();
        // The launcher is handed to the view model to start the camera; the outcome arrives in the
        // captureImageLauncher callback.
        viewModel().inStartCamera(this, captureImageLauncher);
    }

    /**
     * Display a plural aware message to the user
     */
    private void showMaximumReachedError(int maxPhotos) {
        // getQuantityString picks the plural form for maxPhotos and also inserts the number, for
        // example 5 with the other form, and that phrase is then placed into the description
        // string.
        String plural = getResources().getQuantityString(R.plurals.items, maxPhotos, maxPhotos);
        new MaterialDialog.Builder(getContext())
                .title(R.string.max_photo_title)
                .content(getString(R.string.max_photo_description, plural))
                .positiveText(R.string.action_ok)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only responses for request code 1212 are handled. For each WRITE_EXTERNAL_STORAGE entry,
        // a grant reloads the albums and a denial closes the picker as cancelled.
        if (requestCode == 1212) {
            int permissionCount = permissions.length;
            for (int i = 0; i < permissionCount; i++) {
                // open the the albums
                if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        viewModel().inLoadAlbums(this);
                    } else {
                        // quit the picker
                        finishActivity();
                    }
                }
            }
        }
    }

    /**
     * Copy the result in the intent
     */
    private void submitResult(List<String> keys) {
        final Intent intent = new Intent();
        // The keys are copied into a new ArrayList because putStringArrayListExtra accepts only an
        // ArrayList.
        intent.putStringArrayListExtra(ImagePickActivity.EXTRA_IMAGES, new ArrayList<>(keys));
        Activity activity = getActivity();
        // When the fragment is no longer attached there is no activity, so no result is set and
        // nothing is finished.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Column count for both the grid layout manager and the item decoration.
     */
    private int getSpanCount() {
        if (TabletUtils.isTablet(getContext())) {
            return 4;
        }
        return 3;
    }
}
