/*
 * Shows a member's public profile header (name, location, subscription badge, stat tabs, logo)
 * above a fragment that lists ads, and offers an edit action when the profile may be edited.
 * onCreate reads the profile id and usage from the intent, builds a presenter with this activity
 * as its view, adds the ad-list fragment that matches the usage, and then either asks the
 * presenter for the profile or restores it from saved state. showProfile and enableProfileEdit
 * write myProfile and isProfileEditable, and onSaveInstanceState stores both so that recreation
 * can skip a reload. Presenter subscriptions are created in onCreate and released in onDestroy.
 */
package ch.tutti.profile.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import ch.tutti.USAGE
import ch.tutti.R
import ch.tutti.api.LegacyApiProvider
import ch.tutti.base.ActivityViewModel
import ch.tutti.core.RegionManager
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.status.StateBarProvider
import ch.tutti.li.myads.model.MyAdsFilter
import ch.tutti.catalog.myads.MyAdsFragment
import ch.tutti.li.profile.view.ProfileAdsFragment
import ch.tutti.profile.Contract
import ch.tutti.profile.api.PublicProfileApiImpl
import ch.tutti.profile.extensions.formatLocation
import ch.tutti.profile.extensions.formatMemberSince
import ch.tutti.profile.model.Profile
import ch.tutti.profile.presenter.PublicProfilePresenter
import ch.tutti.ui.LoadingHelper
import ch.tutti.ui.activity.BaseActivity
import ch.tutti.edit_profile.EditProfileActivity
import ch.tutti.util.AssetsUtils

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import org.koin.android.ext.android.inject

