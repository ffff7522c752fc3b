/*
 * Opens a debug dialog when the device is shaken, using the accelerometer and a ShakeDetector
 * whose callback calls showDebugDialog. enableDebugScreen must succeed first, and the other sensor
 * methods do nothing while it is off. The dialog text comes from getDebugInfo: app and test-mode
 * state, the loaded ads of each placement from the Delegate, network exclusion lists and the
 * device model. On pause the listener is removed and the dialog dismissed but still marked as
 * showing, so onActivityResume can rebuild it and handleActivityResume can register the listener
 * again.
 */
package com.taltator.addapptr.internal.module

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.CheckBox
import android.widget.TextView

import androidx.annotation.RestrictTo

import com.taltator.addapptr.AdType
import com.taltator.addapptr.R
import com.taltator.addapptr.internal.FullscreenPlacementImplementation
import com.taltator.addapptr.internal.NativePlacementImplementation
import com.taltator.addapptr.internal.PlacementImplementation
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.http.AdRequestParams

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class DebugScreenHelper(private val delegate: Delegate) {

    companion object {
        /**
         * Smallest Sensor.maximumRange, in m/s², that enableDebugScreen accepts; weaker sensors
         * leave the debug screen off.
         */
        private const val MIN_ACCELEROMETER_RANGE = 19
    }

    /**
     * The activity may be null, which makes showDebugDialog a no-op; the placements are read fresh
     * each time the text is built.
     */
    interface Delegate {
        val application: Application
        val activity: Activity?
        val placements: List<PlacementImplementation>
    }

    /**
     * Non-null only while a dialog is on screen; the cancel listener and handleActivityPause clear
     * it.
     */
    private var debugDialog: AlertDialog? = null
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var shakeDetector: ShakeDetector? = null
    private var debugScreenEnabled = false
    /**
     * Set just before show() and cleared only by the cancel listener. It blocks a second dialog
     * from stacking, and it survives a pause so the dialog can be rebuilt.
     */
    private var showingDebugDialog = false

    /**
     * Each early return leaves debugScreenEnabled false, so a later call starts over. Passing
     * false for registerListener leaves registration to handleActivityResume.
     */
    fun enableDebugScreen(registerListener: Boolean) {
        if (debugScreenEnabled) {
            return
        }
        sensorManager = delegate.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (sensorManager == null) {
            return
        }
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer == null) {
            return
        }
        // Example: a sensor reporting 19.6 passes, while one reporting 15 keeps the screen
        // disabled.
        if (accelerometer!!.maximumRange < MIN_ACCELEROMETER_RANGE) {
            return
        }
        debugScreenEnabled = true
        // The detector is built once and reused after disable and enable cycles, keeping the range
        // of the first accelerometer seen.
        if (shakeDetector == null) {
            shakeDetector = ShakeDetector(accelerometer!!.maximumRange, object : ShakeDetector.OnShakeListener {
                override fun onShake() {
                    showDebugDialog()
                }
            })
        }
        if (registerListener) {
            sensorManager!!.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun showDebugDialog() {
        delegate.activity?.let { activity ->
            if (activity.isFinishing || showingDebugDialog) {
                // Because let is inline, this returns from showDebugDialog itself.
                return
            }
            // The dialog is built on the UI thread, so callers on other threads can use this.
            activity.runOnUiThread { showDebugDialogInternal(activity) }
        }
    }

    private fun showDebugDialogInternal(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(Version.FULL_NAME)
        val inflater = activity.layoutInflater
        val dialogLayout = inflater.inflate(R.layout.aatkit_debug_dialog, null)
        builder.setView(dialogLayout)
        val text = dialogLayout.findViewById<TextView>(R.id.debugDialogMessage)
        val debugInfo = getDebugInfo()
        text.text = debugInfo
        // A ticked checkbox stops shake detection before closing. cancel() is used rather than
        // dismiss() so the cancel listener resets the showing state.
        builder.setNeutralButton("Close") { dialogInterface, _ ->
            if (dialogLayout.findViewById<CheckBox>(R.id.doNotShowAgainCheckbox).isChecked) {
                disableDebugScreen()
            }
            dialogInterface.cancel()
        }
        // The dialog is cancelable, so Close, back and an outside touch all reach the cancel
        // listener.
        debugDialog = builder.create().apply {
            setCancelable(true)
            setOnCancelListener {
                showingDebugDialog = false
                debugDialog = null
            }
            showingDebugDialog = true
            show()
        }
    }

    /**
     * Only unregisters the listener. It neither closes an open dialog nor drops the detector.
     */
    fun disableDebugScreen() {
        if (!debugScreenEnabled) {
            return
        }
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(shakeDetector)
        }
        debugScreenEnabled = false
    }

    // Re-shows a dialog that was dismissed when the activity paused.
    fun onActivityResume(activity: Activity) {
        if (showingDebugDialog && !activity.isFinishing) {
            activity.runOnUiThread { showDebugDialogInternal(activity) }
        }
    }

    /**
     * Registers again only while enabled, so a screen turned off through the checkbox stays off.
     */
    fun handleActivityResume() {
        if (debugScreenEnabled && sensorManager != null) {
            sensorManager!!.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun handleActivityPause() {
        if (debugScreenEnabled && sensorManager != null) {
            sensorManager!!.unregisterListener(shakeDetector)
        }
        // dismiss() does not fire the cancel listener, so showingDebugDialog stays true for
        // onActivityResume.
        debugDialog?.dismiss()
        debugDialog = null
    }

    /**
     * After the app ID, the mode line shows the test bundle if one is set, else a nonzero test ID,
     * else live mode.
     */
    fun getDebugInfo(): String {
        return StringBuilder().apply {
            append("(")
            append(AdRequestParams.getAppID())
            appendLine(")")
            if (AdRequestParams.getTestAppBundle() != null) {
                append("Using test bundle: ")
                append(AdRequestParams.getTestAppBundle())
                // The extra "\n" plus appendLine leaves a blank line before the ads list.
                appendLine("\n")
            } else if (AdRequestParams.getTestAppId() != 0) {
                append("Using test ID:")
                append(AdRequestParams.getTestAppId())
                appendLine("\n")
            } else {
                appendLine("Live Mode\n")
            }
            appendLine("Currently loaded ads: ")
            val currentPlacements: List<PlacementImplementation> = delegate.placements
            for (pl in currentPlacements) {
                var ad = pl.loadedAdNames

                // A provider still loading appends a note, for example "AdA, Loading new ad.".
                if (pl.provider != null && pl.provider!!.isLoading) {
                    ad = "$ad, Loading new ad."
                }

                append(pl.realName).append(": ").appendLine(ad)
                // Fullscreen and native placements both report their last shown ad, shown as None
                // when it is null.
                if (pl is FullscreenPlacementImplementation) {
                    var name = pl.lastShownAdName
                    if (name == null) {
                        name = "None"
                    }
                    append("\t\t Last shown: ").appendLine(name)
                } else if (pl is NativePlacementImplementation) {
                    var name = pl.lastShownAdName
                    if (name == null) {
                        name = "None"
                    }
                    append("\t\t Last shown: ").appendLine(name)
                }
                if (pl.type == AdType.NATIVE) {
                    // This cast assumes every placement of type NATIVE is a
                    // NativePlacementImplementation.
                    val nativePlacement: NativePlacementImplementation = pl as NativePlacementImplementation
                    if (nativePlacement.adsAttachedToLayout.isNotEmpty()) {
                        val adNames: String =
                            nativePlacement.adsAttachedToLayout.joinToString { ad -> ad.config.network.name }
                        append("\t\t Attached to layout: ").appendLine(adNames)
                    }
                }
            }
            // Each exclusion list is printed only when non-empty, with one network per line.
            if (SupportedNetworks.disabledNetworks.isNotEmpty()) {
                appendLine("\nNetworks disabled from code:")
                for (n in SupportedNetworks.disabledNetworks) {
                    appendLine(n.toString())
                }
            }
            if (SupportedNetworks.networksWithRemovedSdks.isNotEmpty()) {
                appendLine("\nNetworks with removed SDKs:")
                for (n in SupportedNetworks.networksWithRemovedSdks) {
                    appendLine(n.toString())
                }
            }
            if (SupportedNetworks.unsupportedNetworks.isNotEmpty()) {
                appendLine("\nNetworks not supported on this device:")
                for (n in SupportedNetworks.unsupportedNetworks) {
                    appendLine(n.toString())
                }
            }
            // The text ends without a trailing newline.
            append("\nDevice type: ").append(AdRequestParams.getModel())
        }.toString()
    }
}
