/*
 * Shows the consent preferences screen as a full-width dialog fragment and decides when to show
 * it, or one of two alerts that lead to it. The companion's checks read ConsentManager state
 * (consent string, gdpr flag, applied location, last update date) and the IABTCF_gdprApplies
 * preference, then create a fragment and show it under the caller's tag. Callbacks set on a
 * fragment before its view exists are handed to the ConsentView in onViewCreated. The view's
 * dismiss request closes the dialog, which then notifies onDismissListener.
 */
package ch.brivetro.digital.cmpsdk

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import ch.brivetro.digital.cmpsdk.internal.model.isSwitzerland
import ch.brivetro.digital.cmpsdk.internal.ui.views.ConsentView
import ch.brivetro.digital.cmpsdk.internal.utils.DateUtils
import java.util.Date

/**
 * Used to show the Privacy Preferences UI to the end user.
 */
class ConsentDialogFragment : DialogFragment() {
    /**
     * Read only when the dialog is dismissed, so it may be set or replaced at any time before
     * then.
     */
    var onDismissListener: OnDismissListener? = null
    /**
     * Copied into the ConsentView only in onViewCreated, so it must be set before the view is
     * created; a later assignment does not reach the view.
     */
    var rejectAllCallback: (() -> Unit)? = null

    fun interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Alert whose buttons either run acceptCallback or open a new preferences fragment tagged
     * "CMP_dialog"; with a null callback the negative button only closes the alert.
     */
    object ConsentLocationPrecision {
        /**
         * Show the Use Precise Geodata Alert if the GEO location of the user is not known
         * @param activity AppCompatActivity
         * @param acceptCallback Function0<Unit>?
         * @return Unit
         */
        @JvmStatic
        fun showDialog(activity: AppCompatActivity, acceptCallback: (() -> Unit)? = null) {
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.CMP_SDK_UsePreciseGeoDataTitle)
                .setMessage(R.string.CMP_SDK_UsePreciseGeoDataText)
                .setNegativeButton(R.string.CMP_SDK_AcceptAllButton) { _, _ -> acceptCallback?.invoke() }
                .setPositiveButton(R.string.CMP_SDK_UsePreciseGeoDataShowPurposes) { _, _ ->
                    // open privacy preferences
                    ConsentDialogFragment().show(activity.supportFragmentManager, "CMP_dialog")
                }
                .create()
            dialog.show()
        }
    }

    companion object {
        /**
         * Compared with a strict greater-than, so a months count of 14 triggers the reminder while
         * 13 does not.
         */
        private const val MONTH_COUNT_TO_FORCE_DIALOG = 13

        /**
         * @param activity AppCompatActivity
         * @param tag String?
         * @param callback Function1<ConsentDialogFragment, Unit>?
         */
        internal fun show13MonthAlert(
            activity: AppCompatActivity,
            tag: String?,
            callback: ((fragment: ConsentDialogFragment) -> Unit)? = null
        ) {
            val title = activity.getString(R.string.CMP_SDK_ConsentReminderTitle)
            val message = activity.getString(R.string.CMP_SDK_ConsentReminderText)
            val confirm = activity.getString(R.string.CMP_SDK_CloseButton)
            val showConsentSettings = activity.getString(R.string.CMP_SDK_ConsentReminderLink)

            // The negative button has no listener and only closes the alert.
            val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(showConsentSettings) { _, _ ->
                    val dialogFragment = ConsentDialogFragment()
                    dialogFragment.show(activity.supportFragmentManager, tag)

                    // show only commits a fragment transaction, so this callback runs before the
                    // fragment's view exists and can still set rejectAllCallback in time.
                    callback?.invoke(dialogFragment)
                }.setNegativeButton(confirm, null)
                .create()

            dialog.show()
        }

        /**
         * Shows the consent reminder alert if forced, or if GDPR applies and the stored
         * consent string was last updated more than 13 months ago.
         */
        @JvmStatic
        fun showConsentReminderIfNeeded(
            activity: AppCompatActivity,
            force: Boolean = false,
            tag: String? = null,
            callback: ((fragment: ConsentDialogFragment) -> Unit)? = null
        ) {
            // The whole decision runs inside this callback, using the date that getLastUpdated
            // hands back.
            ConsentManager.getLastUpdated { date: Date? ->
                val preferenceManager =
                    PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                // A missing key reads as 0, which counts as GDPR not applying.
                val gdprApplies = preferenceManager.getInt("IABTCF_gdprApplies", 0)
                // Expiry needs both a stored consent string and a known date; if either is null,
                // consent is not treated as expired.
                val consentHasExpired = (ConsentManager.consentString != null
                        && date != null
                        && (DateUtils.monthsBetweenDates(
                    date,
                    Date(System.currentTimeMillis())
                )
                        > MONTH_COUNT_TO_FORCE_DIALOG))

                // force bypasses both the GDPR and the expiry checks.
                if (force) {
                    show13MonthAlert(activity, tag, callback)
                    return@getLastUpdated
                }

                if (gdprApplies == 1 && consentHasExpired) {
                    show13MonthAlert(activity, tag, callback)
                }
            }
        }

        /**
         * Shows the Privacy Preferences UI if:
         *  - The user is not yet asked for consent
         *  - AND the user is NOT in a CH
         * @param activity AppCompatActivity
         * @return ConsentDialogFragment
         */
        @JvmStatic
        fun showPreferenceViewIfNeeded(
            activity: AppCompatActivity,
            tag: String?
        ): ConsentDialogFragment? {

            // An empty consent string counts as no consent, so the dialog is still shown.
            if (ConsentManager.consentString?.isNotEmpty() == true) {
                return null
            }
            val gdpr = ConsentManager.gdpr
            // Switzerland suppresses the dialog only when gdpr is false; with gdpr true, or with a
            // null applied location, the dialog is shown.
            if (!gdpr) {
                val geoLocation = ConsentManager.appliedLocation
                if (geoLocation != null && geoLocation.isSwitzerland()) {
                    return null
                }
            }
            val dialog = ConsentDialogFragment()
            dialog.show(activity.supportFragmentManager, tag)
            // A null return from this method means nothing was shown.
            return dialog;
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root of this layout must be a ConsentView, because onViewCreated casts it.
        return inflater.inflate(R.layout.cmp_sdk_acceptall_layout, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    override fun onResume() {
        super.onResume()
        val params = this.dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Reassigning the attributes makes the window apply the new width; in onResume the dialog
        // and its window already exist.
        this.dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val consentView: ConsentView = view as ConsentView
        consentView.rejectAllCallback = rejectAllCallback
        // Closing from inside the view goes through dismiss, so onDismiss runs and
        // onDismissListener is notified.
        consentView.dismissCallback = {
            dismiss()
        }
    }
}
