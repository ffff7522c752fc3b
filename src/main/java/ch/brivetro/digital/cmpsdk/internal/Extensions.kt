/*
 * Kotlin extension helpers for the SDK's internal code. They cover runtime permission checks,
 * one-shot animation and layout callbacks, dialog and tab colouring, RecyclerView list setup,
 * filtering consent items by a config map, and detecting Google Play or Huawei mobile services.
 * The tab helpers work as a pair: registerOnTabChangeStyle calls changeTabStyle with swapped
 * colour pairs, so the selected tab shows inverted colours. The service checks probe for the
 * library class by name before calling into that library. The helpers keep no shared state.
 */
package ch.brivetro.digital.cmpsdk.internal

import android.Manifest
import android.animation.Animator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.brivetro.digital.cmpsdk.R
import ch.brivetro.digital.cmpsdk.internal.model.ConsentItem
import ch.brivetro.digital.cmpsdk.internal.model.Purpose

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.api.ConnectionResult as HuaweiConnectionResult

// Returns the permissions that are not granted yet
internal fun Context.allPermissionGranted(
    permissions: Array<String>
): ArrayList<String> {
    val arrayPermissions = arrayListOf<String>()
    for (permission in permissions) {
        // Each permission is checked on its own, and the returned list keeps the input order. An
        // empty input array gives an empty list, which hasLocationPermission reads as granted.
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            arrayPermissions.add(permission)
        }
    }
    return arrayPermissions
}

internal fun Animator.animationEnd(f: () -> Unit) {
    val animator = this
    // f runs on both end and cancel. The listener then removes itself, so a later start of the
    // same animator does not call f again.
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator?) {}

        override fun onAnimationEnd(p0: Animator?) {
            f()
            animator.removeListener(this)
        }

        override fun onAnimationCancel(p0: Animator?) {
            f()
            animator.removeListener(this)
        }

        override fun onAnimationStart(p0: Animator?) {}
    })
}

internal fun AlertDialog.applyButtonsStyles() {
    val alertDialog = this
    // The dialog's buttons can only be read once it is shown, so the colouring waits for the show
    // listener. This replaces any show listener set earlier.
    alertDialog.setOnShowListener {
        val textColor = ContextCompat.getColor(alertDialog.context, R.color.cmp_sdk_button_color)
        val btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        btnNegative.setTextColor(textColor)
        val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btnPositive.setTextColor(textColor)
        val btnNeutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        btnNeutral.setTextColor(textColor)
    }
}

internal fun View.changeHeightTo(newHeight: Int) {
    val params = layoutParams
    // Assigning layoutParams back, instead of only changing the field, makes the view request a
    // new layout so the new height takes effect.
    params.height = newHeight
    layoutParams = params
}

internal fun TabLayout.Tab?.changeTabStyle(fontColor: Int, bgColor: Int) {
    if (this == null) {
        return
    }

    // A tab with no custom view is left unchanged. fontColor and bgColor are colour resource IDs,
    // resolved here into colour values.
    val context = customView?.context ?: return
    val fontColorResource = ContextCompat.getColor(context, fontColor)
    val bgColorResource = ContextCompat.getColor(context, bgColor)
    customView?.findViewById<TextView>(R.id.cstTabTitle)?.setTextColor(fontColorResource)
    customView?.background = ColorDrawable(bgColorResource)
}

internal fun Context?.convertDpToPixels(dp: Int): Int {
    this ?: return dp
    // For example, densityDpi 480 / 160 gives 3.0, so 16 dp becomes 48 px; the result is truncated
    // toward zero. A null context returns dp unchanged.
    return (dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

internal fun List<ConsentItem>.filterByConfig(
    config: Map<String, Any>?,
    type: ConsentItemType
): List<ConsentItem> {
    // If config is null or yields no IDs for this type, the whole list is returned unfiltered.
    // Otherwise only items whose id is listed remain, in their original order.
    val list = config?.intIds(type)
    return if (list.isNullOrEmpty()) {
        this
    } else {
        this.filter { list.contains(it.id) }
    }
}


internal fun Context?.getScreenHeight(): Int {

    this ?: return 0

    val wm = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    val size = Point()
    // If no WindowManager is returned, size stays at 0,0 and the height is 0.
    wm?.defaultDisplay?.getSize(size)
    return size.y
}

internal fun String.isDependencyPresentForClassName(): Boolean = try {
    // Any Throwable, such as ClassNotFoundException or a linkage error, counts as the class being
    // absent.
    Class.forName(this)
    true
} catch (e: Throwable) {
    false
}

internal fun Context.isGooglePlayServicesAvailable(): Boolean {

    // The class check comes first, so this library is only called when it is on the classpath. Any
    // status other than SUCCESS returns false.
    if (!"com.google.android.gms.common.GoogleApiAvailability".isDependencyPresentForClassName()) {
        return false
    }

    val availability = GoogleApiAvailability.getInstance()
    val result = availability.isGooglePlayServicesAvailable(this)
    return result == ConnectionResult.SUCCESS
}

internal fun Context.isHuaweiServicesAvailable(): Boolean {

    if (!"com.huawei.hms.api.HuaweiApiAvailability".isDependencyPresentForClassName()) {
        return false
    }

    val result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this)
    return result == HuaweiConnectionResult.SUCCESS

}

internal fun View?.onGlobalLayoutChanged(action: () -> Unit) {

    this ?: return

    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before action runs, so action fires only on the first
            // layout pass, even if it triggers another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)

            action()
        }
    })
}

internal fun TabLayout.registerOnTabChangeStyle(
    onTabStateChanged: ((selected: Boolean, tab: TabLayout.Tab?) -> Unit)? = null
) {

    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {

            // The callback runs before the restyle. An unselected tab gets button-colour text on
            // the light background; a selected tab gets the reverse.
            onTabStateChanged?.invoke(false, tab)
            tab.changeTabStyle(R.color.cmp_sdk_button_color, R.color.cmp_sdk_button_light_color)
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {

            onTabStateChanged?.invoke(true, tab)
            tab.changeTabStyle(R.color.cmp_sdk_button_light_color, R.color.cmp_sdk_button_color)
        }
    })
}

internal fun RecyclerView.setup() {
    layoutManager = LinearLayoutManager(context)
    setupDivider()
}

internal fun RecyclerView.setupDivider() {
    // The cast needs layoutManager to already be a LinearLayoutManager, which setup assigns first.
    // If the drawable is missing, the default divider is kept.
    val divider = DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation)
    ContextCompat.getDrawable(context, R.drawable.cmp_sdk_divider)?.let {
        divider.setDrawable(it)
    }
    addItemDecoration(divider)
}

/**
 * True only for the purpose with id 1.
 */
internal fun Purpose.shouldRemoveLegInterest() = id == 1


internal fun String.fromHtml(): Spanned {
    // Legacy mode separates block-level elements with blank lines.
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * True only when both fine and coarse location are granted.
 */
internal fun Context.hasLocationPermission() = allPermissionGranted(
    arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
).isEmpty()
