/*
 * Full-screen image gallery that runs in one of two modes chosen at creation: view mode with a
 * zoomable ImagesViewPager, or edit mode with a GalleryEditViewPager and rotate and delete
 * controls. Edit mode is on whenever a rotations map is supplied, read from the intent on first
 * launch and from saved state afterwards. Tapping an image toggles isBackLayoutHidden, which hides
 * or shows the back and edit controls and switches the system bars between immersive and visible.
 * Pager state, rotations and the hidden flag survive recreation, and in edit mode finish returns
 * the rotations as the activity result.
 */
package ch.tutti.ui.activity.phone

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.FixedViewPager

import ch.tutti.R
import ch.tutti.base.ActivityViewModel
import ch.tutti.ui.activity.BaseActivity
import ch.tutti.ui.extensions.hasImmersive
import ch.tutti.ui.listener.GalleryListener
import ch.tutti.ui.view.GalleryEditViewPager
import ch.tutti.ui.view.ImagesViewPager

class GalleryActivity : BaseActivity<ActivityViewModel<*>>(), GalleryListener {

    companion object {
        /**
         * KEY_EXTRA_EDITS names the incoming rotations extra, the saved rotations and the returned
         * result alike.
         */
        private const val KEY_EXTRA_BACK_STATUS = "back_status"
        private const val KEY_EXTRA_IMAGES = "images"
        private const val KEY_EXTRA_IS_REAL_ESTATE = "isRealEstate"
        private const val KEY_EXTRA_POSITION = "position"
        private const val KEY_EXTRA_EDITS = "edits"
        private const val KEY_EXTRA_PAGER = "pager"
    }

    private val isPortrait: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * True while the back and edit controls are hidden; kept across recreation under
     * KEY_EXTRA_BACK_STATUS.
     */
    private var isBackLayoutHidden: Boolean = false
    /**
     * Set once in onCreate and never changed afterwards; it decides the pager class, the controls
     * and whether a result is returned.
     */
    private var isEditMode = false

