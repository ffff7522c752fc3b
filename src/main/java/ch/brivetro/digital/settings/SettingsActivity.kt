package ch.brivetro.digital.settings

import android.app.Activity
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.BeagleNativeSettings
import ch.brivetro.digital.managers.BeagleNativePreferenceManager

/**
 * Debug settings screen of the SDK (opened by [BeagleNative.showDebugUi]): shows the app id,
 * client ref and configuration URL, and switches between the production and dev configuration
 * and the debug settings flag.
 */
class SettingsActivity : Activity() {

    private lateinit var info: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = BeagleNativePreferenceManager.getInstance()
        info = TextView(this)
        val devConfiguration = Switch(this).apply {
            text = "Dev configuration"
            isChecked = BeagleNative.isDevConfigurationSettingsActivated()
            setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
                BeagleNative.switchConfigurationSettings()
                showInfo()
            }
        }
        val debugSettings = Switch(this).apply {
            text = "Debug settings"
            isChecked = BeagleNative.isDebugSettingsActivated()
            setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
                preferences.setIsDebugSettingsActivated(checked)
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(info)
            addView(devConfiguration)
            addView(debugSettings)
        })
        showInfo()
    }

    private fun showInfo() {
        val configUrl = if (BeagleNative.isDevConfigurationSettingsActivated()) {
            BeagleNativeSettings.getDevConfigurationUrl()
        } else {
            BeagleNativeSettings.getConfigurationUrl()
        }
        info.text = "appId: ${BeagleNative.getApplicationIdAndroid()}\n" +
            "clientRef: ${BeagleNative.getClientRef()}\n" +
            "config: $configUrl\n" +
            "opted out: ${BeagleNative.isOptedOut()}"
    }
}
