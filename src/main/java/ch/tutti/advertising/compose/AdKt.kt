/*
 * Hosts an existing ad view inside Compose by returning that same view from an AndroidView
 * factory. Before returning it, the factory queues one invalidate and layout request, immediately
 * if the view is already laid out with no pending layout, otherwise after its next layout change,
 * and it clears the view's previous parent.
 */
package ch.tutti.advertising.compose

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import ch.tutti.advertising.ad.DisplayableAd

@Composable
fun Ad(
    modifier: Modifier = Modifier,
    displayableAd: DisplayableAd,
) {
    // The factory runs once when the node is created; with no update lambda, a later different
    // displayableAd does not replace the shown view.
    AndroidView(
        factory = {
            // Force a fresh layout pass of the ad view once it has been laid out
            if (ViewCompat.isLaidOut(displayableAd.view) && !displayableAd.view.isLayoutRequested) {
                displayableAd.view.post {
                    displayableAd.view.invalidate()
                    displayableAd.view.requestLayout()
                }
            } else {
                displayableAd.view.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            // Removing itself first keeps the queued requestLayout from triggering
                            // this listener again in a loop.
                            v.removeOnLayoutChangeListener(this)
                            displayableAd.view.post {
                                displayableAd.view.invalidate()
                                displayableAd.view.requestLayout()
                            }
                        }
                    },
                )
            }
            // Detach the ad view from any previous parent before handing it to Compose
            (displayableAd.view.parent as? ViewGroup)?.removeAllViews()
            displayableAd.view
        },
        modifier = modifier,
    )
}
