/*
 * Sends the "initSdk" event describing the device and configuration, on a background thread from
 * the shared AsyncTask pool. Listeners are registered in the object's init block, so nothing is
 * listened for until the object is first accessed. A completed universal id fetch triggers one
 * send and then detaches its listener. An environment switch sets a flag so that the next settings
 * fetch sends again, and a failed send sets the same flag.
 */
package ch.brivetro.digital.tracking.helpers

import android.os.AsyncTask
import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.BeagleNativeSettings
import ch.brivetro.digital.BeagleNativeSettings.OnSettingsFetchedListener
import ch.brivetro.digital.managers.BeagleNativePreferenceManager
import ch.brivetro.digital.tracking.DeviceInfo
import ch.brivetro.digital.tracking.helpers.SwitchSdkConfigurationHelper.OnDevConfigurationChangedListener
import ch.brivetro.digital.utils.ClientRefUtils
import ch.brivetro.digital.utils.DeviceInfoUtil
import ch.brivetro.digital.utils.IUniversalIdUtils.OnFetchCompletedListener
import ch.brivetro.digital.utils.LogUtils
import ch.brivetro.digital.utils.UniversalIdUtils
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

internal object TrackInitSdkHelper {
    /**
     * This flag is set by an environment change or a failed send, and cleared just before a
     * settings-driven send, so each time it is set yields at most one send.
     */
    private var trackOnSettingsFetched = false

    private val fetchCompletedListener: OnFetchCompletedListener =
        object : OnFetchCompletedListener {
            override fun onFetchCompleted(universalId: String) {
                // Removing itself first means later universal id fetches no longer trigger a send.
                UniversalIdUtils.getInstance().removeListener(this)
                logInitSdk()
            }
        }

    private val settingsFetchedListener: OnSettingsFetchedListener =
        OnSettingsFetchedListener {
            if (trackOnSettingsFetched) {
                trackOnSettingsFetched = false
                logInitSdk()
            }
        }

    private val devConfigurationChangedListener: OnDevConfigurationChangedListener =
        object : OnDevConfigurationChangedListener {
            override fun onDevConfigurationChanged() {
                trackOnSettingsFetched = true
            }
        }

    private fun logInitSdk() {
        // All work runs inside the task, so the caller returns at once and errors surface only in
        // the catch below.
        val task = FutureTask (Callable {
                try {
                    val eventTracker = BeagleNative.getEventTracker("default")

                    val deviceInfoParams = DeviceInfo.getDeviceInfoParams(
                            DeviceInfoUtil.getDeviceInfo(BeagleNative.getContext()), null)

                    val devConfigurationActivated =
                            BeagleNativePreferenceManager.getInstance().isDevConfigurationActivated
                    var sdkBaseUrl = BeagleNative.getSdkBaseUrl()
                    // Both the reported URL and sdkMode follow the stored dev flag from the
                    // preference manager, not SwitchSdkConfigurationHelper's in-memory
                    // environment.
                    if (devConfigurationActivated) {
                        sdkBaseUrl = BeagleNative.getSdkDevBaseUrl()
                    }

                    deviceInfoParams["ConfigUrl"] = sdkBaseUrl
                    deviceInfoParams["sdkMode"] =
                            if (devConfigurationActivated) "debug" else "production"

                    val oldClientRef =
                            ClientRefUtils.getClientRef(BeagleNative.getContext())
                    val newClientRef = ClientRefUtils.getClientRefNew(
                            BeagleNative.getContext())
                    val customClientRef = BeagleNative.getClientRef()
                    // The change is reported only when a stored old reference exists, differs from
                    // the newly computed one, and the caller-supplied reference equals the new
                    // one. For example, old "a", new "b" and custom "b" report {old=a, new=b},
                    // while a custom value of null or "a" reports nothing.
                    if (oldClientRef != null && oldClientRef != newClientRef && customClientRef != null && customClientRef == newClientRef) {
                        val clientRefMap: MutableMap<String?, String?> = HashMap()
                        clientRefMap["old"] = oldClientRef
                        clientRefMap["new"] = newClientRef
                        deviceInfoParams["clientRefChanged"] = clientRefMap
                    }

                    val requiredParameters: MutableSet<String> = LinkedHashSet()
                    requiredParameters.add("appVersion")
                    requiredParameters.add("gaCid")
                    eventTracker.trackEvent(
                            "initSdk",
                            deviceInfoParams,
                            requiredParameters
                    )
                    eventTracker.flush()
                    val endpoint = BeagleNative.getEndpointUrl(
                            "default",
                            "initSdk"
                    )
                    LogUtils.info(
                            BeagleNative.TAG, ("Great! You successfully integrated BeagleNative SDK version "
                                    + "null for the app ${BeagleNative.getApplicationId()} and just sent your first event \"initSdk\" to \"" + endpoint + " " +
                                    "config endpoint = $sdkBaseUrl"))
                } catch (e: Exception) {
                    // Any exception while building or sending sets the flag, so the next settings
                    // fetch tries again.
                    trackOnSettingsFetched = true
                    LogUtils.error(BeagleNative.TAG, "Error log initSdk event", e)
                }
                null
            } as Callable<Void?>
        )
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task)
    }

    /**
     * Object initialization runs once, so each listener is registered exactly once, on the first
     * access to this object.
     */
    init {
        SwitchSdkConfigurationHelper.addListener(devConfigurationChangedListener)
        UniversalIdUtils.getInstance().addListener(fetchCompletedListener)
        BeagleNativeSettings.getInstance().addListener(settingsFetchedListener)
    }
}
