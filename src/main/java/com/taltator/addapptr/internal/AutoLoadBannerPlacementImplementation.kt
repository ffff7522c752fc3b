/*
 * Shows auto-loaded banners inside a fixed-size frame view that callers add to their own layout. A
 * default image appears only while the frame is empty. Each presented banner replaces the one
 * before it, and the old banner is destroyed. The single listener is stored in the display,
 * have-ad and no-ad slots, which are fed by the shared auto-load base. Gravity set before or after
 * a banner arrives is applied to that banner's layout params.
 */
package com.taltator.addapptr.internal

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView

import com.taltator.addapptr.AutoLoadBannerPlacement
import com.taltator.addapptr.AutoLoadBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.FixedSizeFrameLayout
import com.taltator.addapptr.HaveAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.module.Logger

/**
 * Implementation of [AutoLoadBannerPlacement] interface.
 *
 * @param name Name of the placement
 * @param placementSize Banner size of the placement
 * @param applicationContext Application context
 */
internal class AutoLoadBannerPlacementImplementation(
  name: String,
  placementSize: BannerSize,
  private val applicationContext: Context,
) : AutoLoadBanner(name, placementSize), AutoLoadBannerPlacement {

  /**
   * This gravity is given to each newly presented banner, and setContentGravity overwrites it.
   */
  private var contentGravity: Int = Gravity.CENTER

  /**
   * The frame keeps the placement's width and height whether it shows a banner, a default image or
   * nothing.
   */
  private val bannerFrame = FixedSizeFrameLayout(
    applicationContext,
    placementSize.width,
    placementSize.height,
    false,
  )
  override val placementView: View
    get() = bannerFrame

  /**
   * This stays null until the first presentAd call, so hasAd reports false until then. After that
   * it holds the current banner, which is destroyed when the next one replaces it.
   */
  private var loadedBanner: BannerPlacementLayout? = null
  private var haveAdListener: HaveAdListener? = null

  override var listener: AutoLoadBannerPlacementListener?
    get() = displayListener as? AutoLoadBannerPlacementListener
    set(value) {
      if (Logger.isLoggable(Log.VERBOSE)) {
        Logger.v(this, "Setting listener $value for sticky banner placement $name.")
      }
      displayListener = value
      // The getter reads only displayListener, so this separate field is what
      // notifyListenerWithSuccessfulLoad uses for the have-ad callback.
      haveAdListener = value
      noAdListener = value
    }

  override fun setDefaultImage(image: Bitmap?) {
    val imageView = ImageView(applicationContext)
    imageView.setImageBitmap(image)
    // The image is added only to an empty frame, so it never covers a presented banner or an
    // earlier default image.
    if (bannerFrame.childCount == 0) {
      bannerFrame.addView(imageView)
    }
  }

  override fun setDefaultImage(resId: Int) {
    val imageView = ImageView(applicationContext)
    imageView.setImageResource(resId)
    if (bannerFrame.childCount == 0) {
      bannerFrame.addView(imageView)
    }
  }

  /**
   * This only signals that an ad is available; putting the view on screen is done by presentAd.
   */
  override fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout) {
    haveAdListener?.onHaveAd(this)
  }

  override fun presentAd(bannerView: BannerPlacementLayout) {
    // Removing all views first also removes any default image. The previous banner is destroyed
    // only after it has been taken out of the frame.
    bannerFrame.removeAllViews()
    loadedBanner?.destroy()
    loadedBanner = bannerView
    val params = LayoutParams(
      LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT,
      contentGravity,
    )
    bannerFrame.addView(bannerView, params)
  }

  override fun setContentGravity(gravity: Int) {
    if (Logger.isLoggable(Log.VERBOSE)) {
      Logger.v(this, "Setting gravity $gravity for placement $name")
    }
    this.contentGravity = gravity
    try {
      // Only the first child is updated, and presentAd leaves at most one. Assigning layoutParams
      // back makes the frame lay the child out again.
      if (bannerFrame.childCount > 0) {
        val child = bannerFrame.getChildAt(0)
        (child.layoutParams as? LayoutParams)?.run {
          this.gravity = gravity
          child.layoutParams = this
        }
      }
    } catch (t: Throwable) {
      if (Logger.isLoggable(Log.ERROR)) {
        Logger.e(this, "Exception when trying to change gravity for placement $name", t)
      }
    }
  }

  override fun hasAd(): Boolean {
    return loadedBanner != null
  }

  override val name: String
    get() = placementName
}