class PublicProfileActivity : BaseActivity<ActivityViewModel<*>>(),
  Contract.PublicProfileView {

  companion object {
    private const val EXTRA_PROFILE_ID = "extra_profile_id"
    private const val EXTRA_USAGE = "extra_usage"
    private const val PROFILE_KEY = "profile"
    private const val EDIT_PROFILE_REQUEST_CODE = 12

    /**
     * The intent built here always carries USAGE.PROFILE, so activities opened through this
     * factory show ProfileAdsFragment and hide the active-ads tab.
     */
    fun createIntent(context: Context, publicAccountId: String): Intent {
      return Intent(
          context,
          PublicProfileActivity::class.java
      ).apply {
        val bundle = Bundle()
        bundle.putSerializable(
            EXTRA_USAGE,
            USAGE.PROFILE
        )
        bundle.putString(
            EXTRA_PROFILE_ID,
            publicAccountId
        )
        putExtras(bundle)
      }
    }
  }

  /**
   * Lazy so the color is resolved only when first needed, at the first setTabText call, after the
   * activity has a usable context.
   */
  private val tabColor by lazy { ContextCompat.getColor(this, R.color.profile_tab_label) }
  private val legacyApiProvider: LegacyApiProvider by inject()
  private val regionManager: RegionManager by inject()
  private lateinit var presenter: Contract.PublicProfilePresenter
  private lateinit var profileId: String
  private lateinit var usage: USAGE

  /**
   * Starts false, so the edit menu item stays hidden until enableProfileEdit runs or a saved true
   * value is restored.
   */
  private var isProfileEditable = false
  private var myProfile: Profile? = null
  /**
   * Picasso keeps only a weak reference to a Target, so this field keeps the anonymous badge
   * target alive. Without it the target could be garbage-collected before the bitmap arrives, and
   * the badge would never be shown.
   */
  private var badgeTarget: Target? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_public_profile)
    setupActionBar()
    val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator)
    LoadingHelper(this, coordinator)
    // Throws IllegalArgumentException if the intent has no profile id.
    profileId = requireNotNull(intent.getStringExtra(EXTRA_PROFILE_ID))
    // Throws if the usage extra is missing, because the cast is to a non-null type.
    usage = intent.getSerializableExtra(EXTRA_USAGE) as USAGE
    val appSchedulers = AppSchedulers()
    val apiImpl = PublicProfileApiImpl(legacyApiProvider.api)
    val v = findViewById<View>(R.id.coordinator)
    val stateBarProvider = StateBarProvider(v)
    presenter = PublicProfilePresenter(
        api = apiImpl,
        view = this,
        stateBar = stateBarProvider,
        usage = usage,
        profileId = profileId,
        ioScheduler = appSchedulers.io,
        uiScheduler = appSchedulers.ui
    )
    // Subscriptions are set up before any loadProfileFromRemote call below.
    presenter.createSubscriptions()
    // Fragments are added only on first creation. On recreation the fragment manager restores them
    // itself, and adding them again would stack duplicates in the container.
    if (savedInstanceState == null) {
      if (usage == USAGE.MY_ADS) {
        val filter = intent.getSerializableExtra("my_ads_filter") as MyAdsFilter?
        val itemId = intent.getStringExtra("extra_item_id")
        val action = intent.getIntExtra(
            "extra_action",
            0
        )
        // MyAdsFragment receives the whole extras bundle of this intent.
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.container,
                MyAdsFragment.create(intent.extras)
            )
            .commit()
      } else if (usage == USAGE.PROFILE) {
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.container,
                ProfileAdsFragment.newInstance(profileId)
            )
            .commit()
      }
      presenter.loadProfileFromRemote()
    } else {
      // A profile is saved only if one was shown before the state was saved. If loading had not
      // finished, the else branch fetches it again.
      if (savedInstanceState.getSerializable(PROFILE_KEY) != null) {
        //restore
        myProfile = savedInstanceState.getSerializable(PROFILE_KEY) as Profile
        myProfile!!.let {
          showProfile(it)
          isProfileEditable = savedInstanceState.getBoolean(
              "can_edit_profile",
              false
          )
          // Re-applying the flag through enableProfileEdit also invalidates the menu, so the
          // restored edit item becomes visible.
          if (isProfileEditable) {
            enableProfileEdit()
          }
        }
      } else {
        presenter.loadProfileFromRemote()
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Skipped when no profile has been shown yet, which sends the restore path in onCreate to a
    // remote reload.
    myProfile?.let { outState.putSerializable(
        PROFILE_KEY,
        it
    ) }
    outState.putBoolean(
        "can_edit_profile",
        isProfileEditable
    )
    super.onSaveInstanceState(outState)
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(
        R.menu.profile,
        menu
    )
    return super.onCreateOptionsMenu(menu)
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    val item = menu?.findItem(R.id.action_edit_profile)
    // Hidden by default and shown only after enableProfileEdit has set the flag and invalidated
    // the menu.
    item?.isVisible = isProfileEditable
    return super.onPrepareOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_edit_profile -> {
        // navigate to edit profile
        startEditProfileActivity()
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }

  /**
   * Storing the profile here is what lets onSaveInstanceState persist it. The location view is
   * made visible only when the formatted text is non-empty.
   */
  override fun showProfile(profile: Profile) {
    myProfile = profile
    findViewById<TextView>(R.id.profileName).text = profile.name
    val userLocation =
      profile.formatLocation(regionManager)
    if (userLocation.isNotEmpty()) {
      findViewById<TextView>(R.id.profileLocation).text =
        userLocation
      findViewById<TextView>(R.id.profileLocation).visibility =
        View.VISIBLE
    }
    // The badge loads asynchronously. The name is shown first, and the icon is attached when the
    // bitmap arrives.
    if (profile.subscriptionBadgeId.isNotEmpty()) {

      Picasso.get()
          .load(
              AssetsUtils.getAbsoluteBadgePath(profile.subscriptionBadgeId)
          )
          .into(object : Target {
            override fun onBitmapLoaded(
              bitmap: Bitmap,
              from: Picasso.LoadedFrom?
            ) {
              // The bitmap is scaled to a square of three_grid_unit pixels and set as the right
              // compound drawable of the name. The name also gets four_grid_unit of left padding.
              val imageSize = resources.getDimensionPixelSize(R.dimen.three_grid_unit)
              val paddingRight = resources.getDimensionPixelSize(R.dimen.four_grid_unit)
              val scaledImage = Bitmap.createScaledBitmap(
                  bitmap,
                  imageSize,
                  imageSize,
                  false
              )
              val drawable = BitmapDrawable(
                  resources,
                  scaledImage
              )
              findViewById<TextView>(R.id.profileName).setCompoundDrawablesWithIntrinsicBounds(
                  null,
                  null,
                  drawable,
                  null
              )
              findViewById<TextView>(R.id.profileName).setPadding(
                  paddingRight,
                  0,
                  0,
                  0
              )
            }

            // On failure the name simply stays without a badge.
            override fun onBitmapFailed(
              e: Exception?,
              errorDrawable: Drawable?
            ) {
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
          }.also { badgeTarget = it })
    }
    setTabText(
        findViewById(R.id.memberSince),
        getString(R.string.tab_member_since),
        profile.formatMemberSince()
    )
    setTabText(
        findViewById(R.id.publishedAds),
        getString(R.string.tab_published_ads),
        "${profile.totalApprovedAdsCount}"
    )
    // The active-ads count appears only for MY_ADS usage. Otherwise the tab is removed from layout
    // with GONE.
    if (usage == USAGE.MY_ADS) {
      setTabText(
          findViewById(R.id.activeAds),
          getString(R.string.tab_active_ads),
          "${profile.totalActiveAdsCount}"
      )
    } else {
      findViewById<TextView>(R.id.activeAds).visibility = View.GONE
    }
    // The logo view becomes visible only when a logo URL is present. Picasso loads the image into
    // it asynchronously.
    if (profile.logoUrl.isNotEmpty()) {
      Picasso.get()
          .load(AssetsUtils.getAbsoluteAssetPath(profile.logoUrl))
          .into(findViewById<ImageView>(R.id.sellerLogo))
      findViewById<ImageView>(R.id.sellerLogo).visibility = View.VISIBLE
    }
  }

  override fun enableProfileEdit() {
    isProfileEditable = true
    invalidateOptionsMenu()
  }

  fun startEditProfileActivity() {
    startActivityForResult(
        EditProfileActivity.getIntent(this),
        EDIT_PROFILE_REQUEST_CODE
    )
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(
        requestCode,
        resultCode,
        data
    )
    // Only a successful return from the edit screen triggers a fresh load. Cancelled edits keep
    // the profile already shown.
    if (requestCode == EDIT_PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      presenter.loadProfileFromRemote()
    }
  }

  override fun onDestroy() {
    // Releases the presenter's subscriptions so results no longer reach this destroyed view.
    presenter.unsubscribe()
    super.onDestroy()
  }

  private fun setupActionBar() {
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // The title is hidden because the profile name is shown in the header instead.
    supportActionBar?.setDisplayShowTitleEnabled(false)
  }

  /**
   * Builds a two-line label with the title on top and the value below. Only the title is shrunk to
   * 55% and tinted with tabColor. For example, title "Ads" with content "" gives "Ads\n-": the
   * spans cover indices 0 to 3, and the dash keeps the default size and color.
   */
  private fun setTabText(
    view: TextView,
    title: String,
    contentText: String
  ) {
    val value = SpannableStringBuilder(title)
    val insertText = if (contentText.isNotEmpty()) {
      contentText
    } else {
      "-"
    }
    value.append("\n$insertText")
    value.setSpan(
        RelativeSizeSpan(0.55f),
        0,
        title.length,
        0
    )
    value.setSpan(
        ForegroundColorSpan(tabColor),
        0,
        title.length,
        0
    )
    view.text = value
  }
}