    private lateinit var viewPager: FixedViewPager
    private lateinit var backButton: View
    private lateinit var backContainer: View
    private lateinit var controlsContainer: View
    private lateinit var mainGallery: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallery)

        // Restored before handleControlsVisibility runs below, so a gallery that was hidden comes
        // back hidden.
        savedInstanceState?.let { isBackLayoutHidden = it.getBoolean(KEY_EXTRA_BACK_STATUS) }
        backButton = findViewById<View>(R.id.gallery_item_back)
        backContainer = findViewById(R.id.gallery_item_back_container)
        controlsContainer = findViewById(R.id.gallery_item_edits_container)
        mainGallery = findViewById(R.id.gallery_main)

        // Must run before the pager is built, since isEditMode picks which pager class is created.
        determineEditMode(intent, savedInstanceState)

        backButton.setOnClickListener { back() }

        // The image list extra is required; the !! throws if the caller left it out.
        val images = intent.getStringArrayListExtra(KEY_EXTRA_IMAGES)!!
        intent.getBooleanExtra(KEY_EXTRA_IS_REAL_ESTATE, false)
        viewPager = if (isEditMode) {
            initGalleryEditViewPager(images, savedInstanceState)
        } else {
            initImagesViewPager(images)
        }
        mainGallery.addView(viewPager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        fixControlsMargin()
        handleControlsVisibility()

        // Called after the pager is added so both containers move to the top of their parent's
        // drawing order, above the pager.
        backContainer.bringToFront()
        controlsContainer.bringToFront()

        if (isEditMode) {
            controlsContainer.findViewById<View>(R.id.gallery_rotate).setOnClickListener {
                (viewPager as GalleryEditViewPager).rotateImage(viewPager.currentItem)
            }
            controlsContainer.findViewById<View>(R.id.gallery_delete).setOnClickListener {
                // removeImage returns how many images remain; deleting the last one leaves the
                // gallery through back().
                val remaining = (viewPager as GalleryEditViewPager).removeImage(viewPager.currentItem)
                if (remaining == 0) {
                    back()
                }
            }
        } else {
            controlsContainer.visibility = View.GONE
        }

        // Applied last, after images and the intent position are set, so the restored pager state
        // replaces that starting position.
        savedInstanceState?.let { viewPager.onRestoreInstanceState(it.getParcelable(KEY_EXTRA_PAGER)) }
    }

    /**
     * The intent extra is read only on first creation; afterwards the saved map holds the user's
     * rotations, so reading the intent again would drop edits made before recreation.
     */
    private fun retrieveEditingRotations(intent: Intent, savedInstanceState: Bundle?): HashMap<String, Int>? {
        if (savedInstanceState == null) {
            @Suppress("UNCHECKED_CAST")
            return intent.getSerializableExtra(KEY_EXTRA_EDITS) as HashMap<String, Int>?
        } else {
            @Suppress("UNCHECKED_CAST")
            return savedInstanceState.getSerializable(KEY_EXTRA_EDITS) as HashMap<String, Int>?
        }
    }

    /**
     * Edit mode depends only on whether a map exists, not on its contents; an empty map still
     * turns it on.
     */
    private fun determineEditMode(intent: Intent, savedInstanceState: Bundle?) {
        val editingRotations = retrieveEditingRotations(intent, savedInstanceState)
        isEditMode = editingRotations != null
    }

    private fun initImagesViewPager(images: ArrayList<String>): ImagesViewPager {
        return ImagesViewPager(this).apply {
            setZoomable(true)
            galleryListener = this@GalleryActivity
            setScaleType(ImageView.ScaleType.FIT_CENTER)
            setNoImageResource(android.R.color.transparent)
            this.images = images
            setCurrentItem(intent.getIntExtra(KEY_EXTRA_POSITION, 0))
        }
    }

    private fun initGalleryEditViewPager(images: ArrayList<String>, savedInstanceState: Bundle?): GalleryEditViewPager {
        return GalleryEditViewPager(this).apply {
            this.images = images
            // Falls back to the first image when no position extra is given.
            setCurrentItem(intent.getIntExtra(KEY_EXTRA_POSITION, 0))
            val editRotations = retrieveEditingRotations(intent, savedInstanceState)
            // Given the same arguments as determineEditMode, this lookup is non-null whenever edit
            // mode is on, so the rotations are always applied here.
            editRotations?.let { rotations = editRotations }
            onGalleryListener = this@GalleryActivity
        }
    }

    /**
     * Each tap flips the flag: a visible layout hides both containers and goes immersive, and the
     * next tap brings them back.
     */
    override fun onImageClicked(position: Int) {
        isBackLayoutHidden = !isBackLayoutHidden
        handleControlsVisibility()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_EXTRA_PAGER, viewPager.onSaveInstanceState())
        // Saving the rotations only in edit mode keeps the mode stable: a restored view-mode
        // gallery finds no map and stays in view mode.
        if (isEditMode) {
            @Suppress("UNCHECKED_CAST")
            outState.putSerializable(KEY_EXTRA_EDITS, (viewPager as GalleryEditViewPager).rotations as LinkedHashMap<String, Int>)
        }
        outState.putBoolean(KEY_EXTRA_BACK_STATUS, isBackLayoutHidden)
    }

    override fun finish() {
        // Whenever an edit-mode gallery finishes it returns RESULT_OK with the current rotations
        // under KEY_EXTRA_EDITS; view mode sets no result.
        if (isEditMode) {
            val intent = Intent()
            @Suppress("UNCHECKED_CAST")
            intent.putExtra(KEY_EXTRA_EDITS, (viewPager as GalleryEditViewPager).rotations as LinkedHashMap<String, Int>)
            setResult(RESULT_OK, intent)
        }
        super.finish()
        // Replaces the default exit animation with the gallery fade pair.
        overridePendingTransition(R.anim.activity_gallery_fade_in, R.anim.activity_gallery_fade_out)
    }

    private fun fixControlsMargin() {
        if (isEditMode && isPortrait && hasImmersive()) {
            val param = controlsContainer.layoutParams as FrameLayout.LayoutParams
            param.bottomMargin = resources.getDimensionPixelSize(R.dimen.six_grid_unit)
            controlsContainer.layoutParams = param
        }
    }

    private fun handleControlsVisibility() {
        if (isBackLayoutHidden) {
            backContainer.visibility = View.GONE
            controlsContainer.visibility = View.GONE
            // IMMERSIVE keeps the status and navigation bars hidden until the user swipes them in,
            // rather than bringing them back on the first touch.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        } else {
            backContainer.visibility = View.VISIBLE
            // In view mode the edit controls stay GONE as set in onCreate.
            if (isEditMode) {
                controlsContainer.visibility = View.VISIBLE
            }
            // The LAYOUT_* flags stay set in both branches so content keeps laying out behind the
            // system bars and does not jump when the bars toggle.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}
