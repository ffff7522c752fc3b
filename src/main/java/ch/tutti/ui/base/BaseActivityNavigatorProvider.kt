package ch.tutti.ui.base

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import ch.tutti.forceupdate.ForceUpdateActivity
import ch.tutti.maintenace.MaintenanceModeActivity
import ch.tutti.ui.base.model.ForceUpdateConfigUiModel

/**
 * Opens the maintenance and force-update screens with the extras and flags the launcher's
 * LaunchIntentFactory uses: the task is cleared so back cannot return into the app.
 */
class BaseActivityNavigatorProvider(private val activity: Activity) : BaseActivityNavigator {

    override fun openMaintenance(url: String?) {
        activity.startActivity(
            Intent(activity, MaintenanceModeActivity::class.java)
                .putExtra(MaintenanceModeActivity.ARG_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    override fun openForceUpdate(config: ForceUpdateConfigUiModel) {
        activity.startActivity(
            Intent(activity, ForceUpdateActivity::class.java)
                .putExtras(
                    bundleOf(
                        ForceUpdateActivity.EXTRA_TITLE to config.title,
                        ForceUpdateActivity.EXTRA_DESCRIPTION to config.description,
                        ForceUpdateActivity.EXTRA_ACTION_BUTTON_TITLE to config.actionButtonText,
                        ForceUpdateActivity.EXTRA_ACTION_BUTTON_ACTION to config.actionButtonUri,
                    ),
                )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
